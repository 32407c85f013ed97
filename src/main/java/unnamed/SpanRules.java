package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

// Direction words of bank SMS and the verbs that pair with an amount.
public final class SpanRules {
    public static final String DEBIT_WORDS = "debited|spent|paid|sent|withdrawn|deducted|transferred|charged|purchased|dr";
    public static final String CREDIT_WORDS = "credited|received|deposited|refunded|reversed|cr";
    public static final String VERBS = "debited|credited|spent|paid|sent|received|withdrawn|deducted|deposited|transferred|charged|refunded|reversed|purchased";
    // a verb directly before the amount ("debited with Rs 500", "paid INR 20")
    public static final RegexPattern leftPattern = new RegexPattern("\\b(" + VERBS + ")\\b(?=\\s+(?:(?:with|by|for|of|amount|amt|an amount of)\\s+)?(?:\u20b9|rs\\.?|inr)\\s*\\d)");
    // any verb; those already found before an amount are filtered out by the caller
    public static final RegexPattern rightPattern = new RegexPattern("\\b(" + VERBS + ")\\b");
    public static final Pattern DIRECTION = Pattern.compile("(?<![a-z])(?:(" + DEBIT_WORDS + ")|(" + CREDIT_WORDS + "))(?![a-z])");

    /**
     * Every direction word of the lowered text in order. A bare "dr" or "cr" counts only right
     * next to an amount ("Rs 500 Dr", "Cr INR 20"), since elsewhere it is a title or a balance tag.
     */
    public static ArrayList findDirectionSpans(String lower, List amounts) {
        ArrayList spans = new ArrayList();
        Matcher m = DIRECTION.matcher(lower);
        while (m.find()) {
            String word = m.group();
            if ((word.equals("dr") || word.equals("cr")) && !nextToAmount(m.start(), m.end(), amounts, lower)) {
                continue;
            }
            // "not debited", "never received" name no movement of money
            String before = lower.substring(Math.max(0, m.start() - 8), m.start());
            if (before.matches(".*\\b(?:not|never|be)\\s+$")) {
                continue;
            }
            PaymentDirection direction = m.group(1) != null ? PaymentDirection.DEBIT : PaymentDirection.CREDIT;
            spans.add(new SpanMatch(direction, new IntRange(m.start(), m.end() - 1)));
        }
        return spans;
    }

    public static boolean nextToAmount(int start, int end, List amounts, String lower) {
        for (Object item : amounts) {
            AmountCandidate amount = (AmountCandidate) item;
            String gapAfter = amount.end <= start ? lower.substring(amount.end, start) : null;
            String gapBefore = end <= amount.start ? lower.substring(end, amount.start) : null;
            if (gapAfter != null && gapAfter.length() <= 4 && gapAfter.matches("[\\s/\\-.()]*")
                    || gapBefore != null && gapBefore.length() <= 8 && gapBefore.matches("[\\s.:\\-]*(?:\u20b9|rs\\.?|inr)?[\\s.:]*")) {
                return true;
            }
        }
        return false;
    }
}
