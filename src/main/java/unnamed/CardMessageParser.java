/*
 * Decides whether a bank-sent SMS is a credit card EMI conversion, a statement or a due reminder,
 * and pulls out its figures. parseCardMessage runs a chain of regex gates on the normalized text,
 * any of which can return null, then collects INR amount candidates once. The EMI branch reads
 * principal, EMI amount, tenure, rate, merchant and a past date. The other branch pairs total-due
 * and minimum-due anchors with nearby amounts through findAmountNear, and reads statement and due
 * dates through findDateNear. The patterns are static and shared, and the helpers keep no state
 * between calls.
 */
package unnamed;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * Classifies one credit-card-related SMS (statement, due reminder or EMI
 * conversion) via card-context keyword rules, then extracts amounts near
 * keyword anchors, due dates, and dates.
 */
public abstract class CardMessageParser {
    public static final RegexPattern cardSuffixPattern = new RegexPattern("(?:CRD|CARD|CC)$");

    public static RegexPattern rule(String patternSource) {
        return new RegexPattern(patternSource, 0);
    }

    /**
     * Broad card test: the bare word "card" or "cards" also matches "debit card", so
     * parseCardMessage rechecks debit mentions against creditCardNarrowPattern.
     */
    public static final RegexPattern creditCardPattern = rule("credit ?card|\\bcards?\\b|\\bcc\\b|\\bamex\\b|american express|cardmember|onecard");
    public static final RegexPattern debitCardPattern = rule("debit ?card|\\bdc\\b");
    public static final RegexPattern creditCardNarrowPattern = rule("credit ?card|\\bcc\\b|\\bamex\\b|american express|onecard");
    /**
     * Sender codes that let a message without any card keyword through, provided an account tail
     * was also found.
     */
    public static final Set cardIssuerNames = CollectionUtils.setOf(new String[]{"sbicard", "amex", "onecard"});
    /**
     * Any match marks a promotion, and parseCardMessage returns null for it.
     */
    public static final RegexPattern offerPattern = rule("\\boffer\\b|pre-?approved|eligible|apply now|\\bloan\\b|% off|\\bconvert (?:your|this|the)\\b|cashback");
    /**
     * Matches completed money movements, including thanks for a payment or a payment received;
     * parseCardMessage treats these as transactions rather than bills and rejects them.
     */
    public static final RegexPattern transactionVerbPattern = rule("\\bcredited\\b|\\bdebited\\b|\\brefund|\\brevers|\\bspent\\b|\\bwithdrawn\\b|\\bdeducted\\b|thank(?:s| you) for (?:the |your )?payment|payment (?:of .{0,30})?(?:has been |is )?received|received (?:a |your )?payment");
    public static final RegexPattern successPattern = rule("\\bsuccessful(?:ly)?\\b|\\bprocessed\\b");
    /**
     * The negative lookbehinds stop "amount due" or "amt due" after "min ", "min. " or "minimum "
     * from counting as a total, while looser forms such as "payment of" and "total of" widen the
     * total anchors.
     */
    public static final RegexPattern totalDuePattern = rule("total (?:amount |amt\\.? |payment )?due"
            + "|total outstanding"
            + "|(?<!min )(?<!min\\. )(?<!minimum )(?:amount|amt) due"
            + "|statement (?:amount|balance)"
            + "|total payment of"
            + "|total of"
            + "|\\bpayment of"
            + "|\\bbill (?:amount )?of");
    public static final RegexPattern minimumDuePattern = rule("min(?:imum)?\\.? (?:amount |amt\\.? )?due|minimum payment|minimum of|\\bmad\\b");
    public static final RegexPattern dueDatePattern = rule("payment due date|due date|due (?:on|by)|pay(?:able)? by|due\\s*:");
    /**
     * Bare "by" is used only as a fallback due-date anchor when no due phrase yields a date.
     */
    public static final RegexPattern byDatePattern = rule("\\bby\\b");
    public static final RegexPattern statementDatePattern = rule("statement (?:date|dated)|statement for .{0,30}? dated|\\bdated\\b|generated on|bill date");
    public static final RegexPattern statementPattern = rule("statement|generated");
    /**
     * The second alternative allows up to 20 characters between "emi" and a success word, as in
     * "emi has been booked".
     */
    public static final RegexPattern emiConvertedPattern = rule("converted (?:in)?to (?:an |easy )?emis?\\b|\\bemi\\b.{0,20}(?:booked|processed|successful)");
    /**
     * Absorbs an optional "amount", "of", "is", a colon and spaces, so the EMI figure can start
     * right after the match.
     */
    public static final RegexPattern emiAmountPattern = rule("\\bemis? (?:amount )?(?:of )?(?:is )?:?\\s*");
    /**
     * Each of the three alternatives has its own capture group ("12 months" or "6 mths", "tenure
     * of 9", "24 emis"), so only one group is filled. The lookbehind keeps "112 months" from
     * reading as 12.
     */
    public static final RegexPattern tenureMonthsPattern = rule("(?<!\\d)(\\d{1,2})\\s*(?:months?|mths?)\\b|tenure (?:of )?(\\d{1,2})\\b|(\\d{1,2})\\s*emis\\b");
    /**
     * The lookbehind stops the rate from being taken out of the tail of a longer number; group 1
     * keeps the text, for example "15.99" from "15.99% p.a.".
     */
    public static final RegexPattern annualRatePattern = rule("(?<![\\d.])(\\d{1,2}(?:\\.\\d{1,2})?)\\s*%\\s*(?:p\\.?\\s?a\\.?|per annum|pa\\b)");
    /**
     * Captures the shortest run of up to 40 characters after "at". The run ends before a following
     * "on", "has", "for", "was", "is" or "with", before a comma, semicolon or colon, before a
     * sentence-ending period, or at the end of the text. For example, "at City Mart on the 3rd"
     * gives "City Mart".
     */
    public static final RegexPattern merchantPattern = new RegexPattern(
            "\\bat ([A-Za-z][A-Za-z0-9 .&*'_-]{0,39}?)(?=\\s+(?:on|has|for|was|is|with)\\b|[,;:]|\\.(?:\\s|$)|$)", 0);
    /**
     * A dash followed by a digit inside the amount's own text marks it negative.
     */
    public static final RegexPattern dashDigitPattern = new RegexPattern("-\\s*\\d");
    /**
     * A dash at the end of the two characters before an amount, standing alone or after
     * whitespace, also marks it negative.
     */
    public static final RegexPattern dashEndPattern = new RegexPattern("(?:^|\\s)-$");
    /**
     * Text after an amount that begins with "cr" or "credit", optionally in parentheses, marks a
     * credit; the lookahead keeps "credit card" from counting.
     */
    public static final RegexPattern creditPrefixPattern = new RegexPattern("^\\s*\\(?\\s*(?:cr\\b|credit\\b(?!\\s*card))");
    /**
     * Removes st, nd, rd or th only right after a digit, so "5th" becomes "5" while a word such as
     * "north" stays intact.
     */
    public static final RegexPattern ordinalSuffixPattern = new RegexPattern("(?<=\\d)(?:st|nd|rd|th)\\b", 0);

