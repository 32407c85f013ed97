/*
 * Recognises a UPI Lite daily summary SMS and extracts its amount, date and payee. find first
 * requires the summary pattern. It then takes the first usable amount candidate that AmountRule
 * finds in the normalised text. The date comes from dateIn and the payee from PAYEE, and both run
 * on the raw text.
 */
package unnamed;

import java.time.LocalDate;
import java.time.Month;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

// Banks send UPI Lite payments as one summary SMS per day ("... UPI Lite ... 5 transactions ... Rs 250").
public final class UpiLiteLookup {
    public static final RegexPattern pattern = new RegexPattern("\\bupi ?lite\\b.{0,160}?(?:\\b\\d+\\s+(?:txns?|transactions?|payments?)\\b|\\bsummary\\b|\\btotal\\b|\\bfor the day\\b)"
            + "|(?:\\bsummary\\b|\\btotal\\b).{0,80}?\\bupi ?lite\\b", 0);
    public static final Pattern NUMERIC_DATE = Pattern.compile("\\b(\\d{1,2})[-/.](\\d{1,2})[-/.](\\d{2}|\\d{4})\\b");
    public static final Pattern NAMED_DATE = Pattern.compile("\\b(\\d{1,2})[ -]?(jan|feb|mar|apr|may|jun|jul|aug|sep|oct|nov|dec)[a-z]*[ ,-]*(\\d{2}|\\d{4})?\\b", Pattern.CASE_INSENSITIVE);
    public static final Pattern PAYEE = Pattern.compile("\\bto\\s+([a-z][a-z0-9 &.'-]{1,40}?)(?=\\s+(?:on|via|using|from|ref)\\b|[.,]|$)", Pattern.CASE_INSENSITIVE);

    public static UpiLiteHit find(String text) {
        if (!pattern.containsMatchIn(text)) {
            return null;
        }
        AmountEntry amount = null;
        // Candidates are tried in the order AmountRule returns them. The first one that is neither
        // excluded nor valueless wins, and when none is usable the whole text gives no hit.
        for (Object item : AmountRule.findCandidates(SmsText.normalize(text), true, true)) {
            AmountCandidate candidate = (AmountCandidate) item;
            if (!candidate.excluded && candidate.value != null) {
                amount = candidate.value;
                break;
            }
        }
        if (amount == null) {
            return null;
        }
        Matcher payee = PAYEE.matcher(text);
        // The payee is the shortest text after "to" that ends before on, via, using, from or ref,
        // a full stop, a comma or the end, so "to corner shop on 5 jan" gives "corner shop".
        return new UpiLiteHit(amount, dateIn(text), payee.find() ? payee.group(1).trim() : null);
    }

    // The first day-month-year date in the text; null when there is none or it is no real date.
    public static LocalDate dateIn(String text) {
        try {
            Matcher numeric = NUMERIC_DATE.matcher(text);
            if (numeric.find()) {
                // The groups are read as day, month, year, so 05/03/24 is 5 March 2024. A month
                // above 12 or a day past the month's end throws and is caught below.
                return LocalDate.of(year(numeric.group(3)), Integer.parseInt(numeric.group(2)), Integer.parseInt(numeric.group(1)));
            }
            Matcher named = NAMED_DATE.matcher(text);
            // A named date without a year yields null.
            if (named.find() && named.group(3) != null) {
                Month month = null;
                for (Month m : Month.values()) {
                    // Takes the first month whose name starts with the three matched letters, so
                    // "sep" gives SEPTEMBER.
                    if (m.name().toLowerCase(Locale.ROOT).startsWith(named.group(2).toLowerCase(Locale.ROOT))) {
                        month = m;
                        break;
                    }
                }
                return LocalDate.of(year(named.group(3)), month, Integer.parseInt(named.group(1)));
            }
        } catch (RuntimeException e) {
            // 31-02-2024 and the like
        }
        return null;
    }

    public static int year(String text) {
        int year = Integer.parseInt(text);
        // Two-digit years become 20xx: 24 gives 2024, and 99 gives 2099.
        return year < 100 ? 2000 + year : year;
    }
}
