// Stand-in for androidx.core.view.WindowInsetsCompat.Impl20: platform insets plus the root view's visible insets and system UI visibility.
package unnamed;

import android.view.WindowInsets;

public class WindowInsetsImpl extends InsetsImplBase {
    public InsetsCompat savedInsets;
    public int savedState;

    public WindowInsetsImpl(ConfigHolder host, WindowInsets insets) { super(host, insets); }

    @Override public InsetsCompat getInsets(int typeMask) {
        // Before API 30 only the system window insets are known; they stand for the bars.
        return typeMask == 0 ? InsetsCompat.NONE : InsetsCompat.ofSystemWindow(platformInsets);
    }
}
