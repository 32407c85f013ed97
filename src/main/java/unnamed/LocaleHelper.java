/*
 * Static helpers that move locale lists between Configuration objects, the AppLocaleList wrapper
 * and the process default, using comma-separated language tags as the shared form.
 */
package unnamed;

import android.content.res.Configuration;
import android.os.LocaleList;

import java.util.Locale;

public abstract class LocaleHelper {
    public static void applyLocalesChange(Configuration configuration, Configuration configuration2, Configuration configuration3) {
        LocaleList locales = configuration.getLocales();
        LocaleList locales2 = configuration2.getLocales();
        // Equal lists leave the third configuration untouched; otherwise it takes the second one's
        // locales and its legacy locale field.
        if (locales.equals(locales2)) {
            return;
        }
        configuration3.setLocales(locales2);
        configuration3.locale = configuration2.locale;
    }

    public static AppLocaleList getLocaleList(Configuration configuration) {
        String languageTags = configuration.getLocales().toLanguageTags();
        if (languageTags != null) {
            if (!languageTags.isEmpty()) {
                // A limit of -1 keeps trailing empty pieces; for example, "en-US,fr" gives two
                // locales in that order.
                String[] tags = languageTags.split(",", -1);
                int length = tags.length;
                Locale[] locales = new Locale[length];
                for (int i = 0; i < length; i++) {
                    locales[i] = Locale.forLanguageTag(tags[i]);
                }
                LocaleList localeList = new LocaleList(locales);
                return new AppLocaleList(new PlatformLocaleList(localeList));
            }
        }
        // An empty tag string returns the shared EMPTY list instead of a new empty wrapper.
        return AppLocaleList.EMPTY;
    }

    public static void setConfigurationLocales(Configuration configuration, AppLocaleList appLocaleList) {
        // Rebuilds a LocaleList from the wrapped list's tags before applying it.
        configuration.setLocales(LocaleList.forLanguageTags(appLocaleList.impl.localeList.toLanguageTags()));
    }

    public static void setDefaultLocales(AppLocaleList appLocaleList) {
        LocaleList.setDefault(LocaleList.forLanguageTags(appLocaleList.impl.localeList.toLanguageTags()));
    }
}
