/*
 * Static pass-through that adds a historic message to a platform MessagingStyle and returns the
 * style.
 */
package unnamed;

import android.app.Notification;

public abstract class MessagingStyleHelper {

    public static Notification.MessagingStyle addHistoricMessage(
            Notification.MessagingStyle msgStyle,
            Notification.MessagingStyle.Message msg
    ) {
        return msgStyle.addHistoricMessage(msg);
    }
}
