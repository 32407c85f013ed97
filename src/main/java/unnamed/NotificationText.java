package unnamed;

import android.os.Bundle;

// Reading notification extras, and the wording that makes an unlisted app's notification look like a payment.
public final class NotificationText {
    public static final RegexPattern amountMatcher = new RegexPattern("(?:\u20b9|\\brs\\.?|\\binr)\\s?\\d", 0);
    public static final RegexPattern keywordMatcher = new RegexPattern("\\b(?:paid|sent|received|debited|credited|payment|transferred|refund(?:ed)?|spent|upi)\\b", 0);

    // The extra as text; null when absent or blank.
    public static String extractText(String key, Bundle extras) {
        if (extras == null) {
            return null;
        }
        CharSequence value = extras.getCharSequence(key);
        if (value == null) {
            return null;
        }
        String text = value.toString();
        return text.trim().isEmpty() ? null : text;
    }
}
