/*
 * Classifies one incoming SMS by sender and body. The result is an exclusion record, a parsed
 * transaction, a balance snapshot or an unrecognized marker. classifyMessage routes on the sender
 * type: personal numbers are screened for binding codes, spoofed bank text and spam, and other
 * senders go to buildResult. buildResult splits the text into sentences, pairs a verb span with an
 * amount through findBestMatch, and runs ordered exclusion and fallback rules. It then derives the
 * transaction fields through card, rule, payee and date helpers, detectAccountKind and a fixed
 * confidence table. All regex rules are static, compiled once in the static initializer and only
 * read afterwards.
 */
package unnamed;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Pattern;

public final class SmsClassifier {

    /**
     * Set to the Asia/Kolkata zone at class load; the parsing methods take their own ZoneId
     * argument instead of reading this field.
     */
    public static final ZoneId zone;
    /**
     * Matches a body that begins, after optional whitespace, with one of a few fixed uppercase
     * tokens; classifyMessage tests it on the original text of personal-number messages and
     * answers DEVICE_BINDING.
     */
    public static final RegexPattern bankSenderRule;
    /**
     * Links, short-link hosts, KYC-update wording and lottery or prize words; applied to the
     * original text in classifyMessage only after the binding and spoof checks.
     */
    public static final RegexPattern spamRule;
    /**
     * Whole-word money-movement verbs; seeing one of these from a personal number, together with
     * an account mention, marks the message as SPOOF.
     */
    public static final RegexPattern debitedRule;
    public static final RegexPattern upiLiteRule;
    /**
     * Credited, sent or credited-in phrases followed within 20 characters by "a/c", "ac" or
     * "account"; it keeps CASHBACK rules from firing on messages that report a real credit.
     */
    public static final RegexPattern creditedToAccountRule;
    public static final RegexPattern refundRule;
    /**
     * Bill-payment phrasing that ends in "credit card", allowing up to three filler words that are
     * not prepositions in between.
     */
    public static final RegexPattern creditCardBillRule;
    /**
     * Either "debited from your ... account" or "your ... account [masked number] debited", where
     * the filler words may not be "credit" or "card".
     */
    public static final RegexPattern debitedFromAccountRule;
    public static final RegexPattern spentRule;
    public static final RegexPattern feeRule;
    /**
     * Applied to the lowercased counterparty name, not the body; the last branch is anchored with
     * ^, so an issuer-style name only counts at the start of the name.
     */
    public static final RegexPattern creditCardRule;
    /**
     * Group 1 holds the balance figure: an optional minus, digits with commas and up to three
     * decimals. It follows one of many balance labels and optional currency text.
     */
    public static final RegexPattern balanceRule;
    public static final RegexPattern promoRule;
    /**
     * A short host name with one of a few top-level domains followed by a path; used only for
     * unknown-header and NONE senders to flag link-only messages.
     */
    public static final RegexPattern linkRule;
    public static final RegexPattern accountWordRule;
    /**
     * Points to CardMessageParser.cardSuffixPattern and is matched against the normalized sender
     * header, not the body.
     */
    public static final RegexPattern allowlistRule;
    /**
     * Exclusion causes that also get a CardMessageParser result attached when a category rule
     * fires: STATEMENT, BILL_DUE and EMI_CONVERSION.
     */
    public static final Set statementTypes;
    /**
     * Phrases confirming receipt of a payment towards the user's account or card; a match turns
     * the direction into CREDIT and, for credits, the kind into CC_BILL.
     */
    public static final RegexPattern thankYouPaymentRule;
    /**
     * "balance ... is <currency> amount", with up to 80 lazy characters between the label and
     * "is". Group 1 may hold a space after the minus sign, which parseBalanceUpdate strips.
     */
    public static final RegexPattern balanceIsRule;
    /**
     * The reversed order, "<currency> amount is the balance", with the figure in group 1.
     */
    public static final RegexPattern balanceIsBeforeRule;
    /**
     * "as on/of/at" or "balance on", optionally followed by a colon; the date that follows it is
     * read from a short window.
     */
    public static final RegexPattern asOfDateRule;
    /**
     * Any credit-card, limit or card-member wording; parseBalanceUpdate gives up at once when this
     * matches.
     */
    public static final RegexPattern creditLimitRule;

    /**
     * Returns the first balance-rule figure in the lowercase text that is not the transaction
     * amount itself and is not a limit. It is parsed as INR, or null when none qualifies. Example:
     * in "rs 500 debited. avl bal rs 1,200", the 500 candidate covers its own span, so the match
     * starting at "1,200" is the one parsed. In "avl lmt rs 9,000; bal rs 300", the first match
     * contains "lmt" and is skipped.
     */
    public static AmountEntry extractAmount(SmsText sms, AmountCandidate candidate) {
        String lower = sms.second;
        FileTreeConfig balanceMatches = RegexPattern.findAll(balanceRule, lower);
        LazySequenceIterator matches = new LazySequenceIterator(balanceMatches);
        while (matches.hasNext()) {
            MatchResult match = (MatchResult) matches.next();
            // Group 1 is the numeric figure; a match without it cannot supply an amount and is
            // passed over.
            RegexGroup amountGroup = match.groups.get(1);
            if (amountGroup == null) {
                continue;
            }
            // a balance figure lying inside the candidate amount is the amount itself
            if (candidate.start <= amountGroup.span.first && amountGroup.span.first < candidate.end) {
                continue;
            }
            // The whole match, label included, is checked, so "avl limit rs 5,000" is rejected
            // even though its figure looks like a balance.
            String matchText = match.matcher.group().toLowerCase(Locale.ROOT);
            if (StringUtils.contains(matchText, "limit", false) || StringUtils.contains(matchText, "lmt", false)) {
                continue;
            }
            // The '-' characters are trimmed off the figure before parsing, so no minus sign
            // reaches AmountRule.parseAmount on this path.
            return AmountRule.parseAmount(StringUtils.trimChars(amountGroup.value, '-'), "INR");
        }
        return null;
    }

    /**
     * Balance snapshot from a bank message. Emitted only when the text names exactly one
     * account and does not mention a credit card or a limit.
     */
    public static BalanceUpdate parseBalanceUpdate(SmsText sms, BankInfo bank, long ts, ZoneId zone) {
        String lower = sms.second;
        String original = sms.first;
        // Credit-card or limit wording ends the attempt with null, because those figures are card
        // limits rather than account balances.
        if (!creditLimitRule.containsMatchIn(lower)) {
            RegexPattern accountPattern = CardNumberExtractor.ACCOUNT_PATTERN;
            // Account numbers are taken from the original text, with the phone-number ranges found
            // by ParsedSms.parse passed in so that phone digits are not read as accounts.
            ArrayList accountNumbers = CardNumberExtractor.extractAccountNumbers(original, ParsedSms.parse(original, false).phoneRanges);
            ArrayList tails = new ArrayList(CollectionUtils.sizeOrDefault(accountNumbers));
            Iterator iterator = accountNumbers.iterator();
            while (iterator.hasNext()) {
                // Only the last four characters of each number are kept, so the same account
                // written with different masking, such as "XX1234" and "1234", collapses to one
                // tail.
                tails.add(StringUtils.takeLast(((AccountCandidate)iterator.next()).number, 4));
            }
            List distinctTails = CollectionUtils.toList(CollectionUtils.toSet(tails));
            // Exactly one distinct tail is required. With no account, or with two different
            // accounts, the balance cannot be tied to one account and the method returns null.
            if (distinctTails.size() == 1) {
                LegInfo candidates = CollectionUtils.newListBuilder();
                // Figures from all three balance patterns on the original text are pooled before
                // choosing one; a match without group 1 contributes nothing.
                FileTreeConfig balanceMatches = RegexPattern.findAll(SmsClassifier.balanceRule, original);
                LazySequenceIterator balanceIt = new LazySequenceIterator(balanceMatches);
                while (balanceIt.hasNext()) {
                    RegexGroup group = ((MatchResult)balanceIt.next()).groups.get(1);
                    if (group != null) {
                        candidates.add(group);
                    }
                }
                FileTreeConfig isMatches = RegexPattern.findAll(balanceIsRule, original);
                LazySequenceIterator isIt = new LazySequenceIterator(isMatches);
                while (isIt.hasNext()) {
                    RegexGroup group = ((MatchResult)isIt.next()).groups.get(1);
                    if (group != null) {
                        candidates.add(group);
                    }
                }
                FileTreeConfig beforeMatches = RegexPattern.findAll(balanceIsBeforeRule, original);
                LazySequenceIterator beforeIt = new LazySequenceIterator(beforeMatches);
                while (beforeIt.hasNext()) {
                    RegexGroup group = ((MatchResult)beforeIt.next()).groups.get(1);
                    if (group != null) {
                        candidates.add(group);
                    }
                }
                // the earliest balance figure in the text wins
                ListIterator cursor = (ListIterator)CollectionUtils.build(candidates).listIterator(0);
                RegexGroup chosen;
                if (!cursor.hasNext()) {
                    chosen = null;
                }
                else {
                    RegexGroup minByAttraction = (RegexGroup)cursor.next();
                    if (!cursor.hasNext()) {
                        chosen = minByAttraction;
                    }
                    else {
                        // Only a strictly smaller start replaces the current pick, so when two
                        // patterns capture the figure at the same offset the one collected first
                        // is kept.
                        int minAttraction = minByAttraction.span.first;
                        do {
                            RegexGroup candidate = (RegexGroup)cursor.next();
                            int candidateAttraction = candidate.span.first;
                            if (minAttraction > candidateAttraction) {
                                minByAttraction = candidate;
                                minAttraction = candidateAttraction;
                            }
                        } while (cursor.hasNext());
                        chosen = minByAttraction;
                    }
                }
                AmountEntry balance;
                if (chosen != null) {
                    String formatted = chosen.value;
                    // The chosen span comes from the original text but is used as an offset into
                    // the lowercase text to read what follows the figure.
                    String after = lower.substring(Math.min(lower.length(), chosen.span.last + 1));
                    int negative;
                    // A figure is negative when it starts with '-' or is followed by the word
                    // "dr". Example: "bal rs 1,200 dr" gives a positive parse that is then
                    // negated.
                    if (!StringUtils.startsWith(StringUtils.trim(formatted).toString(), "-")) {
                        Pattern pattern = Pattern.compile("^\\s*dr\\b");
                        boolean matcherResult = pattern.matcher(after).find();
                        negative = matcherResult ? 1 : 0;
                    }
                    else {
                        negative = 1;
                    }
                    // Spaces are removed because balanceIsRule allows "- 500" with a gap after the
                    // sign; the sign itself is already recorded in negative.
                    String normalized = StringUtils.replace(formatted, " ", "");
                    balance = AmountRule.parseAmount(StringUtils.trimChars(normalized, '-'), "INR");
                    if (balance != null) {
                        if (negative != 0) {
                            long negatedMinor = -balance.minor;
                            String currencyCode = balance.currency;
                            balance = new AmountEntry(negatedMinor, currencyCode);
                        }
                    }
                    else {
                        balance = null;
                    }
                }
                else {
                    balance = null;
                }
                if (balance != null) {
                    LastCapture capture;
                    // With an "as on/of" phrase, the date is read from the up to 32 characters
                    // just after it, and a failed parse there drops the whole update. Without the
                    // phrase, the full text is searched and an absent date is allowed.
                    MatchResult asOf = RegexPattern.find(asOfDateRule, original);
                    if (asOf != null) {
                        int end = asOf.range().last;
                        String window = original.substring(end + 1, Math.min(original.length(), end + 33));
                        capture = BalanceRegex.parseDateTime(window, ts, zone, false, false, null, 120);
                        if (capture == null) {
                            return null;
                        }
                    }
                    else {
                        capture = BalanceRegex.parseDateTime(original, ts, zone, false, false, null, 120);
                    }
                    String bankName = bank != null ? bank.code : null;
                    // distinctTails has exactly one element at this point, so single() yields that
                    // tail.
                    String account = (String) CollectionUtils.single(distinctTails);
                    Long asOfMillis = capture != null ? Long.valueOf(capture.at) : null;
                    // The last flag is true only when a date was found with a precision other than
                    // DAY; with no date it is false and asOfMillis is null.
                    boolean previousDay = capture != null && capture.precision != DatePrecision.DAY;
                    return new BalanceUpdate(bankName, account, balance, asOfMillis, previousDay);
                }
            }
        }
        return null;
    }

