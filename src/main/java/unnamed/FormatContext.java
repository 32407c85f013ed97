package unnamed;

import java.util.Locale;

/** How amounts are written as text (amountText in payment JSON): the app's locale, else the device's. */
public final class FormatContext {
    public final Locale locale;

    public FormatContext() {
        this(Locale.getDefault());
    }

    public FormatContext(Locale locale) {
        this.locale = locale;
    }
}
