// Stand-in for androidx.core.app.NotificationManagerCompat: posts and cancels tagged notifications through NotificationManager.
package unnamed;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

public final class NotificationManagerCompat {
    public final NotificationManager manager;

    public NotificationManagerCompat(Context context) {
        manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Posts directly, unlike androidx, which routes side-channel-flagged notifications elsewhere.
     */
    public void notify(String tag, int id, Notification notification) { manager.notify(tag, id, notification); }

    public void cancel(String tag, int id) { manager.cancel(tag, id); }
}
