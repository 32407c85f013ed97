// Stand-in for androidx.work.impl.utils.WakeLocks.
package unnamed;

import android.content.Context;
import android.os.PowerManager;

public final class WakeLocks {
    public static PowerManager.WakeLock newWakeLock(Context context) {
        PowerManager pm = (PowerManager) context.getApplicationContext().getSystemService(Context.POWER_SERVICE);
        // Fixed tag; WorkManager's newWakeLock takes the tag as an argument.
        return pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "WorkManager: ForegroundTracker");
    }
}
