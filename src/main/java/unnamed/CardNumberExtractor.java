/*
 * Finds masked account or card number fragments in message text and picks one.
 * extractAccountNumbers first records spans that must not yield a number. It then runs the
 * patterns below in a fixed order and hands each match to addCandidate. addCandidate rejects a
 * match that overlaps those spans, the caller's phone ranges or a candidate already taken, so an
 * earlier pattern wins a contested span. pickAccountNumber then prefers the first confident
 * candidate after sorting, and isSuffixMatch compares two such fragments by their shared tail.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

public final class CardNumberExtractor {

    /**
     * Group 1 is the digits after an account or card label, with optional mask characters before
     * them. Runs of 7 to 12 digits are accepted only right after a mask character or n, and 7 to
     * 18 only right after no. The closing lookahead, shared by several patterns, refuses digits
     * followed by a dash, slash or colon and a digit, a dot and a digit, more digits or a mask
     * character.
     */
    public static final RegexPattern ACCOUNT_PATTERN = new RegexPattern("(?<![a-z0-9])(?:a/?c(?:\\s*no\\.?)?|acct|account(?:\\s*(?:no|number)\\.?)?|acc|ac|(?:debit|credit)?\\s?card(?:\\s*no\\.?)?|sb-|ending(?:\\s+with)?)\\s*[:\\-]?\\s*\"?(?:[x*•.]{1,16}\\s?|xx\\s|nn)?(\\d{2,6}|(?<=[x*•n])\\d{7,12}|(?<=\\bno\\.?\\s?)\\d{7,18})(?![\\-/:]\\d|\\.\\d|\\d|[xX*])", 0);
    /**
     * Matches forms like a/c 12/xx3456 with 3456 as group 1. The part before group 1 is also
     * recorded as an excluded span, so the leading 12 can't be picked by a later pattern.
     */
    public static final RegexPattern ACCOUNT_SLASH_PATTERN = new RegexPattern("(?<![a-z0-9])a/?c\\.?\\s*\\d{2,6}/[x*]{2,}(\\d{2,6})(?![\\-/:]\\d|\\.\\d|\\d|[xX*])", 0);
    public static final RegexPattern FROM_MASKED_PATTERN = new RegexPattern("(?<![a-z])from\\s*[:\\-]?\\s*(?:[x*•]{1,12}\\s?)(\\d{2,6})(?![\\-/:]\\d|\\.\\d|\\d|[xX*])", 0);
    /**
     * Needs a name of letters, spaces, dots or ampersands, then " - " and exactly four digits, as
     * in from City Bank - 1234.
     */
    public static final RegexPattern FROM_BANK_PATTERN = new RegexPattern("(?<![a-z])(?:debited from|from)\\s*:?\\s+[A-Za-z][A-Za-z .&]{2,40}?\\s+-\\s+(\\d{4})(?!\\d)", 0);
    /**
     * Example: 123-456***-789 yields 789.
     */
    public static final RegexPattern DASH_MASKED_PATTERN = new RegexPattern("\\b\\d{3}-\\d{3}\\*+-(\\d{3})\\b");
    public static final RegexPattern CARD_PAREN_PATTERN = new RegexPattern("(?:card|bank|your)[^()]{0,30}\\((?:[xX*]+)?(\\d{2,4})\\)", 0);
    public static final RegexPattern XXXX_PATTERN = new RegexPattern("xxXX(\\d{4})\\b");
    public static final RegexPattern X_SIX_PATTERN = new RegexPattern("\\bx(\\d{6})x\\b", 0);
    public static final RegexPattern MASKED_PREFIX_PATTERN = new RegexPattern("(?<![\\dA-Za-z])\\d{1,4}[xX*]{2,}(\\d{2,6})(?![\\-/:]\\d|\\.\\d|\\d|[xX*])(?![A-Za-z0-9])");
    /**
     * Has no group 1, so its matches serve only as excluded spans. It matches exactly ten digits
     * and mask characters that start with 6 to 9 and hold at least three mask characters, e.g.
     * 98xxxxxx12.
     */
    public static final RegexPattern MASKED_PHONE_PATTERN = new RegexPattern("(?<![\\dA-Za-z*xX])(?=[\\dxX*]{10}(?![\\dA-Za-z*]))[6-9]\\d{1,4}[xX*]{3,}\\d{2,4}");
    /**
     * Bare mask run followed by 3 to 6 digits; the least specific pattern, so it runs near the
     * end.
     */
    public static final RegexPattern MASKED_SHORT_PATTERN = new RegexPattern("(?<![A-Za-z0-9])[xX*•]{1,12}(\\d{3,6})(?![\\-/:]\\d|\\.\\d|\\d|[xX*])");
    public static final RegexPattern BANK_DASH_PATTERN = new RegexPattern("\\bbank\\s+-\\s+(\\d{4})(?!\\d)", 0);
    public static final RegexPattern SMS_BLOCK_PATTERN = new RegexPattern("\\bsms\\s+block[a-z]{0,6}\\s+(\\d{4})(?!\\d)", 0);
    /**
     * Anchored at the end, so it matches only when the text just before a number ends in a sender,
     * payee or phone label; addCandidate then drops that number.
     */
    public static final RegexPattern SENDER_CONTEXT_PATTERN = new RegexPattern("(?:sender|remitter|beneficiary|benef\\.?|payee|payer|mobile|mob\\.?|prepaid|postpaid|phone|recharge(?: of)?(?: \\S+){0,4})\\s*(?:no\\.?|number)?\\s*[:\\-]?\\s*$", 0);

    /**
     * Returns AccountCandidate objects in a new list; phoneRanges holds inclusive index spans of
     * str that must not yield a number. Example: for a/c xx1234, ACCOUNT_PATTERN takes 1234 with
     * start 6 and end 10, and the later MASKED_SHORT match of the same digits is rejected as an
     * overlap.
     */
    public static ArrayList extractAccountNumbers(String str, List phoneRanges) {
        ArrayList result = new ArrayList();
        // Local excluded spans, filled before any candidate is taken so they block every pattern
        // below.
        ArrayList ranges = new ArrayList();
        LazySequenceIterator matchIteratorA = new LazySequenceIterator(RegexPattern.findAll(MASKED_PHONE_PATTERN, str));
        while (matchIteratorA.hasNext()) {
            ranges.add(((MatchResult) matchIteratorA.next()).range());
        }
        LazySequenceIterator matchIteratorA2 = new LazySequenceIterator(RegexPattern.findAll(ACCOUNT_SLASH_PATTERN, str));
        while (matchIteratorA2.hasNext()) {
            MatchResult matchResult = (MatchResult) matchIteratorA2.next();
            int i = matchResult.range().first;
            RegexGroup matchGroupF = matchResult.groups.get(1);
            IntRange indexRange = matchGroupF.span;
            // Covers the match start up to the character before group 1, leaving group 1 free for
            // the ACCOUNT_SLASH loop further down.
            ranges.add(new IntRange(i, indexRange.first - 1, 1));
        }
        // Loop order sets precedence, because addCandidate rejects any match that overlaps a
        // candidate already in result. The sixth argument marks the candidate as confident.
        LazySequenceIterator matchIteratorA3 = new LazySequenceIterator(RegexPattern.findAll(DASH_MASKED_PATTERN, str));
        while (matchIteratorA3.hasNext()) {
            addCandidate(phoneRanges, ranges, result, str, (MatchResult) matchIteratorA3.next(), true, false);
        }
        LazySequenceIterator matchIteratorA4 = new LazySequenceIterator(RegexPattern.findAll(XXXX_PATTERN, str));
        while (matchIteratorA4.hasNext()) {
            addCandidate(phoneRanges, ranges, result, str, (MatchResult) matchIteratorA4.next(), true, false);
        }
        LazySequenceIterator matchIteratorA5 = new LazySequenceIterator(RegexPattern.findAll(X_SIX_PATTERN, str));
        while (matchIteratorA5.hasNext()) {
            addCandidate(phoneRanges, ranges, result, str, (MatchResult) matchIteratorA5.next(), true, false);
        }
        LazySequenceIterator matchIteratorA6 = new LazySequenceIterator(RegexPattern.findAll(ACCOUNT_SLASH_PATTERN, str));
        while (matchIteratorA6.hasNext()) {
            addCandidate(phoneRanges, ranges, result, str, (MatchResult) matchIteratorA6.next(), true, false);
        }
        LazySequenceIterator matchIteratorA7 = new LazySequenceIterator(RegexPattern.findAll(MASKED_PREFIX_PATTERN, str));
        while (matchIteratorA7.hasNext()) {
            addCandidate(phoneRanges, ranges, result, str, (MatchResult) matchIteratorA7.next(), true, false);
        }
        LazySequenceIterator matchIteratorA8 = new LazySequenceIterator(RegexPattern.findAll(ACCOUNT_PATTERN, str));
        while (matchIteratorA8.hasNext()) {
            addCandidate(phoneRanges, ranges, result, str, (MatchResult) matchIteratorA8.next(), true, false);
        }
        LazySequenceIterator matchIteratorA9 = new LazySequenceIterator(RegexPattern.findAll(FROM_MASKED_PATTERN, str));
        while (matchIteratorA9.hasNext()) {
            // The from flag is passed as true directly, since this pattern itself begins with
            // from.
            addCandidate(phoneRanges, ranges, result, str, (MatchResult) matchIteratorA9.next(), true, true);
        }
        LazySequenceIterator matchIteratorA10 = new LazySequenceIterator(RegexPattern.findAll(FROM_BANK_PATTERN, str));
        while (matchIteratorA10.hasNext()) {
            addCandidate(phoneRanges, ranges, result, str, (MatchResult) matchIteratorA10.next(), true, false);
        }
        LazySequenceIterator matchIteratorA11 = new LazySequenceIterator(RegexPattern.findAll(CARD_PAREN_PATTERN, str));
        while (matchIteratorA11.hasNext()) {
            addCandidate(phoneRanges, ranges, result, str, (MatchResult) matchIteratorA11.next(), true, false);
        }
        LazySequenceIterator matchIteratorA12 = new LazySequenceIterator(RegexPattern.findAll(BANK_DASH_PATTERN, str));
        while (matchIteratorA12.hasNext()) {
            addCandidate(phoneRanges, ranges, result, str, (MatchResult) matchIteratorA12.next(), true, false);
        }
        LazySequenceIterator matchIteratorA13 = new LazySequenceIterator(RegexPattern.findAll(MASKED_SHORT_PATTERN, str));
        while (matchIteratorA13.hasNext()) {
            // Bare mask-and-digit and SMS-block numbers are added as not confident, so
            // pickAccountNumber falls back to them only when no confident candidate survives.
            addCandidate(phoneRanges, ranges, result, str, (MatchResult) matchIteratorA13.next(), false, false);
        }
        LazySequenceIterator matchIteratorA14 = new LazySequenceIterator(RegexPattern.findAll(SMS_BLOCK_PATTERN, str));
        while (matchIteratorA14.hasNext()) {
            addCandidate(phoneRanges, ranges, result, str, (MatchResult) matchIteratorA14.next(), false, false);
        }
        // Sorted only when there are at least two candidates, using the comparator
        // ComparatorFactory builds for 16.
        if (result.size() > 1) {
            CollectionUtils.sortWith(result, new ComparatorFactory(16));
        }
        return result;
    }

    /**
     * Appends at most one AccountCandidate, built from group 1 of the match; a match without group
     * 1 adds nothing. Spans in ranges and appendedRanges are inclusive while a candidate's end is
     * exclusive, hence end - 1 in the third overlap test.
     */
    public static final void addCandidate(List ranges, ArrayList appendedRanges, ArrayList accountNumbers, String str, MatchResult matchResult, boolean z, boolean z2) {
        RegexGroup matchGroupF = matchResult.groups.get(1);
        if (matchGroupF != null) {
            String str3 = matchGroupF.value;
            IntRange indexRange = matchGroupF.span;
            int i = indexRange.first;
            int i2 = indexRange.last;
            // skip matches overlapping any excluded range
            if (!ranges.isEmpty()) {
                Iterator it = ranges.iterator();
                while (it.hasNext()) {
                    IntRange span = (IntRange) it.next();
                    if (i <= span.last && span.first <= i2) {
                        return;
                    }
                }
            }
            if (!appendedRanges.isEmpty()) {
                Iterator it1 = appendedRanges.iterator();
                while (it1.hasNext()) {
                    IntRange span2 = (IntRange) it1.next();
                    if (i <= span2.last && span2.first <= i2) {
                        return;
                    }
                }
            }
            if (!accountNumbers.isEmpty()) {
                Iterator it2 = accountNumbers.iterator();
                while (it2.hasNext()) {
                    AccountCandidate candidate = (AccountCandidate) it2.next();
                    if (i <= candidate.end - 1 && candidate.start <= i2) {
                        return;
                    }
                }
            }
            // Takes up to 30 characters before the whole match, clipped at the start of the
            // string.
            String strSubstring = str.substring(Math.max(0, matchResult.range().first - 30), matchResult.range().first);
            if (SENDER_CONTEXT_PATTERN.containsMatchIn(strSubstring)) {
                return;
            }
            // Keeps only the last six digits. The start is then counted back from the group's end,
            // so a 12-digit group 123456789012 ending at index 19 becomes 789012 with start 14 and
            // end 20.
            if (str3.length() > 6) {
                str3 = StringUtils.takeLast(str3, 6);
            }
            // When the pattern didn't already set the from flag, a 6-character window before the
            // match decides it, e.g. when it ends in frm: or by.
            String strSubstring2 = str.substring(Math.max(0, matchResult.range().first - 6), matchResult.range().first);
            String lowerCase = strSubstring2.toLowerCase(Locale.ROOT);
            if (!z2) {
                if (Pattern.compile("\\b(?:from|frm|by)\\s*[:\\-]?\\s*$").matcher(lowerCase).find()) {
                    z2 = true;
                }
            }
            accountNumbers.add(new AccountCandidate(str3, (i2 + 1) - str3.length(), i2 + 1, z, z2));
        }
    }

    /**
     * When z is true, candidates preceded by from are dropped first. Of the rest, the first
     * confident one in sorted order wins, else the first of any kind. Returns its digits, or null
     * when none remain.
     */
    public static String pickAccountNumber(String smsBody, List phoneRanges, boolean z) {
        ArrayList<AccountCandidate> arrayListExtractAccountNumbers = extractAccountNumbers(smsBody, phoneRanges);
        ArrayList arrayList = new ArrayList();
        for (AccountCandidate candidate : arrayListExtractAccountNumbers) {
            if (!z || !candidate.precededByFrom) {
                arrayList.add(candidate);
            }
        }
        Object found = null;
        Iterator it = arrayList.iterator();
        while (it.hasNext()) {
            Object next = it.next();
            if (((AccountCandidate) next).confident) {
                found = next;
                break;
            }
        }
        AccountCandidate picked = (AccountCandidate) found;
        if (picked == null) {
            picked = (AccountCandidate) CollectionUtils.firstOrNull(arrayList);
        }
        if (picked != null) {
            return picked.number;
        }
        return null;
    }

    /**
     * Bit 2 of flags discards the caller's phone ranges. Candidates preceded by from are kept,
     * because false is passed on.
     */
    public static String pickAccountNumberOrDefault(int flags, String smsBody, List phoneRanges) {
        if ((flags & 2) != 0) {
            phoneRanges = EmptyLists.INSTANCE;
        }
        return pickAccountNumber(smsBody, phoneRanges, false);
    }

    /**
     * True when the shorter string, at least two characters long, is a suffix of the longer one.
     * Example: 1234 and 99001234 match, 4 and 1234 don't, and strings of equal length match only
     * when equal. Null or empty input gives false.
     */
    public static boolean isSuffixMatch(String nPrime, String gPrime) {
        if (nPrime == null || nPrime.length() == 0 || gPrime == null || gPrime.length() == 0) {
            return false;
        }
        Pair pair;
        if (nPrime.length() <= gPrime.length()) {
            pair = new Pair(nPrime, gPrime);
        } else {
            pair = new Pair(gPrime, nPrime);
        }
        String shorter = (String) pair.first;
        String longer = (String) pair.second;
        return shorter.length() >= 2 && longer.endsWith(shorter);
    }
}
