package unnamed;

/** Reads formatted amounts such as "-₹1,200" or "−$5". */
public abstract class NumberText {
    /** True when a minus sign (hyphen or U+2212) comes before the first digit. */
    public static boolean isNegative(String text) {
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (Character.isDigit(c)) {
                return false;
            }
            if (c == '-' || c == '\u2212') {
                return true;
            }
        }
        return false;
    }
}