    /**
     * Flag 66 is Pattern.CASE_INSENSITIVE (2) plus Pattern.UNICODE_CASE (64); the pattern is
     * compiled again on every call and searched anywhere in the text.
     */
    public static final boolean matchesCaseInsensitive(String text, String pattern) {
        Pattern compiledPattern = Pattern.compile(pattern, 66);
        return compiledPattern.matcher(text).find();
    }

    /**
     * Same flags and behaviour as matchesCaseInsensitive: a fresh compile with case-insensitive
     * Unicode matching and a find anywhere in the text.
     */
    public static final boolean containsCaseInsensitive(String text, String pattern) {
        Pattern compiledPattern = Pattern.compile(pattern, 66);
        return compiledPattern.matcher(text).find();
    }

    /**
     * Routes on the ordinal of the parsed sender type. Ordinal 4 is always PROMO. Ordinal 3 looks
     * up a merchant category. Ordinal 1 takes the personal-number checks. Every other ordinal maps
     * to a trust level and is handed to buildResult.
     */
    public static FilterOutcome classifyMessage(String senderId, String body, long ts, ZoneId zone, Set knownBanks) {
        SenderInfo senderInfo = SenderIdParser.parseSender(senderId, knownBanks);
        String normalizedSender = senderInfo.normalized;
        // The body is cut to at most 2048 characters before normalization, so very long messages
        // are parsed only by their head.
        String body2 = StringUtils.take(body, 2048);
        // SmsText.normalize yields the original text in first and the lowercase text in second.
        // third holds the text's lines, and fourth holds per-position flags that mark soft
        // sentence breaks.
        SmsText sms = SmsText.normalize(body2);
        String original = sms.first;
        SenderType type = senderInfo.type;
        int ordinal = type.ordinal();
        if (ordinal != 1) {
            if (ordinal != 3) {
                if (ordinal == 4) {
                    return new ExcludedRecord(ExclusionCause.PROMO, null, null, null, 14);
                }
                // Inside this branch the ordinal is never 1 or 3 or 4. Ordinal 2 gets BANK trust,
                // ordinal 5 gets UNKNOWN_HEADER, and the rest get NONE.
                int ordinal2 = type.ordinal();
                SenderTrust trust;
                if (ordinal2 == 1) {
                    trust = SenderTrust.PERSONAL_NUMBER;
                }
                else if (ordinal2 == 2) {
                    trust = SenderTrust.BANK;
                }
                else if (ordinal2 != 5) {
                    trust = SenderTrust.NONE;
                }
                else {
                    trust = SenderTrust.UNKNOWN_HEADER;
                }
                // Allowlisting is decided by the sender header alone; later it can turn an unknown
                // or account instrument into CREDIT_CARD and it blocks balance-only records.
                boolean allowlisted = normalizedSender != null && allowlistRule.containsMatchIn(normalizedSender);
                // Exact comparison with one fixed header; a true value later moves the UPI
                // reference into the bank-reference slot when the body never says "upi".
                boolean isAppArtifact = ObjectUtils.areEqual(normalizedSender, "IPAYTM");
                return buildResult(sms, trust, senderInfo.bank, ts, zone, allowlisted, isAppArtifact);
            }
            // Merchant senders take their exclusion cause from BankLookup.merchantCategories by
            // normalized header; a header missing from the map gets NOT_ALLOWLISTED.
            ExclusionCause cause = (ExclusionCause)BankLookup.merchantCategories.get(normalizedSender);
            ExclusionCause reason;
            if (cause == null) {
                reason = ExclusionCause.NOT_ALLOWLISTED;
            }
            else {
                reason = cause;
            }
            return new ExcludedRecord(reason, null, null, null, 14);
        }
        String lower = sms.second;
        // Checked first for personal numbers, so a binding code that also looks like spam is
        // reported as DEVICE_BINDING.
        if (SmsClassifier.bankSenderRule.containsMatchIn(original)) {
            return new ExcludedRecord(ExclusionCause.DEVICE_BINDING, null, null, null, 14);
        }
        RegexPattern amountPattern = AmountRule.amountPattern;
        // SPOOF needs at least one amount candidate that is not excluded; excluded candidates
        // alone do not count as a money amount.
        ArrayList candidates = AmountRule.findCandidates(sms, 6);
        if (!candidates.isEmpty()) {
            boolean anyActive = false;
            Iterator candidateIterator = candidates.iterator();
            while (candidateIterator.hasNext()) {
                AmountCandidate candidate = (AmountCandidate) candidateIterator.next();
                if (!candidate.excluded) {
                    anyActive = true;
                    break;
                }
            }
            if (anyActive) {
                // a personal number reporting a bank-style debit or credit
                if (SmsClassifier.debitedRule.containsMatchIn(lower)) {
                    RegexPattern accountPattern = CardNumberExtractor.ACCOUNT_PATTERN;
                    // A bank-style verb plus either a masked account number or the literal "a/c"
                    // from a personal number is treated as an impersonated bank message.
                    String maskedAccount = CardNumberExtractor.pickAccountNumberOrDefault(6, original, null);
                    if (maskedAccount != null || StringUtils.contains(lower, "a/c", false)) {
                        return new ExcludedRecord(ExclusionCause.SPOOF, null, null, null, 14);
                    }
                }
            }
        }
        // Reached only when no spoof pattern fired; anything that is neither spam nor spoof is
        // excluded simply as PERSONAL_NUMBER.
        if (SmsClassifier.spamRule.containsMatchIn(original)) {
            return new ExcludedRecord(ExclusionCause.SPAM, null, null, null, 14);
        }
        return new ExcludedRecord(ExclusionCause.PERSONAL_NUMBER, null, null, null, 14);
    }

