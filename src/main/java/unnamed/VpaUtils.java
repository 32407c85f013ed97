/*
 * Derives a payee key from a UPI-style address and a display name. buildPayeeKey trims the address
 * and uses it, lower-cased, when it looks like a personal address. Masked addresses and those
 * whose local part matches the gateway prefix pattern fall back to the name, which normalizeName
 * folds into lower-case words. The result is prefixed vpa: or name:, or is null when neither
 * source yields text.
 */
package unnamed;

import java.text.Normalizer;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class VpaUtils {
    /**
     * Anchored at the start, so only a local part beginning with a listed prefix, or q followed by
     * six or more digits, counts as a provider.
     */
    public static final RegexPattern providerPattern =
            new RegexPattern("^(?:paytmqr|q\\d{6,}|bharatpe|mab\\.|rzp|razorpay|" +
                    "payu|cf\\.|cashfree|billdesk|pinelabs|easebuzz|instamojo)", 0);

    public static boolean isPaymentProvider(String str) {
        if (str != null && !StringUtils.isBlank(str)) {
            String upperCase = StringUtils.trim(str).toString();
            char c = '@';
            // Only the text before the '@' is tested; for example, paytmqr123@bank gives true.
            String substringBefore = StringUtils.substringBefore(upperCase, c);
            boolean z = providerPattern.containsMatchIn(substringBefore);
            return z;
        }
        return false;
    }

    public static String normalizeName(String str) {
        String upperCase = Normalizer.normalize(str, Normalizer.Form.NFKC);
        Locale locale = Locale.ROOT;
        String lowerCase = upperCase.toLowerCase(locale);
        StringBuilder sb = new StringBuilder(lowerCase.length());
        int i = 0;
        // Keeps letters, combining marks and numbers; everything else becomes a space.
        while (i < lowerCase.length()) {
            int codePointAt = lowerCase.codePointAt(i);
            int type = Character.getType(codePointAt);
            // Types 6 to 11 are Character's mark and number categories, from NON_SPACING_MARK
            // through OTHER_NUMBER.
            boolean z = Character.isLetter(codePointAt) || type == 6;
            boolean z2 = z || type == 8 || type == 7;
            boolean z3 = z2 || type == 9 || type == 10;
            if (!z3 && type != 11) {
                sb.append(' ');
            } else {
                sb.appendCodePoint(codePointAt);
            }
            // Advances by the code point's char count, so surrogate pairs are read as one
            // character.
            int i7 = Character.charCount(codePointAt);
            i += i7;
        }
        String sb1 = sb.toString();
        Pattern patternCompile = Pattern.compile("\\s+");
        CharSequence charSequence = sb1;
        Matcher matcher = patternCompile.matcher(charSequence);
        // Collapses runs of spaces left by dropped characters, then trims the ends; for example,
        // A.B  Shop! becomes a b shop.
        String replaceAll = matcher.replaceAll(" ");
        String f = StringUtils.trim(replaceAll).toString();
        return f;
    }

    // Keys by the lower-cased VPA when it is an unmasked personal address, otherwise by the normalized name.
    public static String buildPayeeKey(String vpa, String name) {
        if (vpa != null) {
            vpa = StringUtils.trim(vpa).toString();
        }
        int at;
        if (vpa != null) {
            at = StringUtils.indexOf(vpa, '@', 6);
        } else {
            at = -1;
        }

        // The '@' must be positive and before the last character. A '*' or bullet marks the
        // address as masked.
        if ((vpa != null) &&
                (at > 0) &&
                (at < vpa.length() - 1)
                && !(StringUtils.contains(vpa, '*'))
                && !(StringUtils.contains(vpa, '\u2022'))) {
            // A local part starting with three or more x's is also treated as masked.
            Matcher matcher = Pattern.compile("^[xX]{3,}").matcher(StringUtils.substringBefore(vpa, '@'));
            if (!matcher.find() && !isPaymentProvider(vpa)) {
                return "vpa:".concat(vpa.toLowerCase(Locale.ROOT));
            }
        }
        if (name != null) {
            String normalized = normalizeName(name);
            if (normalized.length() != 0) {
                return "name:".concat(normalized);
            }
        }
        return null;
    }
}
