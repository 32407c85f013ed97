/*
 * Callback contract that takes an Intent and an int result code.
 */
package unnamed;

import android.content.Intent;

public interface ResultCallback {
    void dispatchResult(Intent intent, int resultCode);
}