    /**
     * Parses a message from a non-personal sender into an exclusion or a transaction. The order
     * is: UPI Lite summaries, sentence splitting, verb-to-amount pairing, exclusion rules with
     * negation handling, card statements, and per-bank regex rules. Last come direction,
     * instrument, method, payee, balance, date, kind and confidence. Any early return stops the
     * later steps, so moving a block changes which category wins.
     */
    public static FilterOutcome buildResult(SmsText sms, SenderTrust trust, BankInfo bank, long ts, ZoneId zone, boolean allowlisted, boolean isAppArtifact) {
        String lower = sms.second;
        String original = sms.first;
        // A UPI Lite summary short-circuits everything else. It becomes an AGGREGATE_SUMMARY
        // exclusion that still carries a DEBIT transaction with confidence 0.9, and the bank code
        // stands in for a missing payee.
        UpiLiteHit upiLite = UpiLiteLookup.find(original);
        if (upiLite != null) {
            AmountEntry upiAmount = upiLite.amount;
            PaymentKind upiKind = PaymentKind.UPI_LITE;
            Instrument upiInstrument = Instrument.UPI_LITE;
            PaymentDirection debit = PaymentDirection.DEBIT;
            String upiMerchant = upiLite.payee;
            if (upiMerchant == null) {
                upiMerchant = bank != null ? bank.code : null;
            }
            LastCapture upiCapture;
            LocalDate upiDate = upiLite.date;
            if (upiDate != null) {
                // A date without a time is pinned to midnight in the given zone and marked DAY
                // precision, so later code does not treat it as an exact time.
                long upiMillis = upiDate.atStartOfDay(zone).toInstant().toEpochMilli();
                upiCapture = new LastCapture(upiMillis, DatePrecision.DAY);
            }
            else {
                upiCapture = null;
            }
            ParsedTransaction upiTx = new ParsedTransaction(debit, upiKind, upiAmount, upiInstrument, null, upiMerchant, null, null, null, null, null, upiCapture, null, 0.9);
            ExclusionCause upiReason = ExclusionCause.AGGREGATE_SUMMARY;
            return new ExcludedRecord(upiReason, upiTx, null, null, 12);
        }
        RegexPattern amountPattern = AmountRule.amountPattern;
        ArrayList amounts = AmountRule.findCandidates(sms, 6);
        // sentence boundaries: ';', '!'/'?'/'.' before a space or the end, and flagged spaces (soft)
        ArrayList sentenceStarts = new ArrayList();
        int length = original.length();
        for (int i = 0; i < length; i = i + 1) {
            char c = original.charAt(i);
            int pos = i + 1;
            // A character counts as sentence-final only when the next character is a space or the
            // text ends; "Rs.500" therefore never breaks at its dot.
            boolean boundary = pos >= original.length() || original.charAt(pos) == ' ';
            if (c == ' ' && i >= 0) {
                // A space flagged in sms.fourth becomes a soft boundary (second argument true) and
                // skips the punctuation checks for that position.
                boolean[] tightStarts = (boolean[])sms.fourth;
                if (i < tightStarts.length && tightStarts[i]) {
                    sentenceStarts.add(new Boundary(i, true));
                    continue;
                }
            }
            if (c == ';') {
                sentenceStarts.add(new Boundary(i, false));
            }
            else if (c != '!' && c != '?' || !boundary) {
                if (c == '.' && boundary) {
                    boolean digitsAround = i > 0 && Character.isDigit(original.charAt(i - 1)) && pos < original.length() && Character.isDigit(original.charAt(pos));
                    // Walks back to the previous space, '.', ',' or ':' to cut out the word in
                    // front of the dot. Example: in "txn done. avl", the token is "done".
                    int wordStart = i - 1;
                    while (wordStart >= 0) {
                        if (original.charAt(wordStart) == ' ' || original.charAt(wordStart) == '.' || original.charAt(wordStart) == ',' || original.charAt(wordStart) == ':') {
                            break;
                        }
                        wordStart--;
                    }
                    String token = lower.substring(wordStart + 1, i);
                    if (!digitsAround && !RangeUtils.ABBREVIATIONS.contains(token)) {
                        sentenceStarts.add(new Boundary(i, false));
                    }
                }
            }
            else {
                sentenceStarts.add(new Boundary(i, false));
            }
        }
        // Direction spans are matched on the lowercase text around the amount candidates; each one
        // carries a character range and a direction.
        ArrayList amountSpans = SpanRules.findDirectionSpans(lower, amounts);
        RegexPattern leftPattern = SpanRules.leftPattern;
        RegexPattern rightPattern = SpanRules.rightPattern;
        FileTreeConfig leftMatchesSeq = RegexPattern.findAll(leftPattern, lower);
        ComparatorKey spanKey = new ComparatorKey(26);
        // The left-pattern matches are transformed into a list, and the right-pattern matches are
        // transformed and then filtered against that list by MatchFilterAll, giving
        // orderedVerbsList.
        List leftVerbs = CollectionUtils.toList(new FileTreeConfig(leftMatchesSeq, spanKey, 4));
        FileTreeConfig rightMatchesSeq = RegexPattern.findAll(rightPattern, lower);
        ComparatorKey spanKey2 = new ComparatorKey(27);
        FileTreeConfig amountTransformSeq = new FileTreeConfig(rightMatchesSeq, spanKey2, 4);
        MatchFilterAll forwardFilter = new MatchFilterAll(1, leftVerbs);
        List orderedVerbsList = CollectionUtils.toList(new FileTreeConfig(amountTransformSeq, forwardFilter, 2));
        ArrayList drCrSpans = new ArrayList();
        Iterator spanIterator = amountSpans.iterator();
        while (spanIterator.hasNext()) {
            SpanMatch m = (SpanMatch) spanIterator.next();
            IntRange indexRange = m.range;
            String sub = lower.substring(indexRange.first, indexRange.last + 1);
            // Spans whose text is exactly "dr" or "cr" are added as extra anchors beside the
            // verbs, and the combined list is sorted before pairing.
            if (sub.equals("dr") || sub.equals("cr")) {
                drCrSpans.add(m);
            }
        }
        ArrayList mapped = new ArrayList(CollectionUtils.sizeOrDefault(drCrSpans));
        Iterator drCrIterator = drCrSpans.iterator();
        while (drCrIterator.hasNext()) {
            mapped.add(((SpanMatch) drCrIterator.next()).range);
        }
        List excludedVerbs = mapped;
        List orderedVerbs = CollectionUtils.sortedWith(CollectionUtils.plus(orderedVerbsList, excludedVerbs), new ComparatorFactory(27));
        // Pairing is tried first with verbs and dr/cr markers, then with every direction span.
        // When both fail, an amount is chosen below without a clause.
        TxClause primary = findBestMatch(sms, sentenceStarts, orderedVerbs, amounts);
        if (primary == null) {
            ArrayList mapped2 = new ArrayList(CollectionUtils.sizeOrDefault(amountSpans));
            Iterator spanRangeIterator = amountSpans.iterator();
            while (spanRangeIterator.hasNext()) {
                mapped2.add(((SpanMatch) spanRangeIterator.next()).range);
            }
            primary = findBestMatch(sms, sentenceStarts, mapped2, amounts);
        }
        AmountCandidate amountCandidate;
        if (primary == null) {
            ArrayList spanRanges = new ArrayList(CollectionUtils.sizeOrDefault(amountSpans));
            Iterator spanRangeIterator = amountSpans.iterator();
            while (spanRangeIterator.hasNext()) {
                spanRanges.add(((SpanMatch) spanRangeIterator.next()).range);
            }
            List ranges = spanRanges;
            ArrayList active = new ArrayList();
            Iterator amountIterator = amounts.iterator();
            while (amountIterator.hasNext()) {
                Object element = amountIterator.next();
                AmountCandidate candidate = (AmountCandidate)element;
                // Without a clause, non-excluded amounts that are not BARE are preferred; BARE
                // amounts are used only when no other kind remains.
                if (!candidate.excluded && candidate.form != AmountForm.BARE) {
                    active.add(element);
                }
            }
            if (active.isEmpty()) {
                ArrayList bare = new ArrayList();
                Iterator bareIterator = amounts.iterator();
                while (bareIterator.hasNext()) {
                    Object element = bareIterator.next();
                    AmountCandidate candidate = (AmountCandidate)element;
                    if (!candidate.excluded && candidate.form == AmountForm.BARE) {
                        bare.add(element);
                    }
                }
                active = bare;
            }
            if (active.isEmpty()) {
                amountCandidate = null;
            }
            else {
                // nearest candidate to any span in the same sentence
                AmountCandidate best = null;
                int bestDistance = Integer.MAX_VALUE;
                Iterator activeIterator = active.iterator();
                while (activeIterator.hasNext()) {
                    AmountCandidate candidate = (AmountCandidate)activeIterator.next();
                    Set abbreviations = RangeUtils.ABBREVIATIONS;
                    int amountSentence = RangeUtils.sentenceIndexOf(sentenceStarts, candidate.start);
                    Iterator rangeIterator = ranges.iterator();
                    while (rangeIterator.hasNext()) {
                        IntRange range = (IntRange)rangeIterator.next();
                        Set abbreviations2 = RangeUtils.ABBREVIATIONS;
                        int verbSentence = RangeUtils.sentenceIndexOf(sentenceStarts, range.first);
                        if (verbSentence != amountSentence) {
                            continue;
                        }
                        int distance;
                        // The distance is the gap between the amount and the span, or 0 when they
                        // overlap. Example: an amount ending at 15 and a span starting at 20 are 5
                        // apart. Only spans in the amount's own sentence are measured, and ties
                        // keep the earlier candidate.
                        if (range.first >= candidate.end) {
                            distance = range.first - candidate.end;
                        }
                        else if (candidate.start > range.last) {
                            distance = candidate.start - range.last;
                        }
                        else {
                            distance = 0;
                        }
                        if (distance >= bestDistance) {
                            continue;
                        }
                        bestDistance = distance;
                        best = candidate;
                    }
                }
                // When no active amount shares a sentence with any span, the first active amount
                // is taken.
                amountCandidate = best != null ? best : (AmountCandidate) CollectionUtils.first(active);
            }
        }
        else {
            amountCandidate = primary.amount;
        }
        int cueFound;
        IntRange anchorRange;
        if (primary != null) {
            anchorRange = primary.span;
        }
        else {
            anchorRange = null;
        }
        IntRange matchRegion = anchorRange;
        if (matchRegion == null) {
            cueFound = 0;
        }
        else {
            // a non-negated transaction cue inside the clause
            RegexPattern cuePattern = PatternSets.transactionCuePattern;
            RegexPattern leadingAddPattern = PatternSets.negationPattern;
            int endPos = Math.min(matchRegion.last + 1, lower.length());
            String spanText = lower.substring(matchRegion.first, endPos);
            FileTreeConfig cueMatches = RegexPattern.findAll(cuePattern, spanText);
            LazySequenceIterator cueIterator = new LazySequenceIterator(cueMatches);
            boolean foundCue = false;
            while (cueIterator.hasNext()) {
                MatchResult cueMatch = (MatchResult) cueIterator.next();
                String contextBefore = spanText.substring(0, cueMatch.range().first);
                // A cue whose preceding 18 characters inside the clause hold a negation, such as a
                // "not" form, is ignored; only one un-negated cue is needed.
                if (!leadingAddPattern.containsMatchIn(StringUtils.takeLast(contextBefore, 18))) {
                    foundCue = true;
                    break;
                }
            }
            cueFound = foundCue ? 1 : 0;
        }
        // Looks for an un-negated success cue anywhere in the message; when found, DECLINED and
        // FAILED exclusion rules are skipped.
        boolean sweepFound = false;
        FileTreeConfig sweepMatches = RegexPattern.findAll(PatternSets.successCuePattern, lower);
        LazySequenceIterator sweepIterator = new LazySequenceIterator(sweepMatches);
        while (sweepIterator.hasNext()) {
            MatchResult sweepMatch = (MatchResult) sweepIterator.next();
            String sweepBefore = lower.substring(Math.max(0, sweepMatch.range().first - 18), sweepMatch.range().first);
            if (!PatternSets.negationPattern.containsMatchIn(sweepBefore)) {
                sweepFound = true;
                break;
            }
        }
        // Exclusion rules are tried in list order, and on "break search" hitCategory holds the
        // firing rule's reason. An overridable rule is skipped when a transaction cue sits in the
        // clause. A rule with no match is skipped. With no clause, any match fires.
        Iterator ruleIterator = PatternSets.exclusionRules.iterator();
        ExclusionCause hitCategory = null;
        search:
        while (true) {
            if (ruleIterator.hasNext()) {
                Family entry = (Family) ruleIterator.next();
                hitCategory = entry.reason;
                if ((entry.overridable && cueFound != 0)
                        || ((hitCategory == ExclusionCause.DECLINED || hitCategory == ExclusionCause.FAILED) && sweepFound)) {
                    continue;
                }
                List all = CollectionUtils.toList(RegexPattern.findAll(entry.pattern, lower));
                if (all.isEmpty()) {
                    continue;
                }
                if (matchRegion == null) {
                    break;
                }
                // The names are crossed over: matchStart holds the clause's last index and
                // matchEnd its first, and the tests below use them that way.
                int matchStart = matchRegion.last;
                int matchEnd = matchRegion.first;
                Iterator occurrenceIterator = all.iterator();
                while (occurrenceIterator.hasNext()) {
                    MatchResult occurrence = (MatchResult) occurrenceIterator.next();
                    IntRange occurrenceRange = occurrence.range();
                    // An occurrence fires the rule when it lies within the clause, allowing one
                    // character past its end, or when it merely starts inside the clause.
                    if ((occurrenceRange.first >= matchEnd && occurrenceRange.last <= matchStart + 1)
                            || (occurrence.range().first >= matchEnd && occurrence.range().first <= matchStart)) {
                        break search;
                    }
                    Set abbreviations3 = RangeUtils.ABBREVIATIONS;
                    int occurrenceSentence = RangeUtils.sentenceIndexOf(sentenceStarts, occurrence.range().first);
                    // outside the clause, the rule still applies when another candidate of the same amount shares its sentence
                    if ((amountCandidate != null ? amountCandidate.value : null) != null && !amounts.isEmpty()) {
                        Iterator siblingIterator = amounts.iterator();
                        while (siblingIterator.hasNext()) {
                            AmountCandidate sibling = (AmountCandidate) siblingIterator.next();
                            if (ObjectUtils.areEqual(sibling.value, amountCandidate.value) && sibling != amountCandidate) {
                                int siblingSentence = RangeUtils.sentenceIndexOf(sentenceStarts, sibling.start);
                                if (siblingSentence == occurrenceSentence) {
                                    break search;
                                }
                            }
                        }
                    }
                }
                // No occurrence of this rule qualified, so the next exclusion rule is tried; once
                // all are exhausted, control falls through to the fallback rules.
                continue;
            }
            // Fallback rules are a second ordered list; finding none sets hitCategory to null so
            // the message continues as a possible transaction.
            Iterator fallbackIterator = PatternSets.fallbackRules.iterator();
            fallback:
            while (true) {
                if (!fallbackIterator.hasNext()) {
                    hitCategory = null;
                    break;
                }
                Family entry = (Family) fallbackIterator.next();
                // BALANCE_ONLY is not considered when a transaction clause was found, so a balance
                // line next to a debit does not hide the debit.
                if (matchRegion != null && entry.reason == ExclusionCause.BALANCE_ONLY) {
                    continue;
                }
                RegexPattern regex = entry.pattern;
                hitCategory = entry.reason;
                List all = CollectionUtils.toList(RegexPattern.findAll(regex, lower));
                if (all.isEmpty()) {
                    continue;
                }
                if (matchRegion != null) {
                    int matchStart = matchRegion.last;
                    int matchEnd = matchRegion.first;
                    // With a clause but no chosen amount, no band can be measured and the rule is
                    // skipped.
                    if (amountCandidate == null) {
                        continue;
                    }
                    int amountEnd = amountCandidate.end;
                    int amountStart = amountCandidate.start;
                    String contextSpan = lower.substring(matchEnd, Math.min(matchStart + 1, lower.length()));
                    // Connector words inside the clause are found on the clause text and mapped
                    // through OffsetRangeMapper with the clause range before being compared with
                    // full-text occurrence positions.
                    FileTreeConfig connectorMatches = RegexPattern.findAll(new RegexPattern("\\b(?:trf to|to|at|towards|from)\\b\\s+"), contextSpan);
                    OffsetRangeMapper offset = new OffsetRangeMapper(14, matchRegion);
                    List afterConnectors = CollectionUtils.toList(new FileTreeConfig(connectorMatches, offset, 4));
                    occurrences:
                    for (Object element : all) {
                        MatchResult occurrence = (MatchResult) element;
                        IntRange occurrenceRange = occurrence.range();
                        if (occurrenceRange.first >= matchEnd && occurrenceRange.last <= matchStart + 1) {
                            // occurrences right after a connector word name the other party, not the message type
                            for (Object connector : afterConnectors) {
                                IntRange connectorRange = (IntRange) connector;
                                int occurrenceStart = occurrence.range().first;
                                if (connectorRange.first <= occurrenceStart && occurrenceStart <= connectorRange.last) {
                                    continue occurrences;
                                }
                            }
                            // The occurrence must start or end within 25 characters of the amount.
                            // Example: an amount spanning 40 to 46 gives a band from 15 to 71, so
                            // an occurrence at 80 to 90 is ignored.
                            int bandStart = amountStart - 25;
                            int bandEnd = amountEnd + 25;
                            int occurrenceStart = occurrence.range().first;
                            if (bandStart > occurrenceStart || occurrenceStart > bandEnd) {
                                int occurrenceEnd = occurrence.range().last;
                                if (bandStart > occurrenceEnd || occurrenceEnd > bandEnd) {
                                    continue;
                                }
                            }
                            // CASHBACK is not accepted for a message that says the money was
                            // credited to the user's account; such occurrences are passed over
                            // here.
                            if (hitCategory != ExclusionCause.CASHBACK || !SmsClassifier.creditedToAccountRule.containsMatchIn(lower)) {
                                // PROMO is refined by the matched words: cashback wording becomes
                                // CASHBACK, reward, coin or point wording becomes REWARD, and
                                // loan, approval, eligibility or limit wording becomes LOAN_OFFER.
                                if (hitCategory == ExclusionCause.PROMO) {
                                    String cueText = occurrence.matcher.group();
                                    String lowerCue = cueText.toLowerCase(Locale.ROOT);
                                    if (StringUtils.contains(lowerCue, "cashback", false) || StringUtils.contains(lowerCue, "cash back", false)) {
                                        hitCategory = ExclusionCause.CASHBACK;
                                    }
                                    else if (StringUtils.contains(lowerCue, "reward", false) || StringUtils.contains(lowerCue, "coin", false) || StringUtils.contains(lowerCue, "point", false)) {
                                        hitCategory = ExclusionCause.REWARD;
                                    }
                                    else if (StringUtils.contains(lowerCue, "loan", false) || StringUtils.contains(lowerCue, "approved", false) || StringUtils.contains(lowerCue, "eligible", false) || StringUtils.contains(lowerCue, "limit", false)) {
                                        hitCategory = ExclusionCause.LOAN_OFFER;
                                    }
                                    else {
                                        hitCategory = ExclusionCause.PROMO;
                                    }
                                }
                                break fallback;
                            }
                        }
                    }
                    continue;
                }
                // Without a clause, any match fires, except CASHBACK beside credited-to-account
                // wording when an account number is also present; that case moves on to the next
                // fallback rule.
                if (hitCategory != ExclusionCause.CASHBACK || !SmsClassifier.creditedToAccountRule.containsMatchIn(lower)) {
                    break;
                }
                RegexPattern accountPattern = CardNumberExtractor.ACCOUNT_PATTERN;
                if (CardNumberExtractor.pickAccountNumberOrDefault(6, original, null) == null) {
                    break;
                }
            }
            break;
        }
        SenderTrust bankTrust = SenderTrust.BANK;
        if (hitCategory != null) {
            BalanceUpdate balanceUpdate;
            // A balance snapshot is attached only to BALANCE_ONLY hits from bank-trusted senders
            // that are not allowlisted.
            if (hitCategory == ExclusionCause.BALANCE_ONLY && trust == bankTrust && !allowlisted) {
                balanceUpdate = parseBalanceUpdate(sms, bank, ts, zone);
            }
            else {
                balanceUpdate = null;
            }
            // Statement, bill-due and EMI hits also carry the parsed card message; other
            // categories carry none.
            CardMessageResult card = SmsClassifier.statementTypes.contains(hitCategory)
                    ? CardMessageParser.parseCardMessage(sms, trust, bank, allowlisted, ts, zone)
                    : null;
            return new ExcludedRecord(hitCategory, null, balanceUpdate, card, 2);
        }
        // With no category hit, a card message still ends parsing when it is an EMI notice or when
        // no direction span exists. Ordinals 0, 1 and 2 map to STATEMENT, BILL_DUE and
        // EMI_CONVERSION.
        CardMessageResult card = CardMessageParser.parseCardMessage(sms, trust, bank, allowlisted, ts, zone);
        if (card != null) {
            MessageKind kind = card.kind;
            if (kind == MessageKind.EMI || amountSpans.isEmpty()) {
                int ordinal = kind.ordinal();
                ExclusionCause reason;
                if (ordinal == 0) {
                    reason = ExclusionCause.STATEMENT;
                }
                else if (ordinal != 1) {
                    if (ordinal != 2) {
                        Check.noWhenBranchMatched();
                        return null;
                    }
                    reason = ExclusionCause.EMI_CONVERSION;
                }
                else {
                    reason = ExclusionCause.BILL_DUE;
                }
                return new ExcludedRecord(reason, null, null, card, 6);
            }
        }
        // Without a usable amount, the only possible output is a balance-only record or
        // ParseUnrecognized.
        if (amountCandidate == null) {
            return balanceOnlyFallback(primary, amountSpans, orderedVerbs, trust, allowlisted, sms, bank, ts, zone);
        }
        AmountEntry amount = amountCandidate.value;
        if (amount == null) {
            return balanceOnlyFallback(primary, amountSpans, orderedVerbs, trust, allowlisted, sms, bank, ts, zone);
        }
        // txnRef is held as senderBankCode and upiRef as senderAccount; together they raise
        // confidence and fill the reference fields of the result.
        ParsedSms from = ParsedSms.parse(original, false);
        String senderBankCode = from.txnRef;
        String senderAccount = from.upiRef;
        String accountDigits = CardNumberExtractor.pickAccountNumberOrDefault(4, original, from.phoneRanges);
        String bankName = bank != null ? bank.code : null;
        List categoryRules2 = SmsRules.rules;
        // rules for the sender's bank are tried first
        ArrayList bankRules = new ArrayList();
        Iterator bankRuleIterator = categoryRules2.iterator();
        while (bankRuleIterator.hasNext()) {
            Object element = bankRuleIterator.next();
            SmsRule rule = (SmsRule)element;
            if (bankName != null && rule.banks.contains(bankName)) {
                bankRules.add(element);
            }
        }
        ArrayList genericRules = new ArrayList();
        Iterator genericRuleIterator = categoryRules2.iterator();
        while (genericRuleIterator.hasNext()) {
            Object element = genericRuleIterator.next();
            SmsRule rule = (SmsRule)element;
            // Generic rules are all rules not already in bankRules, so each rule appears once and
            // the bank-specific ones keep their list order ahead.
            if (!bankRules.contains(rule)) {
                genericRules.add(element);
            }
        }
        // The first rule whose regex finds a match in the original text wins. Its extractor
        // output, read as an ExtractedHint, can override direction, method, instrument, name and
        // payee.
        ArrayList allRules = CollectionUtils.plus(bankRules, genericRules);
        Iterator allRuleIterator = allRules.iterator();
        Pair categoryRule = null;
        while (allRuleIterator.hasNext()) {
            Object element = allRuleIterator.next();
            SmsRule rule = (SmsRule) element;
            MatchResult amountAnchorOccurrence = RegexPattern.find(rule.regex, original);
            if (amountAnchorOccurrence != null) {
                Object extracted = rule.extractor.invoke(amountAnchorOccurrence);
                categoryRule = new Pair(rule, extracted);
                break;
            }
        }
        IntRange primarySpan;
        if (primary != null) {
            primarySpan = primary.span;
        }
        else {
            primarySpan = null;
        }
        IntRange anchorSpan = primarySpan;
        List anchoredSpanMatches;
        // Direction comes from the first direction span starting inside the clause, and otherwise
        // from the first span anywhere in the text.
        if (anchorSpan != null) {
            ArrayList anchoredSpanMatches1 = new ArrayList();
            Iterator anchoredIterator = amountSpans.iterator();
            while (anchoredIterator.hasNext()) {
                Object element = anchoredIterator.next();
                SpanMatch sm = (SpanMatch)element;
                int spanStart = sm.range.first;
                if (anchorSpan.first <= spanStart && spanStart <= anchorSpan.last) {
                    anchoredSpanMatches1.add(element);
                }
            }
            anchoredSpanMatches = anchoredSpanMatches1;
        }
        else {
            anchoredSpanMatches = EmptyLists.INSTANCE;
        }
        SpanMatch spanMatch = (SpanMatch) CollectionUtils.firstOrNull(anchoredSpanMatches);
        if (spanMatch == null) {
            spanMatch = (SpanMatch) CollectionUtils.firstOrNull(amountSpans);
        }
        PaymentDirection finalDirection;
        if (spanMatch != null) {
            finalDirection = spanMatch.direction;
        }
        else {
            finalDirection = null;
        }
        // The later assignments win over earlier ones. The order is span direction, then a fixed
        // literal pattern that forces DEBIT, then the rule hint, then the thank-you and
        // credited-towards-card phrases that force CREDIT.
        Pattern applicationPattern3 = Pattern.compile("money deposited~", 66);
        if (applicationPattern3.matcher(original).find()) {
            finalDirection = PaymentDirection.DEBIT;
        }
        if (categoryRule != null) {
            ExtractedHint categoryHint = (ExtractedHint) categoryRule.second;
            if (categoryHint != null) {
                finalDirection = categoryHint.direction;
            }
        }
        boolean thankYou = SmsClassifier.thankYouPaymentRule.containsMatchIn(lower);
        PaymentDirection creditDirection = PaymentDirection.CREDIT;
        if (thankYou) {
            finalDirection = creditDirection;
        }
        else {
            Pattern creditedToCardPattern = Pattern.compile("credited towards your .{0,40}credit card", 66);
            if (creditedToCardPattern.matcher(original).find()) {
                finalDirection = creditDirection;
            }
        }
        // Instrument detection stops at the first hit: credit-card wording, then debit-card
        // wording, wallet or gift-card wording, UPI Lite wording, an account number, and finally
        // UNKNOWN.
        boolean cardContext = matchesCaseInsensitive(lower, "credit card|\\bcc\\b|avl (?:lmt|limit)|available limit|block cc|avbl limit|avl\\. limit|\\bbobcard\\b|amex|sbm one|cardmember|credited to your card");
        RegexPattern upiLitePattern = SmsClassifier.upiLiteRule;
        Instrument detectedInstrument;
        if (cardContext) {
            detectedInstrument = Instrument.CREDIT_CARD;
        }
        else if (matchesCaseInsensitive(lower, "debit ?card|\\bdc\\b|block dc")) {
            detectedInstrument = Instrument.DEBIT_CARD;
        }
        else if (matchesCaseInsensitive(lower, "wallet|gift card|meal card")) {
            detectedInstrument = Instrument.WALLET;
        }
        else if (upiLitePattern.containsMatchIn(lower)) {
            detectedInstrument = Instrument.UPI_LITE;
        }
        else if (accountDigits != null) {
            detectedInstrument = Instrument.ACCOUNT;
        }
        else {
            detectedInstrument = Instrument.UNKNOWN;
        }
        Instrument instrumentGuess = detectedInstrument;
        // For an allowlisted sender, an unknown or account instrument is read as CREDIT_CARD
        // unless a debit card is mentioned.
        if (allowlisted && (instrumentGuess == Instrument.UNKNOWN || instrumentGuess == Instrument.ACCOUNT)) {
            Pattern debitCardPattern = Pattern.compile("debit ?card|\\bdc\\b");
            boolean debitCardMention = debitCardPattern.matcher(lower).find();
            if (!debitCardMention) {
                instrumentGuess = Instrument.CREDIT_CARD;
            }
        }
        int i;
        // With no direction, only bank-trusted senders continue. Card and wallet instruments, or
        // "successful", "processed" or "paid" wording, make the code assume DEBIT and set i to 1,
        // which later caps confidence at 0.6.
        if (finalDirection == null) {
            if (trust != bankTrust) {
                return ParseUnrecognized.INSTANCE;
            }
            if (instrumentGuess != Instrument.CREDIT_CARD
                    && instrumentGuess != Instrument.DEBIT_CARD
                    && instrumentGuess != Instrument.WALLET) {
                Pattern debitVerbPattern = Pattern.compile("successful|processed|\\bpaid\\b", 66);
                boolean debitCued = debitVerbPattern.matcher(lower).find();
                if (!debitCued) {
                    return balanceOnlyFallback(primary, amountSpans, orderedVerbs, trust, allowlisted, sms, bank, ts, zone);
                }
            }
            finalDirection = PaymentDirection.DEBIT;
            i = 1;
        }
        else {
            i = 0;
        }
        String instrumentDigits = accountDigits;
        if (finalDirection == creditDirection) {
            // For credits, the account digits are picked again with the extra flag set to true
            // instead of reusing the earlier pick.
            instrumentDigits = CardNumberExtractor.pickAccountNumber(original, from.phoneRanges, true);
        }
        if (trust == SenderTrust.UNKNOWN_HEADER || trust == SenderTrust.NONE) {
            // The link test counts only when no UPI or transaction reference was parsed and no
            // balance figure exists, so a bare link with an amount counts as spam.
            boolean linkAnchored;
            if (SmsClassifier.linkRule.containsMatchIn(original)
                    && senderAccount == null && senderBankCode == null
                    && extractAmount(sms, amountCandidate) == null) {
                linkAnchored = true;
            }
            else {
                linkAnchored = false;
            }
            MatchResult promoMatch = RegexPattern.find(SmsClassifier.promoRule, lower);
            // For weak senders, promo wording ends parsing. Loan-style cues give LOAN_OFFER, code,
            // claim or game cues give PROMO, and any other promo cue gives SPAM; this check runs
            // before the link test.
            if (promoMatch != null) {
                String cue = promoMatch.matcher.group();
                Pattern applicationPattern4 = Pattern.compile("pre-?approved|credit line|no documents|can be credited");
                ExclusionCause reason = ExclusionCause.LOAN_OFFER;
                if (!applicationPattern4.matcher(cue).find()) {
                    Pattern applicationPattern5 = Pattern.compile("use code|claim|winning|tournament|play");
                    if (applicationPattern5.matcher(cue).find()) {
                        reason = ExclusionCause.PROMO;
                    }
                    else {
                        reason = ExclusionCause.SPAM;
                    }
                }
                return new ExcludedRecord(reason, null, null, null, 14);
            }
            if (linkAnchored) {
                return new ExcludedRecord(ExclusionCause.SPAM, null, null, null, 14);
            }
        }
        // An unknown header needs either account digits or an account word, and also at least one
        // direction span; missing either makes it NOT_ALLOWLISTED.
        if (trust == SenderTrust.UNKNOWN_HEADER && (instrumentDigits == null && !SmsClassifier.accountWordRule.containsMatchIn(lower) || amountSpans.isEmpty())) {
            ExclusionCause reason = ExclusionCause.NOT_ALLOWLISTED;
            return new ExcludedRecord(reason, null, null, null, 14);
        }
        // Card, POS or ATM wording stops a bare "rrn" reference from being read as UPI in the
        // cascade below.
        boolean upiDebitMarker = containsCaseInsensitive(lower, "debit ?card|card no|\\bpos\\b|\\batm\\b");
        PaymentKind rawMethod;
        // Method detection takes the first match, so order matters: reversal beats refund, UPI
        // Lite beats plain UPI, and ATM beats UPI. Example: "upi refund" yields REFUND.
        if (containsCaseInsensitive(lower, "reversed|reversal|credited back|\\brevupi\\b|\\brev[- ]upi\\b")) {
            rawMethod = PaymentKind.REVERSAL;
        }
        else if (containsCaseInsensitive(lower, "\\brefund")) {
            rawMethod = PaymentKind.REFUND;
        }
        else if (upiLitePattern.containsMatchIn(lower)) {
            rawMethod = PaymentKind.UPI_LITE;
        }
        else if (containsCaseInsensitive(lower, "autopay|auto-pay|mandate .{0,100}executed|standing instruction|e-mandate .{0,60}processed|\\bsi\\b")) {
            rawMethod = PaymentKind.AUTOPAY;
        }
        else if (containsCaseInsensitive(lower, "\\bnach\\b|\\bach (?:dr|cr)|achcr|achdr|\\becs\\b|umrn")) {
            rawMethod = PaymentKind.NACH;
        }
        else if (containsCaseInsensitive(lower, "\\batm\\b|withdrawn|withdrawal|cash wdl|nfscash|\\bnfs\\b|\\bcam\\*|atm-wdl|\\bnfs\\*")) {
            rawMethod = PaymentKind.ATM;
        }
        else if (containsCaseInsensitive(lower, "upi|\\bvpa\\b|@[a-z]{2,}(?![a-z]|\\.(?:com|in|club|co|net|org|io|me)\\b)|\\bp2[am]/")) {
            rawMethod = PaymentKind.UPI;
        }
        else if (senderAccount != null && containsCaseInsensitive(lower, "\\brrn\\b") && !upiDebitMarker) {
            rawMethod = PaymentKind.UPI;
        }
        else if (containsCaseInsensitive(lower, "\\bimps")) {
            rawMethod = PaymentKind.IMPS;
        }
        else if (containsCaseInsensitive(lower, "\\bneft\\b|\\brtgs\\b")) {
            rawMethod = PaymentKind.NEFT;
        }
        else if (containsCaseInsensitive(lower, "card(?!s\\b)") && containsCaseInsensitive(lower, "spent|used|txn|transaction|\\bpos\\b|purchase|\\bat |debited on|paid .{0,30}with .{0,20}card")) {
            rawMethod = PaymentKind.CARD;
        }
        else if (containsCaseInsensitive(lower, "spent .{0,20}\\bat\\b|\\bsms block ?card\\b|\\bblockcard\\b")) {
            rawMethod = PaymentKind.CARD;
        }
        else if (containsCaseInsensitive(lower, "netbanking|net banking|net bkg|online banking|internet banking|billdesk|\\binb\\b")) {
            rawMethod = PaymentKind.NETBANKING;
        }
        else if (containsCaseInsensitive(lower, "wallet|gift card|apay balance|meal card|famx|payzapp")) {
            rawMethod = PaymentKind.WALLET;
        }
        else {
            rawMethod = PaymentKind.UNKNOWN;
        }
        PaymentKind method = rawMethod;
        if (categoryRule != null) {
            ExtractedHint categoryHint = (ExtractedHint) categoryRule.second;
            if (categoryHint != null) {
                PaymentKind categoryMethod = categoryHint.method;
                if (categoryMethod != null) {
                    // the rule's method wins unless the detected one ranks higher
                    List applicationPriorityOrder2 = PaymentKind.priorityOrder;
                    int categoryRank = applicationPriorityOrder2.indexOf(categoryMethod);
                    int currentRank = applicationPriorityOrder2.indexOf(method);
                    if (categoryRank <= currentRank) {
                        method = categoryMethod;
                    }
                }
            }
        }
        Instrument instrument;
        ExtractedHint instrumentHint;
        // The rule hint's instrument is used when present. Otherwise the guess is used, except
        // that ACCOUNT without any digits drops to UNKNOWN.
        if (categoryRule == null || (instrumentHint = (ExtractedHint) categoryRule.second) == null || (instrument = instrumentHint.instrument) == null) {
            if (instrumentGuess == Instrument.ACCOUNT && instrumentDigits == null) {
                instrument = Instrument.UNKNOWN;
            }
            else {
                instrument = instrumentGuess;
            }
        }
        if (instrument == Instrument.UNKNOWN && method == PaymentKind.UPI_LITE) {
            instrument = Instrument.UPI_LITE;
        }
        // A card or unknown method on a credit card with a UPI reference is treated as a UPI
        // payment from the card.
        if ((method == PaymentKind.CARD || method == PaymentKind.UNKNOWN)
                && instrument == Instrument.CREDIT_CARD && senderAccount != null) {
            method = PaymentKind.UPI;
        }
        List nameMatches = PayeeNames.extract(original, SenderConfig.EMPTY);
        ExtractedHint hint2;
        String counterparty;
        // The counterparty comes from the rule's name, else the first extracted name not marked
        // excluded, else the first extracted name of any kind, else null.
        if (categoryRule == null || (hint2 = (ExtractedHint) categoryRule.second) == null || (counterparty = hint2.name) == null) {
            NameMatch firstName = null;
            Iterator nameIterator = nameMatches.iterator();
            while (nameIterator.hasNext()) {
                NameMatch nameMatch = (NameMatch) nameIterator.next();
                if (!nameMatch.excluded) {
                    firstName = nameMatch;
                    break;
                }
            }
            if (firstName != null) {
                counterparty = firstName.name;
            }
            else {
                NameMatch anyName = (NameMatch) CollectionUtils.firstOrNull(nameMatches);
                counterparty = anyName != null ? anyName.name : null;
            }
        }
        ExtractedHint hint;
        String provisionalMerchant;
        // The payee comes from the rule hint. Otherwise, for debits, a label line followed by a
        // name line is tried, then the VPA handle before '/', then the direction-specific label
        // patterns.
        if (categoryRule == null || (hint = (ExtractedHint) categoryRule.second) == null || (provisionalMerchant = hint.payee) == null) {
            provisionalMerchant = null;
            if (finalDirection == PaymentDirection.DEBIT) {
                // a label line ("paid to" and the like) followed by the payee on the next line
                RegexPattern namePattern = PayeeNames.pattern;
                ArrayList lines = (ArrayList) sms.third;
                int lastLine = lines.size() - 1;
                for (int line = 0; line < lastLine; line++) {
                    if (PayeeNames.labelLinePattern.matches(StringUtils.trim((String) lines.get(line)).toString())) {
                        String nextLine = StringUtils.trim((String) lines.get(line + 1)).toString();
                        // A next line that starts with balance, info, reference or UPI wording is
                        // not taken as a payee, and the search moves on to later label lines.
                        Pattern noisePattern = Pattern.compile("^(?:avl|avbl|available|not you|sms|info|bal|ref|upi)\\b", 66);
                        if (!noisePattern.matcher(nextLine).find()) {
                            provisionalMerchant = PayeeNames.extractName(nextLine);
                            if (provisionalMerchant != null) {
                                break;
                            }
                        }
                    }
                }
            }
            if (provisionalMerchant == null) {
                RegexPattern namePattern = PayeeNames.pattern;
                String vpa = from.vpa;
                if (vpa == null || (provisionalMerchant = PayeeNames.extractName(StringUtils.substringBefore(vpa, '/'))) == null) {
                    Iterable labels = finalDirection == PaymentDirection.DEBIT ? PayeeNames.debitLabels : PayeeNames.creditLabels;
                    find_label:
                    for (Object labelObject : labels) {
                        RegexPattern label = (RegexPattern) labelObject;
                        // Read on the lines as they were, so a name stops at a line break.
                        FileTreeConfig groupMatches = RegexPattern.findAll(label, String.join("\n", (ArrayList) sms.third));
                        LazySequenceIterator matchIterator = new LazySequenceIterator(groupMatches);
                        while (matchIterator.hasNext()) {
                            MatchResult match = (MatchResult) matchIterator.next();
                            String candidate = (String) ((GroupValueList) match.groups()).get(1);
                            MatchResult leadingMatch = RegexPattern.find(PayeeNames.pattern, candidate);
                            // A captured text that starts with a PayeeNames.pattern match at index
                            // 0 is skipped, and the search moves on to the next label match.
                            if (leadingMatch != null && leadingMatch.range().first == 0) {
                                continue;
                            }
                            provisionalMerchant = PayeeNames.extractName(candidate);
                            if (provisionalMerchant != null) {
                                break find_label;
                            }
                        }
                    }
                }
            }
        }
        AmountEntry balance;
        // Credit-card messages get no balance, because their figures are limits rather than
        // account balances.
        if (instrument == Instrument.CREDIT_CARD) {
            balance = null;
        }
        else {
            balance = extractAmount(sms, amountCandidate);
        }
        String bankCode = bank != null ? bank.code : null;
        // The month-first flag is set for two fixed bank codes and the next flag for one other
        // code; both change how BalanceRegex reads dates in the text.
        boolean monthFirstBank = ObjectUtils.areEqual(bankCode, "jupiter") || ObjectUtils.areEqual(bankCode, "csb");
        LastCapture capture = BalanceRegex.parseDateTime(original, ts, zone, monthFirstBank, ObjectUtils.areEqual(bankCode, "kvb"), null, 80);
        if (capture != null) {
            long captureMillis = capture.at;
            // a finer date more than two days from the receive time keeps only day precision
            if (capture.precision != DatePrecision.DAY && Math.abs(captureMillis - ts) > 172800000L) {
                capture = new LastCapture(captureMillis, DatePrecision.DAY);
            }
        }
        // A thank-you payment received as a credit is always CC_BILL; every other combination goes
        // through detectAccountKind.
        AccountKind kind = thankYou && finalDirection == creditDirection
                ? AccountKind.CC_BILL : SmsClassifier.detectAccountKind(lower, finalDirection, method, instrument, provisionalMerchant);
        // Confidence: an inferred direction gives 0.6; a matched rule with digits and a reference
        // gives 0.95; a matched rule alone gives 0.9; otherwise 0.75. NONE trust is capped at 0.8
        // and UNKNOWN_HEADER is fixed at 0.5. Example: rule, digits and upiRef from a NONE sender
        // gives 0.8.
        double warning;
        if (i != 0) {
            warning = 0.6;
        }
        else if (categoryRule != null && instrumentDigits != null && (senderAccount != null || senderBankCode != null)) {
            warning = 0.95;
        }
        else if (categoryRule != null) {
            warning = 0.9;
        }
        else {
            warning = 0.75;
        }
        double capped = trust == SenderTrust.NONE ? Math.min(warning, 0.8) : warning;
        double confidence = trust == SenderTrust.UNKNOWN_HEADER ? 0.5 : capped;
        int appOnly;
        // For the fixed app header without the word "upi", the UPI reference moves out of the
        // reference slot and into the bank-reference slot.
        if (isAppArtifact) {
            Pattern upiPattern = Pattern.compile("\\bupi\\b");
            if (!upiPattern.matcher(lower).find()) {
                appOnly = 1;
            }
            else {
                appOnly = 0;
            }
        }
        else {
            appOnly = 0;
        }
        String senderBankName = bank != null ? bank.code : null;
        String reference = appOnly != 0 ? null : senderAccount;
        String appReference = null;
        if (appOnly != 0) {
            appReference = senderAccount;
        }
        if (appReference == null) {
            // When no reference was moved, a missing txnRef is filled from the first general
            // reference found by ParsedSms.
            if (senderBankCode == null) {
                senderBankCode = (String) CollectionUtils.firstOrNull(from.references);
            }
        }
        else {
            senderBankCode = appReference;
        }
        ParsedTransaction tx = new ParsedTransaction(finalDirection, method, amount, instrument, instrumentDigits, senderBankName, provisionalMerchant, counterparty, reference, senderBankCode, balance, capture, kind, confidence);
        // Banks flagged for app confirmation wrap every non-wallet transaction in an
        // APP_CONFIRMATION exclusion, which still carries the built transaction.
        if (bank != null && bank.appConfirmation && instrument != Instrument.WALLET) {
            ExclusionCause reason = ExclusionCause.APP_CONFIRMATION;
            return new ExcludedRecord(reason, tx, null, null, 12);
        }
        return new ParseSuccess(tx, trust);
    }

