package unnamed;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

// Debug samples of messages keep their wording and amounts but not account, phone or reference numbers or UPI ids.
public final class Redactor {
    public static final Pattern LONG_NUMBER = Pattern.compile("(?<!\\d)(?<!(?:Rs|RS|rs|INR|\\u20B9)\\.?\\s?)\\d{5,}");
    public static final Pattern VPA = Pattern.compile("[\\w.\\-]+@([a-zA-Z][a-zA-Z0-9]+)");

    public static String redact(String text) {
        String noIds = VPA.matcher(text).replaceAll("***@$1");
        Matcher m = LONG_NUMBER.matcher(noIds);
        StringBuilder out = new StringBuilder();
        while (m.find()) {
            String digits = m.group();
            // the last two digits stay, so samples of one account can still be told apart
            m.appendReplacement(out, "X".repeat(digits.length() - 2) + digits.substring(digits.length() - 2));
        }
        m.appendTail(out);
        return out.toString();
    }
}
