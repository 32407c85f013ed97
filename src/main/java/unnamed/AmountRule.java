package unnamed;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

// Finds and parses rupee amounts in SMS and screen text.
public final class AmountRule {
    // group 1: figure after a currency mark; group 2: figure before one; group 3: bare figure with separators or paise
    public static final RegexPattern amountPattern = new RegexPattern(
            "(?:\u20b9|\\brs\\.?|\\binr\\.?|\\brupees)\\s*[:.]?\\s*(\\d+(?:,\\d+)*(?:\\.\\d{1,2})?)"
            + "|(?<![\\w.,])(\\d+(?:,\\d+)*(?:\\.\\d{1,2})?)\\s*(?:\u20b9|rs\\b\\.?|inr\\b|rupees\\b|/-)"
            + "|(?<![\\w.,/:\\-@])(\\d{1,3}(?:,\\d{2,3})+(?:\\.\\d{1,2})?|\\d+\\.\\d{1,2})(?![\\w/:@]|[.,]\\d)", 0);
    // a figure right after one of these labels is a balance, limit or due, not the amount paid
    public static final Pattern EXCLUDING_LABEL = Pattern.compile(
            "(?:\\bbal(?:ance)?|\\blimit|\\blmt|\\boutstanding|\\bdue|\\bcashback|\\breward)[^\\d\\n]{0,14}$");

    // mask bit 2 leaves out currencyOnly (false); markExcluded is always on
    public static ArrayList<AmountCandidate> findCandidates(SmsText sms, int mask) {
        return findCandidates(sms, (mask & 2) == 0, true);
    }

    public static ArrayList<AmountCandidate> findCandidates(SmsText sms, boolean currencyOnly, boolean markExcluded) {
        String lower = sms.second;
        ArrayList<AmountCandidate> result = new ArrayList<>();
        Matcher matcher = amountPattern.nativePattern.matcher(lower);
        while (matcher.find()) {
            int group = matcher.group(1) != null ? 1 : matcher.group(2) != null ? 2 : 3;
            AmountForm form = group == 1 ? AmountForm.PREFIXED : group == 2 ? AmountForm.SUFFIXED : AmountForm.BARE;
            if (currencyOnly && form == AmountForm.BARE) {
                continue;
            }
            // The span covers the whole amount text, currency mark included; the value is read from the figure.
            int start = matcher.start();
            int end = matcher.end();
            boolean excluded = markExcluded
                    && EXCLUDING_LABEL.matcher(lower.substring(Math.max(0, matcher.start() - 30), matcher.start())).find();
            result.add(new AmountCandidate(start, end, parseAmount(matcher.group(group), "INR"), form, excluded));
        }
        return result;
    }

    // "1,250.50" in INR gives 125050 minor units; null when the text is no amount.
    public static AmountEntry parseAmount(String text, String currency) {
        String digits = text.replace(",", "").replace(" ", "");
        if (digits.isEmpty()) {
            return null;
        }
        try {
            BigDecimal value = new BigDecimal(digits);
            if (value.signum() < 0 || value.scale() > 2) {
                return null;
            }
            return new AmountEntry(value.movePointRight(2).longValueExact(), currency);
        } catch (NumberFormatException | ArithmeticException e) {
            return null;
        }
    }
}