    /**
     * First amount starting at most 25 chars after the anchor. It is taken only
     * when the gap holds filler words and the amount is neither negative nor
     * marked as a credit.
     */
    public static AmountEntry findAmountNear(ArrayList candidates, IntRange anchor, String messageText) {
        int candCount = candidates.size();
        int j = 0;
        Object found = null;
        while (true) {
            if (j >= candCount) {
                break;
            }
            Object next = candidates.get(j);
            int nextIndex = j + 1;
            int start = ((AmountCandidate) next).start;
            int anchorEnd = anchor.last;
            // Candidates are scanned in list order, and only the first one that starts after the
            // anchor's last index and at most 25 characters past it is considered. A later
            // candidate is never tried if this one fails the checks below. For example, an anchor
            // ending at index 10 accepts a start from 11 through 35.
            if (start <= anchorEnd || start - anchorEnd > 25) {
                j = nextIndex;
            } else {
                found = next;
                break;
            }
        }
        AmountCandidate c = (AmountCandidate) found;
        if (c != null) {
            int cEnd = c.end;
            int cStart = c.start;
            String between = messageText.substring(anchor.last + 1, cStart);
            // The gap may hold only spaces, punctuation and filler such as "of", "is", "due",
            // "rs." or "inr". So "total due: rs 4,500" passes, while "total due for card 200"
            // fails.
            Pattern fillerPattern = Pattern.compile("^[\\s:,.\\-]*(?:(?:of|is|now|due|amount|amt|rs\\.?|inr)[\\s:,.\\-]*)*$");
            if (fillerPattern.matcher(between).matches()) {
                String amountText = messageText.substring(cStart, cEnd);
                boolean hasDashDigit = dashDigitPattern.containsMatchIn(amountText);
                if (!hasDashDigit) {
                    int beforeStart = Math.max(0, cStart - 2);
                    String beforeText = messageText.substring(beforeStart, cStart);
                    boolean hasDashBefore = dashEndPattern.containsMatchIn(beforeText);
                    if (!hasDashBefore) {
                        String afterText = messageText.substring(cEnd);
                        boolean markedCredit = creditPrefixPattern.containsMatchIn(afterText);
                        if (!markedCredit) {
                            AmountEntry amount = c.value;
                            if (amount == null) {
                                return null;
                            }
                            long units = amount.minor;
                            // Accepts 0 through 1,000,000,000 minor units. Zero is allowed here,
                            // unlike for EMI amounts.
                            boolean inRange = 0L <= units ? units < 1000000001 : false;
                            return inRange ? amount : null;
                        }
                    }
                }
            }
        }
        return null;
    }

