/*
 * Holds one messaging-style notification message: its text, time, optional sender, optional type
 * and uri, and extras. It converts a list of messages to Bundles and back, and converts one
 * message to the platform Notification.MessagingStyle.Message. toBundles and fromBundles use the
 * same keys, so bundles written by one read back in the other. On API 28 and up the sender is
 * stored as a platform Person, and below that as its own nested bundle. In both cases the sender's
 * name is also kept under the sender key.
 */
package unnamed;

import android.app.Notification;
import android.app.Person;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;

import java.util.ArrayList;

public final class NotificationMessage {
    public final CharSequence text;
    public final long timestamp;
    public final PersonCompat sender;
    public final Bundle extras = new Bundle();
    public String type;
    public Uri uri;

    public NotificationMessage(CharSequence text, long timestamp, PersonCompat sender) {
        this.text = text;
        this.timestamp = timestamp;
        this.sender = sender;
    }

    /**
     * Builds one Bundle per message, keeping list order. Time is written for every message, while
     * text, type, uri and sender are written only when non-null.
     */
    public static Bundle[] toBundles(ArrayList<NotificationMessage> messages) {
        Bundle[] bundles = new Bundle[messages.size()];
        int i = 0; int size = messages.size();
        while (i < size) {
            NotificationMessage message = messages.get(i);
            PersonCompat sender = message.sender;
            Bundle bundle = new Bundle();
            if (message.text != null) {
                bundle.putCharSequence("text", message.text);
            }
            bundle.putLong("time", message.timestamp);
            if (sender != null) {
                bundle.putCharSequence("sender", sender.name);
                // API 28 and up store a platform Person parcelable under sender_person; older
                // versions store the sender's own bundle under person.
                if (Build.VERSION.SDK_INT >= 28) {
                    bundle.putParcelable("sender_person", MessagingApi28.castToParcelable(PersonConverter.toPlatformPerson(sender)));
                } else {
                    bundle.putBundle("person", sender.toBundle());
                }
            }
            if (message.type != null) {
                bundle.putString("type", message.type);
            }
            if (message.uri != null) {
                bundle.putParcelable("uri", message.uri);
            }
            if (message.extras != null) {
                bundle.putBundle("extras", message.extras);
            }
            bundles[i] = bundle;
            i++;
        }
        return bundles;
    }

    /**
     * Rebuilds messages from parcelables and drops any entry that is not a Bundle, lacks text or
     * time, or fails a cast, so the result can be shorter than the input.
     */
    public static ArrayList fromBundles(Parcelable[] bundles) {
        ArrayList<NotificationMessage> messages = new ArrayList(bundles.length);
        int i = 0;
        while (i < bundles.length) {
            if (bundles[i] instanceof Bundle) {
                Bundle bundle = (Bundle) bundles[i];
                NotificationMessage message = null;
                PersonCompat sender = null;
                try {
                    if (!bundle.containsKey("text") || !bundle.containsKey("time")) {
                    } else {
                        // Sender sources are tried in order: the nested person bundle, then the
                        // platform Person on API 28 and up, then a bare name. For example, a
                        // bundle holding only a sender name gives a PersonCompat with that name,
                        // no icon, uri or key, and both flags false.
                        if (bundle.containsKey("person")) {
                            sender = PersonCompat.fromBundle(bundle.getBundle("person"));
                        } else if (bundle.containsKey("sender_person") && Build.VERSION.SDK_INT >= 28) {
                            sender = PersonConverter.fromPlatformPerson((Person) bundle.getParcelable("sender_person"));
                        } else if (bundle.containsKey("sender")) {
                            CharSequence s = bundle.getCharSequence("sender");
                            PersonCompat senderInfo2 = new PersonCompat();
                            senderInfo2.name = s;
                            senderInfo2.icon = null;
                            senderInfo2.uri = null;
                            senderInfo2.key = null;
                            senderInfo2.bot = false;
                            senderInfo2.important = false;
                            sender = senderInfo2;
                        }
                        NotificationMessage created = new NotificationMessage(
                            bundle.getCharSequence("text"), bundle.getLong("time"), sender
                        );
                        // Type and uri are restored only as a pair; a bundle with a type but no
                        // uri leaves both null.
                        if (bundle.containsKey("type") && bundle.containsKey("uri")) {
                            String type = bundle.getString("type");
                            Uri uri = (Uri) bundle.getParcelable("uri");
                            created.type = type;
                            created.uri = uri;
                        }
                        if (bundle.containsKey("extras")) {
                            created.extras.putAll(bundle.getBundle("extras"));
                        }
                        // Only kept once every field was read without a bad cast
                        message = created;
                    }
                } catch (ClassCastException ignored) {
                }

                // message is still null when text or time was missing or a cast threw, so only
                // that entry is skipped and the loop carries on.
                if (message != null) {
                    messages.add(message);
                }
            }
            i++;
        }
        return messages;
    }

    /**
     * With API 28 and up the message gets a full Person; below that it gets only the sender's
     * name. Data is attached only when type is set, so a uri without a type is not passed on.
     */
    public final Notification.MessagingStyle.Message toFrameworkMessage() {
        Notification.MessagingStyle.Message message;
        if (Build.VERSION.SDK_INT >= 28) {
            message = MessagingApi28.createMessage(
                text, timestamp, sender != null ? PersonConverter.toPlatformPerson(sender) : null
            );
        } else {
            message = LegacyMessagingHelper.createMessage(
                text, timestamp, sender != null ? sender.name : null
            );
        }
        if (type != null) {
            LegacyMessagingHelper.setData(message, type, uri);
        }
        return message;
    }
}
