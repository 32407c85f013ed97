/*
 * Keeps a window's screen-on flag set while any key holds a request, and clears it once the last
 * key is released. A forced release clears it at once; otherwise releaseTask is posted on the
 * holder's handler after the delay.
 */
package unnamed;

import android.os.Handler;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import java.util.LinkedHashSet;

public final class KeepScreenOnController {
  public final HandlerHolder handlerHolder;
  /**
   * Keys now holding the screen on; a repeated key counts once.
   */
  public final LinkedHashSet<String> activeKeys = new LinkedHashSet<>();
  public final ResultCallback3 windowHolder;

  /** Delay after the last key is released before the screen may turn off again. */
  private static final int KEEP_SCREEN_ON_TIMEOUT_MILLIS = 1_500;

  public final IndexedRunnable releaseTask =
      new IndexedRunnable(
          14,
          this);

  public KeepScreenOnController(ResultCallback3 windowHolder, HandlerHolder handlerHolder) {
    super();
    this.windowHolder = windowHolder;
    this.handlerHolder = handlerHolder;
  }

  public void releaseKeepAwake(String key, boolean force) {
    final Handler handler = handlerHolder.handler;
    // False when the key was not held, and then an unforced call schedules nothing.
    boolean targetRemovedFlag = activeKeys.remove(key);
    if (activeKeys.isEmpty()) {
      if (force) {
        handler.removeCallbacks(releaseTask);
        setKeepScreenOn(false);
      } else if (targetRemovedFlag) {
        // Cancelling before posting leaves at most one pending release, so the delay restarts from
        // the latest release.
        handler.removeCallbacks(releaseTask);
        handler.postDelayed(releaseTask, KEEP_SCREEN_ON_TIMEOUT_MILLIS);
      }
    }
  }

  public void setKeepScreenOn(boolean keepScreenOn) {
    Window window = (Window) windowHolder.value;
    // Reading the current flag lets an unchanged state return early; a failure to change it is
    // logged below, not thrown.
    boolean currentValue = (window.getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0;
    if (keepScreenOn == currentValue) {
      // The flag already has the wanted state.
      return;
    }

    try {
      if (keepScreenOn) {
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
      } else {
        window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
      }
    } catch (RuntimeException caughtException) {
      Log.w("KeepScreenOn", "Keeping the screen on failed", caughtException);
    }
  }
}
