package unnamed;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

// Reads the payment count of a UPI Lite summary SMS ("... 5 transactions ...").
public final class LiteSummaryParser {
    public static final Pattern COUNT = Pattern.compile("(?<![\\d.,])(\\d{1,4})\\s+(?:upi lite\\s+)?(?:txns?|transactions?|payments?)\\b", Pattern.CASE_INSENSITIVE);

    public static LiteSummary parse(String body) {
        Matcher m = COUNT.matcher(body);
        return m.find() ? new LiteSummary(Integer.parseInt(m.group(1))) : null;
    }
}