    /** First date-shaped token within a short window after a keyword anchor. */
    public static LocalDate findDateNear(String source, RegexPattern keyword, long messageTime, ZoneId zone, boolean future) {
        FileTreeConfig matches = RegexPattern.findAll(keyword, source);
        LazySequenceIterator matchIterator = new LazySequenceIterator(matches);
        LastCapture window;
        do {
            boolean hasNext = matchIterator.hasNext();
            if (!hasNext) {
                return null;
            }
            Object next = matchIterator.next();
            IntRange anchorRange = ((MatchResult) next).range();
            int anchorEnd = anchorRange.last;
            // The window is the 32 characters after the keyword, cut at the end of the text. For
            // example, a keyword ending at index 40 in a 60-character text gives characters 41 to
            // 59.
            int end = Math.min(source.length(), anchorEnd + 33);
            String windowText = source.substring(anchorEnd + 1, end);
            String cleanedText = ordinalSuffixPattern.stripMatches(windowText);
            RegexPattern datePattern = BalanceRegex.isoDatePattern;
            // Future lookups pass 60 as maxAheadDays; the others pass null.
            Integer maxAheadDays = future ? 60 : null;
            window = BalanceRegex.parseDateTime(cleanedText, messageTime, zone, false, false, maxAheadDays, 56);
        } while (window == null);
        Instant instant = Instant.ofEpochMilli(window.at);
        ZonedDateTime zoned = instant.atZone(zone);
        return zoned.toLocalDate();
    }

