package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

// Who the money went to or came from: UPI ids and payee names in SMS, screen and stored text.
public final class PayeeNames {
    public static final RegexPattern pattern = new RegexPattern("[a-z0-9][\\w.\\-]{1,255}@[a-z][a-z0-9]{1,63}(?![\\w@])", 0);
    // a line that is only a label; the name is on the next line
    public static final RegexPattern labelLinePattern = new RegexPattern("(?:paid to|sent to|transferred to|payment to|to|payee(?: name)?|beneficiary(?: name)?|merchant(?: name)?|info)\\s*:?", 0);
    // a dot inside a UPI id ("bharatpe.sharmastore@fbpe") neither ends a name nor is kept out of one
    static final String ID_DOT = "[\\w.\\-]*@";
    static final String NAME = "((?:[^.;\\n]|\\.(?=" + ID_DOT + ")){2,60}?)";
    public static final String NAME_END = "(?=\\s+(?:on|via|using|ref|refno|upi|from|for|at|by|with|avl|bal|towards|if|not|is|was|has|successful|success|completed|done|payment)\\b|\\s*(?:[;,(]|\\.(?!" + ID_DOT + "))|\\s+-|\\s*(?m:$))";
    public static final List debitLabels = CollectionUtils.listOf(new RegexPattern[]{
            new RegexPattern("\\b(?:paid|sent|transferred|payment|trf)\\s+to\\s+(?:vpa\\s+|a/c\\s+)?" + NAME + NAME_END, 0),
            new RegexPattern("\\bto\\s+(?:vpa\\s+)?" + NAME + NAME_END, 0),
            new RegexPattern("\\b(?:at|towards)\\s+" + NAME + NAME_END, 0),
            new RegexPattern("\\binfo\\s*[:\\-]\\s*" + NAME + NAME_END, 0)
    });
    public static final List creditLabels = CollectionUtils.listOf(new RegexPattern[]{
            new RegexPattern("\\b(?:received|credited)\\s+from\\s+(?:vpa\\s+|a/c\\s+)?" + NAME + NAME_END, 0),
            new RegexPattern("\\bfrom\\s+(?:vpa\\s+)?" + NAME + NAME_END, 0),
            new RegexPattern("\\bby\\s+" + NAME + NAME_END, 0)
    });
    public static final Pattern NOT_NAMES = Pattern.compile("(?:you|your|self|me|a/?c|acct|account|bank account|your account|upi id|upi|card|merchant|beneficiary|mobile|null|na|n/a)");

    public static String normalize(String vpa) {
        return vpa.trim().replaceAll("[.,;:]+$", "").toLowerCase(Locale.ROOT);
    }

    // Every UPI id in the text in order; those in excludedNames are marked.
    public static List extract(String text, Set excludedNames) {
        ArrayList result = new ArrayList();
        Matcher m = pattern.nativePattern.matcher(text);
        while (m.find()) {
            String name = normalize(m.group());
            result.add(new NameMatch(name, m.start(), excludedNames.contains(name)));
        }
        return result;
    }

    /**
     * A person or merchant name from a text: "ABC Traders on 12-01" gives "ABC Traders", a UPI id
     * gives its readable user part ("swiggy.in@icici" gives "swiggy in"). Null for no name.
     */
    public static String extractName(String text) {
        if (text == null) {
            return null;
        }
        String name = text.trim();
        int at = name.indexOf('@');
        if (at > 0 && name.indexOf(' ') < 0) {
            String user = name.substring(0, at);
            if (VpaUtils.isPaymentProvider(name) || user.replaceAll("[^0-9]", "").length() >= 6) {
                return null;
            }
            name = user.replaceAll("[._\\-]+", " ").replaceAll("\\d+", " ");
        }
        name = name.replaceAll("(?i)^(?:mr|mrs|ms|m/s|shri|smt)\\.?\\s+", "")
                .replaceAll("(?i)\\s+(?:on|via|ref|upi|a/c|avl|bal)\\b.*$", "")
                .replaceAll("[^\\p{L}\\p{N} &.'\\-]", " ")
                .replaceAll("\\s+", " ")
                .trim();
        name = name.replaceAll("^[.\\-' ]+|[.\\-' ]+$", "");
        if (name.length() < 2 || !name.matches(".*\\p{L}.*") || NOT_NAMES.matcher(name.toLowerCase(Locale.ROOT)).matches()) {
            return null;
        }
        return name.length() > 60 ? name.substring(0, 60).trim() : name;
    }
}