    /**
     * A balance-only record is produced only when nothing transactional was found: no clause, no
     * direction spans, no verbs, a bank sender and no allowlist. Every other case is
     * ParseUnrecognized.
     */
    public static final FilterOutcome balanceOnlyFallback(TxClause primary, ArrayList amounts, List verbs, SenderTrust trust, boolean allowlisted, SmsText sms, BankInfo bank, long ts, ZoneId zone) {
        // Every caller passes the direction-span list as amounts, so "no amounts" here means no
        // direction wording was found.
        if (primary == null && amounts.isEmpty() && verbs.isEmpty() && trust == SenderTrust.BANK && !allowlisted) {
            BalanceUpdate update = parseBalanceUpdate(sms, bank, ts, zone);
            if (update != null) {
                return new ExcludedRecord(ExclusionCause.BALANCE_ONLY, null, update, null, 10);
            }
        }
        return ParseUnrecognized.INSTANCE;
    }

    /**
     * Every rule built here uses flag 0; rules in this file are matched against the lowercase
     * text, the original text or the sender header as each caller chooses.
     */
    public static RegexPattern compileRule(String pattern) {
        RegexPattern rx = new RegexPattern(pattern, 0);
        return rx;
    }

    /**
     * Pairs the first span (in the given order) that has a reachable amount with its
     * nearest candidate and returns the clause covering both sentences.
     */
    public static TxClause findBestMatch(SmsText sms, ArrayList boundaries, List verbRanges, ArrayList candidates) {
        String original = sms.first;
        // Excluded candidates are dropped once up front, so no verb can pair with them.
        ArrayList activeCandidates = new ArrayList();
        Iterator candidateIterator = candidates.iterator();
        while (candidateIterator.hasNext()) {
            Object element = candidateIterator.next();
            AmountCandidate candidate = (AmountCandidate)element;
            if (!candidate.excluded) {
                activeCandidates.add(element);
            }
        }
        Iterator verbIterator = verbRanges.iterator();
        AmountCandidate best;
        IntRange bestVerb;
        int verbSentence;
        // Verbs are tried in the given order. The loop stops at the first verb that has at least
        // one reachable candidate, and returns null when the verbs run out.
        do {
            best = null;
            if (!verbIterator.hasNext()) {
                return null;
            }
            bestVerb = (IntRange)verbIterator.next();
            Set abbreviations = RangeUtils.ABBREVIATIONS;
            int verbSentenceEnd = bestVerb.last;
            verbSentence = RangeUtils.sentenceIndexOf(boundaries, bestVerb.first);
            Iterator activeIterator = activeCandidates.iterator();
            int bestDistance = Integer.MAX_VALUE;
            while (activeIterator.hasNext()) {
                AmountCandidate candidate = (AmountCandidate)activeIterator.next();
                Set abbreviations2 = RangeUtils.ABBREVIATIONS;
                int candidateStart = candidate.start;
                int candidateSentence = RangeUtils.sentenceIndexOf(boundaries, candidateStart);
                if (candidateSentence != verbSentence) {
                    int boundaryDistance = Math.min(candidateSentence, verbSentence);
                    int boundaryGap = Math.max(candidateSentence, verbSentence);
                    int gapSize = boundaryGap - boundaryDistance;
                    boolean joined = false;
                    // Different sentences pair up when they are at most two apart and every
                    // boundary at indices low through high-1 is soft. Example: verb in sentence 1
                    // and amount in sentence 2 join when boundary 1 is a flagged space.
                    if (gapSize <= 2) {
                        // sentences separated only by soft boundaries still pair up
                        joined = true;
                        IntRange between = Ranges.until(boundaryDistance, boundaryGap);
                        if (!(between instanceof Collection && ((Collection) between).isEmpty())) {
                            IntIterator indexIterator = (IntIterator) between.iterator();
                            while (indexIterator.hasMore) {
                                if (!((Boundary)boundaries.get(indexIterator.nextInt())).sentenceEnd) {
                                    joined = false;
                                    break;
                                }
                            }
                        }
                    }
                    // One hard boundary can still be crossed when the amount follows the verb
                    // within 0 to 6 characters and the gap holds only punctuation or spaces.
                    // Example: a verb ending at 20 and an amount at 23 with ". " between them pair
                    // up.
                    if (!joined && gapSize == 1 && candidateStart > verbSentenceEnd) {
                        // an amount right after the boundary, separated only by punctuation
                        String lower = sms.second;
                        int gapStart = verbSentenceEnd + 1;
                        int distance2 = candidateStart - gapStart;
                        if (distance2 >= 0 && distance2 < 7) {
                            String gapText = lower.substring(gapStart, candidateStart);
                            boolean meaningful = false;
                            for (int index = 0; index < gapText.length(); index = index + 1) {
                                if (Character.isLetterOrDigit(gapText.charAt(index))) {
                                    meaningful = true;
                                    break;
                                }
                            }
                            joined = !meaningful;
                        }
                    }
                    if (!joined) {
                        continue;
                    }
                }
                // The score is the distance plus 1000 for another sentence plus 10000 for a BARE
                // amount, and the lowest score wins. Example: a same-sentence BARE amount 5 away
                // scores 10005, so a non-bare amount 30 away in the next sentence, scoring 1030,
                // wins.
                int cardPenalty;
                if (candidate.form == AmountForm.BARE) {
                    cardPenalty = 10000;
                }
                else {
                    cardPenalty = 0;
                }
                int candidateDistance;
                // The distance is measured from the verb's last index when the amount starts at or
                // after it, from the amount's end to the verb's start when the amount is before
                // it, and is 0 when they overlap.
                if (candidateStart >= verbSentenceEnd) {
                    candidateDistance = candidateStart - verbSentenceEnd;
                }
                else if (bestVerb.first >= candidate.end) {
                    candidateDistance = bestVerb.first - candidate.end;
                }
                else {
                    candidateDistance = 0;
                }
                int sentencePenalty;
                if (candidateSentence != verbSentence) {
                    sentencePenalty = 1000;
                }
                else {
                    sentencePenalty = 0;
                }
                int penalty = sentencePenalty + (candidateDistance + cardPenalty);
                if (penalty < bestDistance) {
                    bestDistance = penalty;
                    best = candidate;
                }
            }
        } while (best == null);
        Set abbreviations3 = RangeUtils.ABBREVIATIONS;
        int amountSentence = RangeUtils.sentenceIndexOf(boundaries, best.start);
        int startSentence = Math.min(amountSentence, verbSentence);
        int endSentence = Math.max(amountSentence, verbSentence);
        // The clause runs from the start of the earlier sentence to the end of the later one;
        // Math.max keeps the end from falling before the start.
        int startBoundary = RangeUtils.sentenceRange(boundaries, startSentence, original.length()).first;
        int endBoundary = RangeUtils.sentenceRange(boundaries, endSentence, original.length()).last;
        IntRange span = new IntRange(startBoundary, Math.max(startBoundary, endBoundary), 1);
        return new TxClause(bestVerb, best, span);
    }