    /**
     * Returns null whenever a gate fails, so callers get either a classified result or nothing.
     */
    public static CardMessageResult parseCardMessage(SmsText sms, SenderTrust allowlist, BankInfo sender, boolean mightBeCardSms, long messageTime, ZoneId zone) {
        String original = (String) sms.first;
        String normalized = (String) sms.second;
        // Only senders rated BANK are parsed at all.
        if (allowlist != SenderTrust.BANK) {
            return null;
        }
        // The account-number search skips the phone-number ranges found by ParsedSms, and only the
        // last four characters are kept as the card tail.
        String lift = CardNumberExtractor.pickAccountNumberOrDefault(4, original, ParsedSms.parse(original, false).phoneRanges);
        String tail4 = null;
        if (lift != null) {
            tail4 = StringUtils.takeLast(lift, 4);
        }
        boolean isCard = creditCardPattern.containsMatchIn(normalized);
        // Without a card keyword or the caller's hint, a message still qualifies only if it has an
        // account tail and the sender code is in cardIssuerNames.
        if (!isCard && !mightBeCardSms) {
            if (tail4 == null) {
                return null;
            }
            String key = sender != null ? sender.code : null;
            boolean knownIssuer = CollectionUtils.contains(cardIssuerNames, key);
            if (!knownIssuer) {
                return null;
            }
        }
        boolean isDebit = debitCardPattern.containsMatchIn(normalized);
        // A debit-card mention rejects the message unless a strictly credit-card term also
        // appears, because the broad card test matches "debit card" too.
        if (isDebit) {
            isDebit = creditCardNarrowPattern.containsMatchIn(normalized);
            if (!isDebit) {
                return null;
            }
        }
        boolean isOffer = offerPattern.containsMatchIn(normalized);
        if (isOffer) {
            return null;
        }
        // Offers, then transactions, are rejected before any amount is read. Success words are
        // rejected only after the EMI branch, because emiConvertedPattern itself accepts
        // "processed" and "successful".
        boolean isTransaction = transactionVerbPattern.containsMatchIn(normalized);
        if (isTransaction) {
            return null;
        }
        RegexPattern amountPattern = AmountRule.amountPattern;
        ArrayList candidates = AmountRule.findCandidates(sms, 4);
        ArrayList inr = new ArrayList();
        int inrCount = candidates.size();
        int inrIndex = 0;
        while (inrIndex < inrCount) {
            Object candidate = candidates.get(inrIndex);
            inrIndex++;
            AmountEntry amount = ((AmountCandidate) candidate).value;
            // Only candidates valued in INR are kept; both branches below read this list.
            if (amount != null && amount.currency.equals("INR")) {
                inr.add(candidate);
            }
        }
        Instant instant = Instant.ofEpochMilli(messageTime);
        ZonedDateTime zonedNow = instant.atZone(zone);
        // The message day in the caller's zone is the reference for EMI dates, for defaulted
        // statement dates and for due-date range checks.
        LocalDate now = zonedNow.toLocalDate();
        if (emiConvertedPattern.containsMatchIn(normalized)) {
            // EMI amount: first INR amount just after an "EMI of" label
            FileTreeConfig emiMatches = RegexPattern.findAll(emiAmountPattern, normalized);
            LazySequenceIterator matchIterator = new LazySequenceIterator(emiMatches);
            AmountCandidate emi;
            while (true) {
                if (!matchIterator.hasNext()) {
                    emi = null;
                    break;
                }
                MatchResult emiMatch = (MatchResult) matchIterator.next();
                AmountCandidate match = null;
                int candCount = inr.size();
                int candIndex = 0;
                while (candIndex < candCount) {
                    AmountCandidate candidate = (AmountCandidate) inr.get(candIndex);
                    candIndex++;
                    // The EMI amount must start 1 to 12 characters after the label's last index;
                    // the label already swallows "of", "is" and spaces.
                    if (candidate.start > emiMatch.range().last && candidate.start - emiMatch.range().last <= 12) {
                        match = candidate;
                        break;
                    }
                }
                emi = match;
                if (emi != null) {
                    break;
                }
            }
            // Principal: first other amount not labelled as interest, fee or tax
            AmountCandidate principal = null;
            int candCount = inr.size();
            int candIndex = 0;
            while (candIndex < candCount) {
                AmountCandidate candidate = (AmountCandidate) inr.get(candIndex);
                candIndex++;
                if (candidate == emi) {
                    continue;
                }
                // A candidate is skipped when its preceding 20 characters end in "interest",
                // "fee", "gst" or "charge(s)", plus up to three non-word characters and an
                // optional "of ". So "fee of 199" is never taken as the principal.
                Pattern feePattern = Pattern.compile("(?:interest|fee|gst|charges?)\\W{0,3}(?:of\\s)?$");
                String labelText = normalized.substring(Math.max(0, candidate.start - 20), candidate.start);
                if (!feePattern.matcher(labelText).find()) {
                    principal = candidate;
                    break;
                }
            }
            if (principal == null) {
                return null;
            }
            AmountEntry principalAmount = principal.value;
            if (principalAmount == null) {
                return null;
            }
            long principalUnits = principalAmount.minor;
            // The principal must be 1 through 1,000,000,000 minor units; outside that range the
            // whole EMI result is dropped.
            if (1L > principalUnits || principalUnits >= 1000000001L) {
                return null;
            }
            MatchResult tenureMatch = RegexPattern.find(tenureMonthsPattern, normalized);
            Integer tenure;
            if (tenureMatch != null) {
                Iterator groups = CollectionUtils.drop(1, tenureMatch.groups()).iterator();
                Object group;
                do {
                    if (!groups.hasNext()) {
                        group = null;
                        break;
                    }
                    group = groups.next();
                } while (((String) group).length() <= 0);
                String tenureToken = (String) group;
                if (tenureToken != null) {
                    int months = Integer.parseInt(tenureToken);
                    tenure = months;
                    // A tenure outside 1 to 60 becomes null, but the EMI result is still returned.
                    if (1 > months || months >= 61) {
                        tenure = null;
                    }
                } else {
                    tenure = null;
                }
            } else {
                tenure = null;
            }
            MatchResult rateMatch = RegexPattern.find(annualRatePattern, normalized);
            // The rate stays as matched text, without the percent sign.
            String annualRatePa = rateMatch != null ? (String) rateMatch.groups().get(1) : null;
            MatchResult merchantMatch = RegexPattern.find(merchantPattern, original);
            String merchant = merchantMatch != null ? (String) merchantMatch.groups().get(1) : null;
            String merchantName = null;
            if (merchant != null) {
                String trimmed = StringUtils.trim(merchant).toString();
                // The merchant is trimmed, cut to 40 characters and trimmed again; a blank result
                // becomes null.
                merchantName = StringUtils.trim(StringUtils.take(trimmed, 40)).toString();
                if (merchantName.length() == 0) {
                    merchantName = null;
                }
            }
            RegexPattern datePattern = BalanceRegex.isoDatePattern;
            String cleanedText = ordinalSuffixPattern.stripMatches(original);
            // Dates anywhere in the original text are searched, with null for maxAheadDays and 120
            // as the last argument.
            LastCapture parsedDate = BalanceRegex.parseDateTime(cleanedText, messageTime, zone, false, false, null, 120);
            LocalDate firstEmiDate = null;
            if (parsedDate != null) {
                Instant parsedInstant = Instant.ofEpochMilli(parsedDate.at);
                ZonedDateTime parsedZoned = parsedInstant.atZone(zone);
                LocalDate date = parsedZoned.toLocalDate();
                // A date after the message day is discarded, so the first EMI date is only ever on
                // or before that day.
                if (!date.isAfter(now)) {
                    firstEmiDate = date;
                }
            }
            String bankName = sender != null ? sender.code : null;
            AmountEntry emiAmount = null;
            if (emi != null) {
                AmountEntry emiMoney = emi.value;
                if (emiMoney != null) {
                    long emiUnits = emiMoney.minor;
                    // Unlike the principal, an out-of-range EMI amount only nulls this field.
                    if (1L <= emiUnits && emiUnits < 1000000001L) {
                        emiAmount = emiMoney;
                    }
                }
            }
            CardEmiFact cardEmiFact = new CardEmiFact(principalAmount, tenure, emiAmount, annualRatePa, merchantName, firstEmiDate);
            return new CardMessageResult(MessageKind.EMI, bankName, tail4, "INR", null, null, null, null, false, cardEmiFact);
        }
        boolean isSuccess = successPattern.containsMatchIn(normalized);
        if (isSuccess) {
            return null;
        }
        FileTreeConfig minimumMatches = RegexPattern.findAll(minimumDuePattern, normalized);
        ActionDispatcher minimumRanges = new ActionDispatcher(0);
        // Minimum-due anchors are collected once and reused: first to filter the total-due
        // anchors, then to search for the minimum amount.
        List minimumAnchors = CollectionUtils.toList(new FileTreeConfig(minimumMatches, minimumRanges, 4));
        FileTreeConfig totalMatches = RegexPattern.findAll(totalDuePattern, normalized);
        ActionDispatcher totalRanges = new ActionDispatcher(1);
        FileTreeConfig totalCandidates = new FileTreeConfig(totalMatches, totalRanges, 4);
        MatchFilterAll notMinimum = new MatchFilterAll(0, minimumAnchors);
        Iterator totalIterator = CollectionUtils.toList(new FileTreeConfig(totalCandidates, notMinimum, 2)).iterator();
        AmountEntry total = null;
        while (totalIterator.hasNext()) {
            // Total anchors are tried in turn, and the first one that yields an amount wins.
            AmountEntry found = findAmountNear(inr, (IntRange) totalIterator.next(), normalized);
            if (found != null) {
                total = found;
                break;
            }
        }
        Iterator minimumIterator = minimumAnchors.iterator();
        AmountEntry minimum;
        do {
            if (!minimumIterator.hasNext()) {
                minimum = null;
                break;
            }
            minimum = findAmountNear(inr, (IntRange) minimumIterator.next(), normalized);
        } while (minimum == null);
        // A message with neither a total nor a minimum amount is not treated as a card bill.
        if (total == null && minimum == null) {
            return null;
        }
        LocalDate statementDate = findDateNear(original, statementDatePattern, messageTime, zone, false);
        boolean isStatement = statementPattern.containsMatchIn(normalized);
        // Any "statement" or "generated" makes the message a statement; otherwise it is a due
        // reminder.
        MessageKind kind = isStatement ? MessageKind.STATEMENT : MessageKind.DUE_REMINDER;
        LocalDate effectiveStatementDate;
        if (statementDate == null) {
            // A statement without a date in the text is dated on the message day; a reminder keeps
            // no statement date.
            effectiveStatementDate = kind == MessageKind.STATEMENT ? now : null;
        } else {
            effectiveStatementDate = statementDate;
        }
        LocalDate due = findDateNear(original, dueDatePattern, messageTime, zone, true);
        if (due == null) {
            due = findDateNear(original, byDatePattern, messageTime, zone, true);
        }
        if (due != null) {
            long days = ChronoUnit.DAYS.between(effectiveStatementDate != null ? effectiveStatementDate : now, due);
            // With a statement date, the due date must fall 0 to 60 days after it: the statement
            // day plus 20 is kept, plus 75 is not. Without a statement date, the due date must lie
            // within 60 days before or after the message day. An out-of-range due date becomes
            // null while the amounts stay.
            if (effectiveStatementDate != null ? 0L > days || days >= 61L : -60L > days || days >= 61L) {
                due = null;
            }
        }
        String bankName = sender != null ? sender.code : null;
        // The second-to-last argument records whether the statement date was read from the text
        // rather than defaulted to the message day.
        return new CardMessageResult(kind, bankName, tail4, "INR", total, minimum, due, effectiveStatementDate, statementDate != null, null);
    }
}
