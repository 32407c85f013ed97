/*
 * Switches a Window's status bar between light and default appearance through its decor view's
 * system UI visibility bits.
 */
package unnamed;

import android.view.View;
import android.view.Window;

public class LightStatusBarController extends StatusBarHelper {
    public final Window window;

    public LightStatusBarController(Window window) {
        this.window = window;
    }

    @Override
    public final void setAppearanceLightStatusBars(boolean isDark) {
        if (isDark) {
            this.window.clearFlags(67108864);
            this.window.addFlags(Integer.MIN_VALUE);
            View decorView = this.window.getDecorView();
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | 8192);
        } else {
            View decorView = this.window.getDecorView();
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() & (-8193));
        }
    }
}
