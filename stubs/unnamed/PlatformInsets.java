// Stand-in for the platform insets helper: the consumed WindowInsets constant.
package unnamed;

import android.view.WindowInsets;

public final class PlatformInsets {
    public static WindowInsets consumed() { return WindowInsets.CONSUMED; }
}
