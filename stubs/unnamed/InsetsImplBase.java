// Stand-in for androidx.core.view.WindowInsetsCompat.Impl: the defaults for insets without platform support.
package unnamed;

import android.view.View;
import android.view.WindowInsets;
import java.util.Objects;

public class InsetsImplBase {
    public final ConfigHolder host;
    public final WindowInsets platformInsets;

    public InsetsImplBase(ConfigHolder host, WindowInsets platformInsets) {
        this.host = host;
        this.platformInsets = platformInsets;
    }

    public boolean isVisible(int typeMask) { return true; }

    public InsetsCompat getInsets(int typeMask) { return InsetsCompat.NONE; }

    /**
     * IME in the mask gives NONE here, where androidx's Impl throws IllegalArgumentException for
     * it.
     */
    public InsetsCompat getInsetsIgnoringVisibility(int typeMask) { return InsetsCompat.NONE; }

    public ConfigHolder consumeDisplayCutout() { return host; }

    public DisplayCutoutCompat getDisplayCutout() { return null; }

    // Hooks the API-level implementations override.
    public void consumeWindow(View rootView) {}

    public void refresh() {}

    @Override public boolean equals(Object o) {
        return o instanceof InsetsImplBase && Objects.equals(platformInsets, ((InsetsImplBase) o).platformInsets);
    }

    @Override public int hashCode() { return Objects.hashCode(platformInsets); }
}
