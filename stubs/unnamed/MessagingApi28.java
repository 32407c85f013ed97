// Stand-in for NotificationCompat.MessagingStyle's API 28 helpers.
package unnamed;

import android.app.Notification;
import android.app.Person;
import android.os.Parcelable;

public final class MessagingApi28 {
    public static Parcelable castToParcelable(Person person) { return person; }

    public static Notification.MessagingStyle.Message createMessage(CharSequence text, long timestamp, Person sender) {
        return new Notification.MessagingStyle.Message(text, timestamp, sender);
    }
}
