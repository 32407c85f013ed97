package unnamed;

import java.text.Normalizer;
import java.util.Locale;

// Whether two observations name the same payee, UPI id or reference.
public final class ContinuationHelperMatch {
    // payee texts that name no one in particular
    public static final RegexPattern GENERIC_PAYEE = new RegexPattern("\\s*(?:upi|upi (?:payment|transfer|txn)|payment|transfer|merchant|bank|unknown|na|n/a|you|self|others?)\\s*", 0);

    // Digits and letters only, upper case; null for no reference.
    public static String normalizeRef(String ref) {
        if (ref == null) {
            return null;
        }
        String clean = ref.replaceAll("[^A-Za-z0-9]", "").toUpperCase(Locale.ROOT);
        return clean.isEmpty() ? null : clean;
    }

    public static boolean sameVpa(String a, String b) {
        return a.trim().toLowerCase(Locale.ROOT).equals(b.trim().toLowerCase(Locale.ROOT));
    }

    /**
     * Same letters and digits ignoring case, spacing and punctuation, or one name the start of the
     * other ("ABC Traders" and "ABC TRADERS PVT LTD"), for names of at least 4 characters.
     */
    public static boolean samePayee(String a, String b) {
        String x = key(a);
        String y = key(b);
        if (x.isEmpty() || y.isEmpty()) {
            return false;
        }
        if (x.equals(y)) {
            return true;
        }
        String shorter = x.length() <= y.length() ? x : y;
        String longer = x.length() <= y.length() ? y : x;
        return shorter.length() >= 4 && longer.startsWith(shorter);
    }

    public static String key(String name) {
        return Normalizer.normalize(name, Normalizer.Form.NFKC).toLowerCase(Locale.ROOT).replaceAll("[^\\p{L}\\p{N}]", "");
    }
}
