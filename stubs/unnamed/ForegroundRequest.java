// Stand-in for androidx.work.ForegroundInfo: the notification a foreground worker shows.
package unnamed;

import android.app.Notification;

public final class ForegroundRequest {
    public final int notificationId;
    public final Notification notification;
    public final int foregroundServiceType;

    /**
     * Only the three-argument form exists here; ForegroundInfo also has a two-argument constructor
     * that uses service type 0.
     */
    public ForegroundRequest(int notificationId, Notification notification, int foregroundServiceType) {
        this.notificationId = notificationId;
        this.notification = notification;
        this.foregroundServiceType = foregroundServiceType;
    }
}
