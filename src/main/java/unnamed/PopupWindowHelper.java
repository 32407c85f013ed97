/*
 * Static pass-throughs that set a PopupWindow's epicenter bounds and whether it is clipped to the
 * screen.
 */
package unnamed;

import android.graphics.Rect;
import android.widget.PopupWindow;

public abstract class PopupWindowHelper {
  public static void setEpicenterBounds(PopupWindow window, Rect bounds) {
    window.setEpicenterBounds(bounds);
  }

  public static void setClippedToScreen(PopupWindow window, boolean value) {
    window.setIsClippedToScreen(value);
  }
}
