// Stand-in for androidx.core.app.ActivityCompat.recreate.
package unnamed;

import android.app.Activity;

public final class ActivityHelper {
    /**
     * Always calls recreate, unlike androidx, which works around it before API 28.
     */
    public static void recreate(Activity activity) { activity.recreate(); }
}
