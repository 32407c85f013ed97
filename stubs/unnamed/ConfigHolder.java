// Stand-in for androidx.core.view.WindowInsetsCompat: platform insets behind an API-level implementation.
package unnamed;

import android.os.Build;
import android.view.View;
import android.view.WindowInsets;

public final class ConfigHolder {
    public final InsetsImplBase state;

    public ConfigHolder(WindowInsets insets) {
        if (insets == null) state = new InsetsImplBase(this, null);
        else if (Build.VERSION.SDK_INT >= 30) state = new WindowInsetsWrapper(this, insets);
        else if (Build.VERSION.SDK_INT >= 28) state = new DisplayCutoutInsets(this, insets);
        else state = new WindowInsetsImpl(this, insets);
    }

    // The view (for root-view data) is not used by this stand-in.
    public static ConfigHolder wrap(WindowInsets insets, View view) { return new ConfigHolder(insets); }
}
