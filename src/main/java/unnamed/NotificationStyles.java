/*
 * Static pass-throughs to Notification.MessagingStyle: one creates a style for a user, and two
 * call its builder methods. Each returns the style that the framework call returns, so calls can
 * be chained.
 */
package unnamed;

import android.app.Notification;

public abstract class NotificationStyles {
    public static Notification.MessagingStyle createMessagingStyle(CharSequence user) {
        return new Notification.MessagingStyle(user);
    }

    public static Notification.MessagingStyle addMessage(Notification.MessagingStyle style,
                                                         Notification.MessagingStyle.Message message) {
        return style.addMessage(message);
    }

    public static Notification.MessagingStyle setConversationTitle(Notification.MessagingStyle style,
                                                                   CharSequence title) {
        return style.setConversationTitle(title);
    }
}