    /**
     * Returns the first matching kind in a fixed order: cash withdrawal, cash deposit, card bill
     * (three routes), wallet load, own account, then loan repayment. It returns null when none
     * applies; the checks run on the lowercase body, and a few also run on the counterparty.
     */
    public static AccountKind detectAccountKind(String lower, PaymentDirection direction, PaymentKind method, Instrument instrument, String counterparty) {
        String londitCounterparty;
        // A null counterparty becomes an empty string so the counterparty patterns below can run
        // without a null check.
        if (counterparty != null) {
            londitCounterparty = counterparty.toLowerCase(Locale.ROOT);
        }
        else {
            londitCounterparty = "";
        }
        String lowerAccountCounterparty = londitCounterparty;
        if (method == PaymentKind.ATM && direction == PaymentDirection.DEBIT) {
            return AccountKind.CASH_WITHDRAWAL;
        }
        // Explicit cash-deposit wording applies in either direction; the looser "by cash" counts
        // only for credits.
        if (findCaseInsensitive(lower, "cash deposit|\\bcdm\\b|deposited (?:by|in) cash|\\bcash (?:(?:rs\\.?|inr|\u20b9)\\s*)?[\\d,.]+ (?:has been )?deposited|cash acceptor")
                || (direction == PaymentDirection.CREDIT && findCaseInsensitive(lower, "\\bby cash\\b"))) {
            return AccountKind.CASH_DEPOSIT;
        }
        if (direction == PaymentDirection.DEBIT && !findCaseInsensitive(lower, "thank(?:s| you) for using")) {
            // A debit on the credit card itself is a bill payment only without fee, charge, spend
            // or purchase wording. It also needs bill phrasing, or a towards-credit-card phrase
            // together with a debited-from-account phrase.
            if (instrument == Instrument.CREDIT_CARD && !feeRule.containsMatchIn(lower) && !spentRule.containsMatchIn(lower)
                    && (findCaseInsensitive(lower, "credit card bill|card bill payment|towards .{0,30}credit card payment")
                    || (creditCardBillRule.containsMatchIn(lower) && debitedFromAccountRule.containsMatchIn(lower)))) {
                return AccountKind.CC_BILL;
            }
            // Debits from other instruments count as card bills on bill phrasing, a card-like
            // counterparty, or payment wording for a credit card; "for your credit card" is
            // excluded by the lookahead.
            if (instrument != Instrument.CREDIT_CARD
                    && (findCaseInsensitive(lower, "credit card bill|card bill payment|towards .{0,30}credit card payment")
                    || creditCardRule.containsMatchIn(lowerAccountCounterparty)
                    || findCaseInsensitive(lower, "for (?!your\\b).{0,30}credit c(?:ard)?\\b|(?:payment|pymt|bill|paid|paying) .{0,30}(?:to|towards|for) .{0,30}credit card"))) {
                return AccountKind.CC_BILL;
            }
        }
        // A credit on a credit card that mentions payment and has no refund, reversal or cashback
        // wording is a bill payment received.
        if (direction == PaymentDirection.CREDIT && instrument == Instrument.CREDIT_CARD
                && findCaseInsensitive(lower, "payment") && !refundRule.containsMatchIn(lower)) {
            return AccountKind.CC_BILL;
        }
        if (direction == PaymentDirection.CREDIT && findCaseInsensitive(lower, "credited towards your .{0,40}credit card")) {
            return AccountKind.CC_BILL;
        }
        // Wallet, UPI Lite or FASTag top-ups match on the body, or on a counterparty named like a
        // wallet; "fastag ... credited" counts only for credits.
        if (findCaseInsensitive(lower, "added to (?:your )?(?:wallet|upi lite|payzapp)|wallet load|add money|\\btop-?up\\b|fastag recharge|recharge of .{0,40} fastag")
                || (direction == PaymentDirection.CREDIT && findCaseInsensitive(lower, "fastag .{0,30}credited"))
                || Pattern.compile("upi ?lite|lite wallet|add money|wallet top").matcher(lowerAccountCounterparty).find()) {
            return AccountKind.WALLET_LOAD;
        }
        if (findCaseInsensitive(lower, "\\bself\\b|own account|to self")) {
            return AccountKind.OWN_ACCOUNT;
        }
        // Loan EMI, recovery or repayment wording matches in either direction; the biller and
        // auto-loan patterns count only for debits.
        if (findCaseInsensitive(lower, "loan .{0,20}(?:emi|instal)|loan recovery|loan repayment")
                || (direction == PaymentDirection.DEBIT && findCaseInsensitive(lower, "\\bbil\\*.{0,20}loan|auto loan"))) {
            return AccountKind.LOAN_REPAYMENT;
        }
        return null;
    }

