// Stand-in for androidx.core.app.Person: a message sender, stored in notification extras as a Bundle.
package unnamed;

import android.graphics.drawable.Icon;
import android.os.Bundle;

public final class PersonCompat {
    public CharSequence name;
    public Icon icon;
    public String uri;
    public String key;
    public boolean bot;
    public boolean important;

    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putCharSequence("name", name);
        // Stores the platform Icon as a parcelable, while androidx's Person writes its IconCompat
        // as a nested Bundle.
        bundle.putParcelable("icon", icon);
        bundle.putString("uri", uri);
        bundle.putString("key", key);
        bundle.putBoolean("isBot", bot);
        bundle.putBoolean("isImportant", important);
        return bundle;
    }

    @SuppressWarnings("deprecation")
    public static PersonCompat fromBundle(Bundle bundle) {
        PersonCompat person = new PersonCompat();
        person.name = bundle.getCharSequence("name");
        person.icon = bundle.getParcelable("icon");
        person.uri = bundle.getString("uri");
        person.key = bundle.getString("key");
        person.bot = bundle.getBoolean("isBot");
        person.important = bundle.getBoolean("isImportant");
        return person;
    }
}
