/*
 * Abstract SystemBarsController that only forwards its Window to the superclass.
 */
package unnamed;

import android.view.Window;

public abstract class WindowBase extends SystemBarsController {
    public WindowBase(Window window) {
        super(window);
    }
}
