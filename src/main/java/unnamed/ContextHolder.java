package unnamed;

import android.content.Context;
import android.content.res.Configuration;

import java.util.Locale;

import dev.vicky.moneytracker.R;

/**
 * Notification wording over a context. With a locale the strings come in that language: channel
 * names use the system language, since they are shown in the system settings.
 */
public final class ContextHolder {
    public final Context context;

    public ContextHolder(Context context, Locale locale) {
        if (locale != null) {
            Configuration config = new Configuration(context.getResources().getConfiguration());
            config.setLocale(locale);
            context = context.createConfigurationContext(config);
        }
        this.context = context;
    }

    public final String getString(int id, Object... args) {
        return context.getString(id, args);
    }

    public final String replyLabel() {
        return getString(R.string.payments_reply_label);
    }

    public final String ignoreLabel() {
        return getString(R.string.payments_action_it_didnt);
    }

    /** Extra detail the Dart side sent with a status, shown as it came, on one line. */
    public final String detailText(String detail) {
        String text = detail.replace('\n', ' ').trim();
        return text.isEmpty() ? null : text;
    }

    /** Why saving needs the user, from the reason code of the order result. */
    public final String reasonText(String reason) {
        if (reason == null) {
            return null;
        }
        switch (reason) {
            case "error":
            case "cannot_write":
                return getString(R.string.payments_couldnt_save);
            case "foreign_currency":
                return getString(R.string.payments_open_to_convert);
            case "no_book":
                return getString(R.string.payments_health_book_text);
            default:
                return null;
        }
    }

    /** "HDFC 1234" for an account whose last digits are known, else the bank alone. */
    public final String accountLabel(String lastDigits, String bank) {
        return lastDigits != null ? bank + " " + lastDigits : bank;
    }
}
