/*
 * Switches the status or navigation bars between light and dark appearance for a window. It either
 * edits the decor view's system UI visibility bits or goes through the window's insets controller,
 * with each bar type passing its own pair of flags.
 */
package unnamed;

import android.view.View;
import android.view.Window;
import android.view.WindowInsetsController;

public class SystemBarsController extends StatusBarHelper {
    public final Window w;
    public final WindowInsetsController wic;

    public SystemBarsController(Window window) {
        wic = window.getInsetsController();
        w = window;
    }

    @Override
    public void setAppearanceLightStatusBars(boolean bool) {
        applyLightAppearance(8192, 8, bool);
    }

    @Override
    public void setAppearanceLightNavigationBars(boolean bool) {
        applyLightAppearance(16, 16, bool);
    }

    // Uses the legacy system UI flags when a window is present, else the insets controller appearance.
    public final void applyLightAppearance(int sdkFlag, int compatFlag, boolean bool) {
        // The constructor stores the window, so a non-null w selects the legacy path. That path
        // ORs sdkFlag in or masks it out; for example, 0x10 with 8192 set becomes 0x2010.
        if (this.w != null) {
            if (bool) {
                View view = w.getDecorView();
                int i = view.getSystemUiVisibility();
                view.setSystemUiVisibility(sdkFlag | i);

            } else {
                View view = w.getDecorView();
                int i = view.getSystemUiVisibility();
                view.setSystemUiVisibility(i & ~sdkFlag);
            }
        } else if (bool) {
            // The second argument is the mask, so only compatFlag's bit changes; passing 0 as the
            // value clears it.
            wic.setSystemBarsAppearance(compatFlag, compatFlag);
        } else {
            wic.setSystemBarsAppearance(0, compatFlag);
        }
    }
}
