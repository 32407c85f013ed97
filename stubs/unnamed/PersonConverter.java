// Stand-in for androidx.core's API 28 helpers (Person.Api28Impl, Handler.createAsync).
package unnamed;

import android.app.Person;
import android.os.Handler;
import android.os.Looper;

public final class PersonConverter {
    public static Person toPlatformPerson(PersonCompat sender) {
        return new Person.Builder().setName(sender.name).setIcon(sender.icon).setUri(sender.uri)
                .setKey(sender.key).setBot(sender.bot).setImportant(sender.important).build();
    }

    public static PersonCompat fromPlatformPerson(Person person) {
        PersonCompat sender = new PersonCompat();
        sender.name = person.getName();
        sender.icon = person.getIcon();
        sender.uri = person.getUri();
        sender.key = person.getKey();
        sender.bot = person.isBot();
        sender.important = person.isImportant();
        return sender;
    }

    /**
     * No API level check, unlike HandlerCompat.createAsync, which falls back below API 28.
     */
    public static Handler createAsync(Looper looper) { return Handler.createAsync(looper); }
}
