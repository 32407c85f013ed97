package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

// Words that mark a text as being about a payment.
public final class KeywordScanner {
    public static final Pattern KEYWORDS = Pattern.compile("(?<![a-z])(?:debited|credited|spent|paid|sent|received|withdrawn|transferred|deducted|deposited|refund(?:ed)?|txn|transaction|payment|upi|a/c|\u20b9|rs\\.?(?=\\s?\\d)|inr)(?![a-z])");

    // The keywords in the lowered text, in order, leaving out those in ignored.
    public static List find(String lower, List ignored) {
        ArrayList<String> found = new ArrayList<>();
        Matcher m = KEYWORDS.matcher(lower);
        while (m.find()) {
            if (!ignored.contains(m.group())) {
                found.add(m.group());
            }
        }
        return found;
    }
}
