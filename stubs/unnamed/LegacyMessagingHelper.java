// Stand-in for NotificationCompat.MessagingStyle's pre-28 helpers.
package unnamed;

import android.app.Notification;
import android.net.Uri;

public final class LegacyMessagingHelper {
    @SuppressWarnings("deprecation")
    public static Notification.MessagingStyle.Message createMessage(CharSequence text, long timestamp, CharSequence sender) {
        return new Notification.MessagingStyle.Message(text, timestamp, sender);
    }

    public static Notification.MessagingStyle.Message setData(Notification.MessagingStyle.Message message, String type, Uri uri) {
        return message.setData(type, uri);
    }
}
