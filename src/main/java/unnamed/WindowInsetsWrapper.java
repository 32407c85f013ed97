/*
 * Passes the holder and platform WindowInsets unchanged to the superclass constructor.
 */
package unnamed;

import android.view.WindowInsets;

public class WindowInsetsWrapper extends InsetsImplApi30 {
   public WindowInsetsWrapper(ConfigHolder holder, WindowInsets insets) {
      super(holder, insets);
   }
}