    /**
     * Compiles with CASE_INSENSITIVE and UNICODE_CASE (flag 66) on every call and reports whether
     * the pattern occurs anywhere in the text.
     */
    public static final boolean findCaseInsensitive(String str, String str2) {
        Pattern pattern = Pattern.compile(str2, 66);
        return pattern.matcher(str).find();
    }

    static {
        // Runs once when the class is loaded; the fields are final, so every call shares the same
        // compiled rules.
        ZoneId of = ZoneId.of("Asia/Kolkata");
        zone = of;
        bankSenderRule = SmsClassifier.compileRule("^\\s*(?:SBIUPI|PHONEPE-MULTI-SMS-VERIFY|YONOREG|UPIACT|HDFCUPI)\\b");
        spamRule = SmsClassifier.compileRule("https?://|www\\.|bit\\.ly|\\bspam\\b|click (?:here|the link)|\\bkyc\\b.{0,30}(?:update|expire)|lottery|prize|claim now");
        debitedRule = SmsClassifier.compileRule("\\b(?:debited|credited|deposited|withdrawn|transferred|spent)\\b");
        upiLiteRule = SmsClassifier.compileRule("(?:via|using|from|through|paid (?:via|using)) (?:your )?upi lite|upi lite (?:wallet|balance|a/c)");
        creditedToAccountRule = SmsClassifier.compileRule("(?:credited to your|sent to your|credited in your) .{0,20}(?:a/?c|account)");
        refundRule = SmsClassifier.compileRule("refund|reversal|reversed|cashback");
        creditCardBillRule = SmsClassifier.compileRule("towards (?:the )?(?:(?:bill )?payment of |bill (?:payment )?of )?(?:your )?(?:(?!(?:on|at|for|in|to|via|using|by|from)\\b)[a-z]+ ){0,3}credit card\\b");
        debitedFromAccountRule = SmsClassifier.compileRule("debited from your (?:(?!(?:credit|card)\\b)[a-z]+ ){0,3}(?:a/?c|account)\\b|your (?:(?!(?:credit|card)\\b)[a-z]+ ){0,3}(?:a/?c|account) (?:(?:no\\.? )?[x*]*\\d{3,6} )?(?:has been |is |was )?debited\\b");
        spentRule = SmsClassifier.compileRule("\\bspent\\b|\\bpurchase|\\bused (?:for|at)\\b");
        feeRule = SmsClassifier.compileRule("towards .{0,30}(?:\\bfee|charges?\\b|\\bemi\\b|interest|gst|\\btax)");
        // Built directly rather than through compileRule; it is the only rule here meant for a
        // counterparty name, which is why it has ^-anchored branches.
        creditCardRule = new RegexPattern("\\bcred\\b|credit card|card bill|cc bill|^(?:sbi|hdfc|icici|axis|kotak|amex|rbl|au|idfc|yes|indusind|bob|citi|hsbc|sc|onecard)\\s*(?:bank\\s*)?(?:credit\\s*)?cards?\\b");
        // The label list includes a lookbehind form, a bare "bal" preceded by a letter and
        // followed by ':'; the figure after an optional parenthesized note and currency prefix is
        // group 1.
        balanceRule = SmsClassifier.compileRule("(?:avl\\.?\\s?bal|avbl\\.?\\s?bal|available balance|avail\\.?\\s?bal|aval bal|new bal(?:ance)?|final balance|total bal|current .{0,10}balance|clr\\.?\\s?bal|clear bal|acbal|avlbal|\\bbal(?:ance)?(?:\\s+after\\s+(?:txn|transaction)|\\s+(?:on|in) your (?:account|a/c))?|(?<=[a-z])bal(?=:))\\.?\\s*(?:\\([^)]{0,40}\\)\\s*)?(?:is|:|-|of)?\\s*(?:(?:rs\\.?\\s*inr|inr\\.?|rs[.:]?|\u20b9)\\s*)?\\*?(-?\\d[\\d,]*(?:\\.\\d{1,3})?)");
        promoRule = SmsClassifier.compileRule("surprised\\?|check now|for details check|can be credited|withdraw (?:your )?money|claim (?:it )?now|use code|no documents|credit line|pre-?approved|valid (?:until|till)|download .{0,30}app (?:and|to) (?:withdraw|claim|get)|congratulations on winning|\\btournament\\b|play (?:more|now)\\b");
        linkRule = SmsClassifier.compileRule("(?:https?://|\\b)[a-z0-9-]{2,15}\\.(?:in|ly|me|io|co|club|link|cc)/\\S+");
        accountWordRule = SmsClassifier.compileRule("\\b(?:a/c|ac|acct|account|card)\\b");
        allowlistRule = CardMessageParser.cardSuffixPattern;
        // setOf builds the set used by buildResult to decide whether a category hit also runs
        // CardMessageParser.
        statementTypes = CollectionUtils.setOf(new ExclusionCause[]{ExclusionCause.STATEMENT, ExclusionCause.BILL_DUE, ExclusionCause.EMI_CONVERSION});
        thankYouPaymentRule = SmsClassifier.compileRule("thank you for (?:the |your )?payment of .{0,40}towards your .{0,40}credit card|(?:we have )?received (?:a |your )?payment of .{0,40}towards your|received as (?:a )?payment towards your");
        // The lazy .{0,80}? lets a few words sit between the balance label and "is" while taking
        // the nearest "is".
        balanceIsRule = SmsClassifier.compileRule("\\b(?:avl|avbl|avail|available|total avail|clr|clear)?\\.?\\s*bal(?:ance)?\\b.{0,80}?\\bis\\s*(?:the\\s*)?(?:rs\\.?\\s*inr|inr\\.?|rs[.:]?|\u20b9)\\s*(-?\\s?\\d[\\d,]*(?:\\.\\d{1,3})?)");
        balanceIsBeforeRule = SmsClassifier.compileRule("(?:rs\\.?\\s*inr|inr\\.?|rs[.:]?|\u20b9)\\s*(-?\\d[\\d,]*(?:\\.\\d{1,3})?)\\s+is the bal(?:ance)?\\b");
        asOfDateRule = SmsClassifier.compileRule("\\bas (?:on|of|at)\\b\\s*:?|\\bbal(?:ance)? on\\b\\s*:?");
        creditLimitRule = SmsClassifier.compileRule("credit card|\\bcc\\b|\\blimit\\b|\\blmt\\b|card ?member|\\bamex\\b");
    }
}
