/*
 * Turns one snapshot of a payment app's screen into an ObservationResult. It first builds cleaned,
 * lower-cased lines from the screen nodes in reading order. It then scores those lines against the
 * source app's status phrases and screen cues to pick one ObservationType. For screens that count
 * as transactions, it also picks an amount, payer and payee names, an account, a bank, a payment
 * kind and a time. The compiled patterns and the phrase cache are static and shared by every call,
 * and the cache is the only one changed at run time, under a lock on itself.
 */
package unnamed;

import java.time.ZoneId;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * Holds only static members; parseMessage is the entry point and the other methods are its
 * helpers.
 */
public abstract class TransactionParser {

    // compiled once
    public static final RegexPattern balanceKeywordRegex = new RegexPattern("\\b(?:cashback|rewards?|won|win|scratch|offers?|coupons?|vouchers?|balance|limit|split the bill|refer)\\b", 0);
    /**
     * The first pattern above drops whole sub-sentences while lines are built; this reward subset
     * leaves out balance, limit and split-the-bill, so lines that only mention a balance still
     * reach the payment-type checks.
     */
    public static final RegexPattern rewardKeywordRegex = new RegexPattern("\\b(?:cashback|rewards?|won|win|scratch|offers?|coupons?|vouchers?|refer)\\b", 0);
    /**
     * Splits after '.', '!' or '?' followed by whitespace, and also at a pipe with spaces on both
     * sides; the punctuation stays with the preceding piece because the first split is a
     * lookbehind.
     */
    public static final RegexPattern sentenceSplitRegex = new RegexPattern("(?<=[.!?])\\s+|\\s+\\|\\s+");
    /**
     * Conditional words in English, transliterated and Devanagari forms; containsWholePhrase
     * ignores a status phrase that has one of these earlier in the same clause.
     */
    public static final RegexPattern conditionalRegex = new RegexPattern("\\b(?:if|in case|incase|agar)\\b|अगर|यदि", 0);
    /**
     * Whatever is left after the amounts are removed is tested against this; a line made only of
     * check marks, '!', '·' and spaces makes its amounts strong.
     */
    public static final RegexPattern symbolNoiseRegex = new RegexPattern("[✓✔!·\\s]+");
    /**
     * Lines with any of these words are skipped when amounts are collected, so a limit or balance
     * figure is never taken as the paid amount.
     */
    public static final RegexPattern limitKeywordRegex = new RegexPattern("\\b(?:limit|balance|up to|upto|max)\\b", 0);
    /**
     * Exactly twelve digits with no digit on either side: a 13-digit run does not match, and
     * neither does any 12-digit window inside it.
     */
    public static final RegexPattern twelveDigitNumberRegex = new RegexPattern("(?<!\\d)\\d{12}(?!\\d)");
    /**
     * Covers clock times such as 9:05, day-month forms such as 5 jan, month-day forms such as jan
     * 5, slashed dates such as 5/1/24, and the words today and yesterday.
     */
    public static final RegexPattern dateTimeRegex = new RegexPattern("\\b\\d{1,2}:\\d{2}\\b|\\b\\d{1,2}\\s?(?:jan|feb|mar|apr|may|jun|jul|aug|sep|oct|nov|dec)[a-z]*\\b|\\b(?:jan|feb|mar|apr|may|jun|jul|aug|sep|oct|nov|dec)[a-z]*\\s+\\d{1,2}\\b|\\b\\d{1,2}/\\d{1,2}(?:/\\d{2,4})?\\b|\\btoday\\b|\\byesterday\\b", 0);
    /**
     * Anchored to the whole line; group 1 is the text after the cue and may be empty when the name
     * sits on the next line.
     */
    public static final RegexPattern payeePrefixRegex = new RegexPattern("^(?:paid to|to|payee|sent to|banking name|upi id|payee name|paying to)\\s*:?\\s*(.*)$", 0);
    /**
     * Payer counterpart of the payee prefix; the word boundary after the cue keeps, for example,
     * "fromage" from matching "from".
     */
    public static final RegexPattern payerPrefixRegex = new RegexPattern("^(?:from|debited from|your upi id|my upi id|sent from|paying from|paid from|payer)\\b\\s*:?\\s*(.*)$", 0);
    /**
     * Tried in order only while no payee is known; in every pattern group 1 is the name, and the
     * last pattern takes the text before the Hindi postposition.
     */
    public static final List<RegexPattern> payeeFallbackRegexes = CollectionUtils.listOf(
        new RegexPattern("(?:paid|sent)\\s+to\\s+(.+)$", 0),
        new RegexPattern("payment to\\s+(.+?)\\s+(?:was\\s+)?successful", 0),
        new RegexPattern("^to\\s*:?\\s+(.+)$", 0),
        new RegexPattern("(.+?)\\s+को\\s+(?:भुगतान|भेजे)", 0)
    );
    // UPI Lite wording, e.g.
    // "Paid via UPI Lite wallet", "Paid using your UPI Lite",
    // "Paid ... from UPI Lite", etc.
    public static final RegexPattern upiLiteRegex = new RegexPattern("(?:via|using|from|through|paid (?:via|using)) (?:your )?upi lite|upi lite (?:wallet|balance|a/c)", 0);
    /**
     * Wording for loading money into a wallet; a match anywhere marks the transaction's account
     * kind as a wallet load.
     */
    public static final RegexPattern walletLoadRegex = new RegexPattern("added to upi lite|add money|top ?up|load money", 0);
    /**
     * Only decides whether a SUCCESS screen becomes a RECEIPT; see the time check in parseMessage.
     */
    public static final RegexPattern transactionDetailsRegex = new RegexPattern("transaction details|payment details|लेनदेन विवरण", 0);

    // per-phrase regex cache
    public static final HashMap<String, RegexPattern> phraseRegexCache = new HashMap<>();

    /**
     * Generic success words: a weak SUCCESS next to a weak RECEIVED turns into RECEIVED only when
     * all of its phrases are among these.
     */
    public static final Set<String> statusWordSets =  CollectionUtils.setOf("completed", "successful", "success", "सफलतापूर्वक");

    /**
     * Cleans a raw name by removing check marks, a leading amount and a trailing status word, then
     * trimming spaces and the punctuation ",.:-" from the ends. For example, "₹1,250 Corner Store
     * completed" becomes "Corner Store". The method returns null when the result is shorter than
     * two characters or has no letter. The result is cut to at most 60 characters.
     */
    public static String extractPayee(String raw) {
        String cleaned = Pattern.compile("[✓✔]").matcher(raw).replaceAll("");
        cleaned = Pattern.compile("^(?:₹|rs\\.?|inr)\\s?[\\d,]+(?:\\.\\d+)?\\s*").matcher(cleaned).replaceAll("");
        cleaned = Pattern.compile("\\s+(?:successful(?:ly)?|done|completed)\\s*$", Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE).matcher(cleaned).replaceAll("");
        cleaned = StringUtils.trimChars(StringUtils.trim(cleaned).toString(), ',', '.', ':', '-');
        if (cleaned.length() < 2) return null;
        if (!cleaned.chars().anyMatch(Character::isLetter)) return null;
        // the user's own account is never the payee
        String lowerName = cleaned.toLowerCase(Locale.ROOT);
        // Exact match after lower-casing only, so "your account xyz" is still returned.
        if (CollectionUtils.setOf("you", "your account", "self", "bank account", "upi id").contains(lowerName)) return null;
        return StringUtils.take(cleaned, 60);
    }

    // ============================================ STATUS CODE FINDING ===========================================================

    public static ObservationType toTransactionStatus (StatusCode status) {
        // Maps the four StatusCode values one to one. Any other value goes to
        // Check.noWhenBranchMatched, and null is returned only if that call returns.
        switch (status) {
            case SUCCESS: return ObservationType.SUCCESS;
            case FAILED: return ObservationType.FAILED;
            case PENDING: return ObservationType.PENDING;
            case RECEIVED: return ObservationType.RECEIVED;
            default: Check.noWhenBranchMatched(); return null;
        }
    }

    // word boundary matching
    public static boolean containsWholePhrase(String text, String phrase) {
        // Matches phrase as a whole word, where a letter, mark or digit on either side blocks the
        // match, so "paid" is not found in "unpaid". A match is skipped when the character right
        // after it is '?'. It is also skipped when the text from the latest ". ", "! " or ", "
        // before it contains a conditional word. Example: in "if payment successful, retry", the
        // clause prefix of "successful" is "if payment ", so the method returns false.
        if (text.length() == 0) return false;

        RegexPattern regex;
        // The cache is shared across threads and calls, so both lookup and insert stay inside the
        // lock; it keeps one compiled pattern per distinct phrase and is never cleared.
        synchronized (phraseRegexCache) {
            regex = phraseRegexCache.get(phrase);
            if (regex == null) {
                String quoted = Pattern.quote(phrase);
                String pat = "(?<![\\p{L}\\p{M}\\p{N}])" + quoted + "(?![\\p{L}\\p{M}\\p{N}])";
                regex = new RegexPattern(pat, 0);
                phraseRegexCache.put(phrase, regex);
            }
        }

        LazySequenceIterator matches = new LazySequenceIterator(RegexPattern.findAll(regex, text));
        while (matches.hasNext()) {
            MatchResult m = (MatchResult) matches.next();
            // lastIndexOf searches backwards from the match start, so only separators before the
            // match count; -1 results are lifted to 0 by the max below.
            int boundary = text.lastIndexOf(". ", m.range().first);

            // matched inside a question, or after an "if ..." - skip
            if (m.range().last + 1 < text.length() && text.charAt(m.range().last + 1) == '?') continue;

            int a1 = text.lastIndexOf("! ", m.range().first);
            int a2 = text.lastIndexOf(", ", m.range().first);
            int a3 = 0;
            boundary = Math.max(boundary, a1);
            boundary = Math.max(boundary, a2);
            boundary = Math.max(boundary, a3);

            // The prefix starts at the separator itself (for example ". "), which cannot hold a
            // conditional word, so only the clause text matters.
            String prefix = text.substring(boundary, m.range().first);
            if (!conditionalRegex.containsMatchIn(prefix))
                return true;
        }
        return false;
    }

    // counts lines (or adjacent line pairs) holding both a date and an amount, as in history lists
    public static int countMatchedPairs(ArrayList<SmsLine> lines, ArrayList<List<AmountCandidate>> amounts) {
        // Requires amounts to be index-aligned with lines. A line holding both a date and an
        // amount counts as one pair. A line holding only one of them pairs with the next non-empty
        // line holding the other, and then both lines are consumed. Example: "12 jan", "₹500", "13
        // jan ₹200" gives two pairs, the count at which parseMessage classifies the screen as
        // HISTORY.
        int pairs = 0;
        int i = 0;
        while (i < lines.size()) {
            SmsLine l = lines.get(i);
            if (l.text.length() == 0) { i++; continue; }

            boolean aHasDate = dateTimeRegex.containsMatchIn(l.text);
            boolean aHasAmount = amounts.get(i).stream().anyMatch(c -> c.value != null);

            if (aHasDate && aHasAmount) {
                pairs = pairs + 1;
            } else if (aHasDate || aHasAmount) {
                int nextIdx = i + 1;
                if (nextIdx < lines.size() && lines.get(nextIdx).text.length() > 0) {
                    boolean bHasDate = dateTimeRegex.containsMatchIn(lines.get(nextIdx).text);
                    boolean bHasAmount = amounts.get(nextIdx).stream().anyMatch(c -> c.value != null);

                    if ((aHasDate && bHasAmount) || (aHasAmount && bHasDate)) {
                        pairs = pairs + 1;
                        i = i + 2;
                        continue;
                    }
                }
            }
            i++;
        }
        return pairs;
    }

    // short lines always qualify; long ones only when, stripped of amounts and the "to ..." tail, they are exactly a known phrase
    public static boolean matchesKnownMerchant(SmsLine line, ArrayList<String> knownMerchants) {
        // Used with the status phrase list: a non-empty line of up to 40 characters always passes.
        // A longer one passes only if, after removing amounts, check marks, '!' and a trailing "
        // to ..." and collapsing spaces, it equals one list entry. For example, a long "₹500 paid
        // to <shop>" reduces to "paid".
        String lower = line.text;
        if (lower.length() == 0) return false;
        if (lower.length() > 40) {
            String s = Pattern.compile("(?:₹|rs\\.?|inr)\\s?[\\d,]+(?:\\.\\d+)?").matcher(lower).replaceAll(" ");
            s = Pattern.compile("[✓✔!]").matcher(s).replaceAll(" ");
            s = Pattern.compile("\\s+to\\s+.*$").matcher(s).replaceAll("");
            s = Pattern.compile("\\s+").matcher(s).replaceAll(" ");
            String key = StringUtils.trim(s).toString();
            boolean found = false;
            for (String m : knownMerchants) {
                if (ObjectUtils.areEqual(m, key)) { found = true; break; }
            }
            if (!found) return false;
        }
        return true;
    }

    // ============================================ MESSAGE PARSER ===========================================================

    public static ObservationResult parseMessage(ScreenSnapshot message, ZoneId timeZone, Set<String> knownPayees) {
        // Nodes, the zone and the known names are only read here; everything the call builds is
        // local, and the static phrase cache is the only shared state it touches.
        ArrayList<ScreenNode> messageBlocks = message.nodes;
        ZoneId zone = timeZone;

        AppSource source;
        switch (message.packageName) {
            case "com.phonepe.app": source =  AppSource.PHONEPE; break;
            case "in.org.npci.upiapp": source =  AppSource.NPCI_APP; break;
            case "net.one97.paytm": source =  AppSource.PAYTM; break;
            case "com.google.android.apps.nbu.paisa.user": source =  AppSource.GOOGLE_PAY; break;
            default: source =  AppSource.UNKNOWN; break;
        }

        // Build SmsLines from nodes.
        ArrayList<SmsLine> smsLines = new ArrayList<SmsLine>();
        // Counts nodes rather than lines; it goes up once per node even when the node yields no
        // lines, so indices can skip.
        int li = 0;

        // Sorts nodes by position, then top, then left, so lines follow reading order; later
        // "first" choices such as the first strong amount depend on this order.
        for (IndexedValue<ScreenNode> indexedNode : CollectionUtils.sortedWith(new IndexedSequence<ScreenNode>(0, new IteratorFactory(3, messageBlocks)), ValueComparisons.compareBy(
            new ComparatorKey<IndexedValue<ScreenNode>, Comparable>() {public Comparable getValue(IndexedValue<ScreenNode> entry) { return entry.value.position; }},
            new ComparatorKey<IndexedValue<ScreenNode>, Comparable>() {public Comparable getValue(IndexedValue<ScreenNode> entry) { return entry.value.top; }},
            new ComparatorKey<IndexedValue<ScreenNode>, Comparable>() {public Comparable getValue(IndexedValue<ScreenNode> entry) { return entry.value.left; }}))) {
                ScreenNode node = indexedNode.value;
                String t1 = node.text;
                String st = node.subText;
                // A sub-text equal to the text is dropped so the same words are not counted twice.
                if (st != null && st.equals(t1)) st = null;
                List<String> parts = CollectionUtils.listOfNotNull(new String[]{t1, st});

                for (String t : parts) {
                    // cap very long node texts
                    String truncated =  StringUtils.take(t,  1500);
                    for (String sentence : StringUtils.split(truncated, new char[]{'\n'})) {
                        String s = SmsText.cleanText(sentence);
                        s = Pattern.compile("\\s+").matcher(s).replaceAll(" ");
                        s = StringUtils.trim(s).toString();
                        s =  StringUtils.take(s,  200);

                        if (s.length() == 0) continue;

                        // drop sub-sentences about balances, limits and rewards
                        Iterable<String> subLines = sentenceSplitRegex.split(s);
                        // Example: "Paid ₹200 to Corner Store. You won cashback!" splits into two
                        // pieces, and the second is dropped for "won" and "cashback". A line whose
                        // pieces are all dropped is still added with empty text, which is why
                        // later loops skip empty lines.
                        ArrayList<String> kept = new ArrayList<String>();
                        for (String sl : subLines) {
                            if (!balanceKeywordRegex.containsMatchIn(sl)) {
                                kept.add(sl);
                            }
                        }
                        String trimmed = StringUtils.trim(CollectionUtils.joinToString(kept, " ", null, null, null, 62)).toString();

                        // Lower-cases char by char, with no locale; the raw sentence is lowered
                        // the same way so reward and balance words can still be seen later.
                        char[] lowerChars = new char[trimmed.length()];
                        for (int i = 0, n = trimmed.length(); i < n; i++) {
                            lowerChars[i] = Character.toLowerCase(trimmed.charAt(i));
                        }
                        String lower = new String(lowerChars);

                        char[] lowerRawChars = new char[s.length()];
                        for (int i = 0, n = s.length(); i < n; i++) {
                            lowerRawChars[i] = Character.toLowerCase(s.charAt(i));
                        }
                        String lowerRaw = new String(lowerRawChars);

                        smsLines.add(new SmsLine(li, node.position, lower, trimmed, lowerRaw));
                    }
                }
                // lines of one node share its index
                li = li + 1;
        }

        // Takes the highest node position, or 0 when there are no nodes; it sets the cut-off for
        // the "amount paid" check below.
        int maxPos = 0;
        Integer mp = null;
        for (Iterator<ScreenNode> it = messageBlocks.iterator(); it.hasNext(); ) {
            mp = it.next().position;
            while (it.hasNext()) {
                Integer x = it.next().position;
                if (mp.compareTo(x) < 0) mp = x;
            }
            break;
        }
        maxPos = (mp != null) ? mp : 0;

        // calculating if the message has transaction status success/failed/..
        ArrayList<String> statusReasons = new ArrayList<String>();
        // Insertion-ordered sets keep the statuses in the order they were first seen; only their
        // sizes and members are used when the type is picked.
        Set<StatusCode> strongStatuses = new LinkedHashSet<StatusCode>();
        Set<StatusCode> weakStatuses = new LinkedHashSet<StatusCode>();
        Set<String> weakSuccessPhrases = new LinkedHashSet<String>();

        // Phrase lists come from the detected source app, so the same words can count as strong
        // for one app and weak for another, or not at all.
        Map<StatusCode, List<String>> strongStatusPhrases = MapUtils.mapOf(
                new Pair(StatusCode.SUCCESS, source.strongSuccess),
                new Pair(StatusCode.FAILED, source.strongFailure),
                new Pair(StatusCode.PENDING, source.strongPending),
                new Pair(StatusCode.RECEIVED, source.strongReceived)
        );

        Map<StatusCode, List<String>> weakStatusPhrases = MapUtils.mapOf(
                new Pair(StatusCode.SUCCESS, source.weakSuccess),
                new Pair(StatusCode.FAILED, source.weakFailure),
                new Pair(StatusCode.PENDING, source.weakPending),
                new Pair(StatusCode.RECEIVED, source.weakReceived)
        );

        // The flattened list of every strong and weak phrase is what matchesKnownMerchant compares
        // long lines against.
        ArrayList<String> flatStatusPhrases = new ArrayList<>();
        for (List<String> phrases : strongStatusPhrases.values()) {
            flatStatusPhrases.addAll(phrases);
        }
        ArrayList<String> flatWeakPhrases = new ArrayList<>();
        for (List<String> phrases : weakStatusPhrases.values()) {
            flatWeakPhrases.addAll(phrases);
        }
        ArrayList<String> allStatusPhrases = CollectionUtils.plus(flatStatusPhrases, flatWeakPhrases);

        // strong phrases count on any line; weak ones only on short lines or lines that are just a status phrase
        for (SmsLine l : smsLines) {
            // A strong phrase counts on any line, even in a long sentence; each hit also records a
            // reason such as "success:<phrase>".
            for (Map.Entry<StatusCode, List<String>> entry : strongStatusPhrases.entrySet()) {
                StatusCode status = entry.getKey();
                List<String> patterns =entry.getValue();

                for (String p : patterns) {
                    if (containsWholePhrase(l.text,p)) {
                        strongStatuses.add(status);
                        String name = status.name();
                        statusReasons.add(name.toLowerCase(Locale.ROOT) + ":" + p);
                    }
                }
            }
            // Integer division: with a highest position of 9, lines at positions up to 4 qualify;
            // when it is 0 every line qualifies.
            if (maxPos == 0 || l.position <= maxPos / 2) {
                // "Rs 123 paid" / "Rs 123 paid to ..." in the upper half of the screen counts as success
                if (Pattern.compile("^(?:₹|rs\\.?|inr)\\s?[\\d,]+(?:\\.\\d+)?\\s+paid(?:\\s+to\\s+.+)?$").matcher(l.text).matches()) {
                    strongStatuses.add(StatusCode.SUCCESS);
                    statusReasons.add("success:amount_paid");
                }
            }

            // Unlike the "paid" form, this one counts at any position on the screen.
            if (Pattern.compile("^(?:₹|rs\\.?|inr)\\s?[\\d,]+(?:\\.\\d+)?\\s+received from\\s+.+$").matcher(l.text).matches()) {
                strongStatuses.add(StatusCode.RECEIVED);
                statusReasons.add("received:amount_received");
            }

            // Weak phrases count only on short lines or on lines that reduce exactly to a status
            // phrase, which keeps words such as "failed" inside long promo or help text from
            // setting a status.
            if (matchesKnownMerchant(l, allStatusPhrases)) {
                for (Map.Entry<StatusCode, List<String>> entry : weakStatusPhrases.entrySet()) {
                    StatusCode status = entry.getKey();
                    List<String> patterns = entry.getValue();
                    for (String p : patterns) {
                        if (containsWholePhrase(l.text, p)) {
                            weakStatuses.add(status);

                            if (status == StatusCode.SUCCESS) weakSuccessPhrases.add(p);

                            String name = status.name();
                            statusReasons.add(("weak_" + name.toLowerCase(Locale.ROOT) + ":" + p));
                        }
                    }
                }
            }
        }
        // ============================================ CONTEXT AND CATEGORY FINDING ===========================================================

        String fullText = CollectionUtils.joinToString(smsLines,"\n",null,null,new ComparatorKey<SmsLine, String>() { public String getValue(SmsLine m) { return m.lowerText; } },30);
        // A payee cue on any line, or a title matching the PIN screen title, sets PIN_ENTRY later
        // unless a strong status was found.
        boolean hasPayeeCue = source.payeeCues.stream().anyMatch(cue -> smsLines.stream().anyMatch(x -> containsWholePhrase(x.text, cue)))
                || (message.title != null && AppSource.pinScreenTitle.matches(message.title));

        // One candidate list per line, aligned by index with the lines; empty lines get an empty
        // list so indices stay aligned for countMatchedPairs and the amount filter.
        ArrayList<List<AmountCandidate>> allCandidates = new ArrayList<>(CollectionUtils.sizeOrDefault(smsLines));
        for (SmsLine l : smsLines) {
            if (l.lowerText.length() == 0) {
                allCandidates.add(EmptyLists.INSTANCE);
                continue;
            }
            ArrayList<AmountCandidate> tmp = new ArrayList<>();
            for (AmountCandidate p : AmountRule.findCandidates(SmsText.normalize(l.lowerText), false, true)) if (p.value != null) tmp.add(p);
            allCandidates.add(tmp);
        }

        // True when at least one line has a candidate with a value.
        boolean hasAmount = !allCandidates.isEmpty() && allCandidates.stream().anyMatch(x -> !x.isEmpty());

        ArrayList<String> ocrNodeTexts = new ArrayList<>();
        // Nodes without text are skipped, so this list is not index-aligned with the nodes; it is
        // only used for exact matches on short labels such as "pay" or "decline".
        for (ScreenNode m : messageBlocks) {
            String lower = null;
            String t = m.text;
            if (t != null) {
                String n = SmsText.cleanText(t);
                n = StringUtils.trim(n).toString();
                lower = n.toLowerCase(Locale.ROOT);
            }
            if (lower != null) ocrNodeTexts.add(lower);
        }

        // collect requests: a request phrase, or pay/approve buttons beside decline/reject with an amount on screen
        boolean askingToPay = source.requestCues.stream().anyMatch(cue -> smsLines.stream().anyMatch(x -> containsWholePhrase(x.text, cue)))
                || (hasAmount
                    && ocrNodeTexts.stream().anyMatch(t -> ObjectUtils.areEqual(t, "pay") || ObjectUtils.areEqual(t, "approve"))
                    && ocrNodeTexts.stream().anyMatch(t -> ObjectUtils.areEqual(t, "decline") || ObjectUtils.areEqual(t, "reject")));

        // a PIN pad shows ten single-digit keys
        int pinScreens;
        // Counts nodes whose whole text is a single digit; ten or more means a keypad is on
        // screen, which the classification treats like a pay button.
        if (ocrNodeTexts.isEmpty()) pinScreens = 0;
        else {
            pinScreens =0;
            for (String t : ocrNodeTexts) {
                if (t.length() == 1 && Character.isDigit(t.charAt(0))) {
                    pinScreens =pinScreens + 1;
                    if (pinScreens < 0) Check.throwCountOverflow();
                }
            }
        }
        boolean manyPins = pinScreens >= 10;

        // Matches a label from the source's pay-button list, or a label such as "pay ₹500" given
        // in full.
        boolean payBtnOnScreen = !ocrNodeTexts.isEmpty() && ocrNodeTexts.stream().anyMatch(t -> source.payButtonLabels.contains(t) || Pattern.compile("^pay\\s?(?:₹|rs\\.?|inr)\\s?[\\d,]+(?:\\.\\d+)?$").matcher(t).matches());

        boolean sentWordInBody;
        // A pay button or a PIN pad forces this true, whatever the sent cues say.
        if (payBtnOnScreen || manyPins) {
            sentWordInBody = true;
        }
        else {
            sentWordInBody = (!source.sentCues.isEmpty() && (source.sentCues.stream().anyMatch(cue -> smsLines.stream().anyMatch(x -> containsWholePhrase(x.text, cue)))));
        }

        // Counts dated amount rows; two or more make a HISTORY screen if nothing earlier in the
        // chain matched.
        int matchedPairs = countMatchedPairs(smsLines, allCandidates);
        boolean autoPayCue = (!source.autopayCues.isEmpty() && (source.autopayCues.stream().anyMatch(cue -> smsLines.stream().anyMatch(x -> containsWholePhrase(x.text, cue)))));


        // trying to find the date and time in message
        LastCapture capture= BalanceRegex.parseDateTime(fullText, message.timestamp, zone, false, false,null,104);

        // ==================== OBSERVATION TYPE FINDING =======================================

        ObservationType VALSTATUS;
        // Order decides the type: a single strong status wins first, two or more strong ones give
        // ambiguous OTHER, then payee cue, pay request, pay entry, history, weak statuses and
        // autopay follow in turn, and the date parsed just above is used only for the receipt
        // check and the result.
        boolean ambiguous;

        if (strongStatuses.size() == 1) {
            VALSTATUS = toTransactionStatus((StatusCode) CollectionUtils.single(strongStatuses));
            ambiguous = false;
        }
        else if (strongStatuses.size() > 1) {
            VALSTATUS = ObservationType.OTHER;
            ambiguous = true;
        }
        else if (hasPayeeCue) {
            VALSTATUS = ObservationType.PIN_ENTRY;
            ambiguous = false;
        }
        else if (askingToPay) {
            VALSTATUS = ObservationType.REQUEST;
            ambiguous = false;
        }
        else if (sentWordInBody) {
            VALSTATUS = ObservationType.PAY_ENTRY;
            ambiguous = false;
        }
        else if (matchedPairs >= 2) {
            VALSTATUS = ObservationType.HISTORY;
            ambiguous = false;
        }
        else if (weakStatuses.size() == 1) {
            VALSTATUS = toTransactionStatus((StatusCode) CollectionUtils.single(weakStatuses));
            ambiguous = false;
        }
        else if (weakStatuses.equals(CollectionUtils.setOf(StatusCode.RECEIVED, StatusCode.SUCCESS))
                && weakSuccessPhrases.stream().allMatch(statusWordSets::contains)) {
            // "received" next to only a generic success word is a credit
            VALSTATUS = ObservationType.RECEIVED;
            ambiguous = false;
        }
        else if (weakStatuses.size() > 1) {
            VALSTATUS = ObservationType.OTHER;
            ambiguous = true;
        }
        else if (autoPayCue) {
            VALSTATUS = ObservationType.AUTOPAY;
            ambiguous = false;
        }
        else {
            VALSTATUS = ObservationType.OTHER;
            ambiguous = false;
        }

        // a "transaction details" screen for a payment dated by day only, or more than 15 minutes earlier, is a receipt
        ObservationType status;
        // Worked case: a capture 20 minutes before the message timestamp gives 1,200,000 ms, more
        // than 15 * 60 * 1000 = 900,000, so the screen becomes a RECEIPT; a capture with day
        // precision qualifies whatever its time.
        if (VALSTATUS == ObservationType.SUCCESS && transactionDetailsRegex.containsMatchIn(fullText) &&
                capture != null && (capture.precision == DatePrecision.DAY || (message.timestamp - capture.at) > 15 * 60 * 1000)) {
            status = ObservationType.RECEIPT;
        } else {
            status = VALSTATUS;
        }

        // REQUEST, HISTORY and AUTOPAY are left out, so those screens never get a
        // ParsedTransaction even when an amount was found.
        boolean isTxn = CollectionUtils.setOf(ObservationType.SUCCESS, ObservationType.PENDING, ObservationType.FAILED, ObservationType.RECEIPT, ObservationType.RECEIVED, ObservationType.OTHER, ObservationType.PIN_ENTRY, ObservationType.PAY_ENTRY).contains(status);
        ArrayList<Pair<Integer, AmountEntry>> strongAmounts = new ArrayList<Pair<Integer, AmountEntry>>();
        ArrayList<Pair<Integer, AmountEntry>> weakAmounts = new ArrayList<Pair<Integer, AmountEntry>>();

        // Filtering the Amount
        li = 0;
        // The line index is reset and counts every line, so it matches the index into the
        // candidate lists.
        for (SmsLine line : smsLines) {
            String ln = line.text;
            String lower = line.lowerText;

            if (ln.length() != 0 && !limitKeywordRegex.containsMatchIn(ln)) {
                // amounts standing alone on their line, or next to a payment verb, count as strong
                int lineIdx = li;
                List<AmountCandidate> kept = new ArrayList<>();
                for (AmountCandidate p : allCandidates.get(lineIdx)) {
                    if (!p.excluded) {
                        kept.add(p);
                    }
                }
                if (!kept.isEmpty()) {
                    String block = lower;
                    for (AmountCandidate f : kept) {
                        // Each candidate's start and end index the normalized lower text, so the
                        // token is cut from that text before it is removed from the line.
                        String tokenSub = SmsText.normalize(lower).first.substring(f.start, f.end);
                        block = StringUtils.replace(block, tokenSub," ");
                    }
                    boolean noiseOnly = symbolNoiseRegex.stripMatches(block).length() == 0;
                    boolean hasTransactionVerb = Pattern.compile("\\bpaid\\b|\\bsent\\b|भुगतान|received").matcher(ln).find();
                    int idx = lineIdx;
                    for (AmountCandidate cand : kept) {
                        if (noiseOnly) {
                            strongAmounts.add(new Pair<>(Integer.valueOf(idx), cand.value));
                        }
                        else if (hasTransactionVerb) {
                            strongAmounts.add(new Pair<>(Integer.valueOf(idx), cand.value));
                        }
                        else {
                            weakAmounts.add(new Pair<>(Integer.valueOf(idx), cand.value));
                        }
                    }
                }
            }

            li = li + 1;
        }

        ArrayList<AmountEntry> strongValues = new ArrayList<>(CollectionUtils.sizeOrDefault(strongAmounts));
        for (Pair<Integer, AmountEntry> x : strongAmounts) strongValues.add(x.second);
        List<AmountEntry> unique = CollectionUtils.toList(CollectionUtils.toSet(strongValues));
        AmountEntry amt;

        // The first strong amount in reading order wins; if there is none, the first weak one;
        // otherwise null, and no transaction is built.
        AmountEntry curr = CollectionUtils.firstOrNull(strongAmounts)!= null? CollectionUtils.firstOrNull(strongAmounts).second: null;
        if (curr != null) amt = curr;
        else {
            AmountEntry currW = CollectionUtils.firstOrNull(weakAmounts)!= null? CollectionUtils.firstOrNull(weakAmounts).second: null;
            amt = (currW != null) ? currW : null;
        }
        // Confidence is 0.75 unless the strong amounts hold more than one distinct value; this
        // includes the case with no strong amount at all.
        double conf = (unique.size() > 1) ? 0.55 : 0.75;
        Set<String> statementPayees = new LinkedHashSet<String>();
        // Known names are lower-cased to match the lower-cased line text they are compared with.
        ArrayList<String> knownPayeesLower = new ArrayList<>();
        for (String p : knownPayees) knownPayeesLower.add(p.toLowerCase(Locale.ROOT));
        Set<String> knownPayeeSet = CollectionUtils.toSet(knownPayeesLower);

        String matchedPayee = null;
        String payee = null;
        String inbound = null;

        // Extracting the recipient/sender name from the message using prefix cues like "to:" "from:"
        for (li = 0; li < smsLines.size(); li++) {
            // For each line, the payer cues run first and feed statementPayees. The payee cues
            // then set payee, inbound and matchedPayee, each keeping its first value. A line with
            // a payee cue skips the fallback patterns.
            String lower = smsLines.get(li).lowerText;
            if (lower.length() == 0) continue;

            MatchResult fp = RegexPattern.find(payerPrefixRegex, lower);

            if (fp != null) {
                // A bare cue such as "from:" takes its names from the next line instead.
                String tail = fp.groups().get(1);
                if (StringUtils.isBlank(tail)) {
                    SmsLine nxt = CollectionUtils.getOrNull(li + 1, smsLines);
                    tail = (nxt != null) ? nxt.lowerText : "";
                }
                List<NameMatch> pp = PayeeNames.extract(tail, SenderConfig.EMPTY);
                for (NameMatch n : pp) statementPayees.add(n.name);

                // a bare payer prefix: the names follow on the next line and, unless it is a payee line, the one after
                if (StringUtils.isBlank(fp.groups().get(1))) {
                    // Example: "from:" / "<name>" / "<bank and account>" adds names from both
                    // following lines, but a third line that starts a payee cue is left for the
                    // payee pass.
                    SmsLine nxt2 = CollectionUtils.getOrNull(li + 2, smsLines);
                    if (nxt2 != null) {
                        String nn = nxt2.lowerText;
                        if (RegexPattern.find(payeePrefixRegex, nn) == null) {
                            List<NameMatch> pp2 = PayeeNames.extract(nn, SenderConfig.EMPTY);
                            for (NameMatch n : pp2) statementPayees.add(n.name);
                        }
                    }
                }
            }

            MatchResult m = RegexPattern.find(payeePrefixRegex, lower);
            if (m != null) {
                String lower2 = lower.toLowerCase(Locale.ROOT);
                // A "banking name" line fills inbound rather than payee; inbound is used only when
                // no payee was found.
                boolean bankingName = lower2.startsWith("banking name");
                String tail = m.groups().get(1);
                if (StringUtils.isBlank(tail)) {
                    SmsLine nxt = CollectionUtils.getOrNull(li + 1, smsLines);

                    tail = (nxt != null) ? nxt.lowerText : "";
                }
                List<NameMatch> pp = PayeeNames.extract(tail, knownPayeeSet);
                NameMatch matchFirst = null;
                // Skips names already recorded as payers, so the user's own name on a payer line
                // is not taken as the payee.
                for (NameMatch n : pp) {
                    if (!statementPayees.contains(n.name())) { matchFirst = n; break; }
                }
                // Only for a bare cue with no usable name on the next line: the line after that is
                // tried, unless it starts with a payer cue.
                if (matchFirst == null && StringUtils.isBlank(m.groups().get(1))) {
                    SmsLine nxt2 = CollectionUtils.getOrNull(li + 2, smsLines);

                    String nn = (nxt2 != null) ? nxt2.text() : null;
                    if (nn != null && RegexPattern.find(payerPrefixRegex, nn) == null) {
                        List<NameMatch> pp2 = PayeeNames.extract(nn, knownPayeeSet);
                        NameMatch secondMatch = CollectionUtils.firstOrNull(pp2);
                        if (secondMatch != null && matchedPayee == null) matchedPayee = secondMatch.name();
                    }
                }
                if (matchFirst != null && matchedPayee == null) matchedPayee = matchFirst.name();

                // the text before a known name (or the whole tail when there is none) is the payee
                String cand = null;
                // When a known name starts the tail there is no free-text payee. Otherwise, the
                // text before the known name, or the whole tail when none matched, goes through
                // extractPayee.
                if (matchFirst == null || matchFirst.start > 0) {
                    String candidate = tail;
                    if (matchFirst != null) candidate = candidate.substring(0, matchFirst.start);
                    cand = extractPayee(candidate);
                }
                if (cand != null) {
                    if (bankingName) {
                        if (inbound == null) inbound = cand;
                    } else {
                        if (payee == null) payee = cand;
                    }
                }
                continue;
            }

            if (payee == null) {
                // Example: "paid to corner store" matches the first pattern with "corner store".
                // If a known name starts the capture, it only sets matchedPayee, and the next
                // pattern is tried.
                for (RegexPattern re : payeeFallbackRegexes) {
                    MatchResult r = RegexPattern.find(re, lower);
                    if (r != null && r.groups().size() >= 2) {
                        String raw = r.groups().get(1);
                        raw = Pattern.compile("^(?:₹|rs\\.?|inr)\\s?[\\d,]+(?:\\.\\d+)?\\s*").matcher(raw).replaceAll("");
                        List<NameMatch> pp = PayeeNames.extract(raw, knownPayeeSet);
                        NameMatch first = CollectionUtils.firstOrNull(pp);
                        if (first != null && first.start == 0) {
                            if (matchedPayee == null) matchedPayee = first.name();
                        } else {
                            payee = extractPayee(raw);
                        }
                        if (payee != null) break;
                    }
                }
            }
        }

        // last resort: a single distinct known name on screen that is not a payer or an own account
        String namedPayee;
        // Falls back to the one distinct name found on any line that is neither a payer nor a
        // known name; zero or several such names leave it null.
        if (matchedPayee == null) {
            ArrayList<NameMatch> nm = new ArrayList<>();
            for (SmsLine l : smsLines) nm.addAll(PayeeNames.extract(l.text(), knownPayeeSet));

            ArrayList<String> names = new ArrayList<String>(CollectionUtils.sizeOrDefault(nm));
            for (NameMatch m : nm) names.add(m.name());
            ArrayList<String> cand = new ArrayList<String>();
            for (String t : names) {
                if (!statementPayees.contains(t) && !knownPayeeSet.contains(t)) cand.add(t);
            }

            List<String> uniq = CollectionUtils.distinct(cand);
            namedPayee = (uniq.size() == 1) ? (String) CollectionUtils.single(uniq) : matchedPayee;
        } else {
            namedPayee = matchedPayee;
        }

        // The payee cue beats a "banking name" line.
        String payeeFinal = (payee != null) ? payee : inbound;
        // the user's own account names are never the counterparty
        namedPayee = (namedPayee != null && knownPayeeSet.contains(namedPayee)) ? null : namedPayee;

        // Built from the line text joined by newlines, the same text used for the account, bank,
        // references and tags.
        String body = SmsText.cleanText(CollectionUtils.joinToString(smsLines,"\n",null,null,new ComparatorKey<SmsLine, String>() { public String getValue(SmsLine m) { return m.text; } },30));

        ParsedSms parsed = ParsedSms.parse(body, true);
        String acct = CardNumberExtractor.pickAccountNumberOrDefault(4, body, parsed.phoneRanges);

        String bank = null;
        // The bank is looked up first on the line that holds the account number, then on the whole
        // body; with no account, only the body is used.
        if (acct != null) {
            SmsLine hit = null;
            for (SmsLine l : smsLines) {
                if (StringUtils.contains(l.text(), acct, false)) { hit = l; break; }
            }

            if (hit != null) {
                String hitText = hit.text();
                BankInfo bi = BankLookup.findByMessageText(hitText);
                String ob = (bi != null) ? bi.code : null;
                if (ob != null) bank = ob;
            }
            if (bank == null) {
                String msgText = body;
                BankInfo bi = BankLookup.findByMessageText(msgText);

                String rb = (bi != null) ? bi.code : null;
                bank = (rb != null) ? rb : null;
            }
        }
        else {
            BankInfo bi = BankLookup.findByMessageText(body);

            bank = (bi != null) ? bi.code : null;
        }

        // Reward lines are removed so "cashback to wallet" wording cannot set the instrument,
        // while lines naming a balance (such as "paytm balance") stay in.
        ArrayList<SmsLine> payLines = new ArrayList<SmsLine>();
        for (SmsLine l : smsLines) {
            if (!rewardKeywordRegex.containsMatchIn(l.lowerRaw)) payLines.add(l);
        }
        String pay = CollectionUtils.joinToString(payLines,"\n",null,null,new ComparatorKey<SmsLine, String>() { public String getValue(SmsLine m) { return m.lowerRaw; } },30);

        // ==================== PAYMENT TYPE ====================================
        PaymentKind val = PaymentKind.UPI;
        // Checks run in order: UPI Lite first, then credit card, then wallet wording. Without any
        // of these, the instrument is ACCOUNT when an account number was found and UNKNOWN
        // otherwise. Only UPI Lite also changes the payment kind.
        Instrument instrument;
        if (upiLiteRegex.containsMatchIn(pay)) {
            val = PaymentKind.UPI_LITE;
            instrument = Instrument.UPI_LITE;
        }
        else if (Pattern.compile("rupay credit card|credit card").matcher(pay).find()) {
            instrument = Instrument.CREDIT_CARD;
        }
        else {
            instrument = Pattern.compile("\\bwallet\\b|paytm balance|gift card").matcher(pay).find() ? Instrument.WALLET : (acct != null) ? Instrument.ACCOUNT : Instrument.UNKNOWN;
        }
        if (status == ObservationType.SUCCESS) {
            // a successful mandate line with an amount or a success phrase marks an autopay
            boolean auth;
            // The index from the indexed sequence picks the line's candidate list. A line marks
            // AUTOPAY only when it passes the status-line length test and has an autopay cue. It
            // also must not start with a setup verb such as "set up" or "enable", and must carry
            // an amount or a success phrase.
            IndexedSequence<SmsLine> iter = new IndexedSequence<SmsLine>(0, new IteratorFactory(3, smsLines));
            auth =false;
            for (IndexedValue<SmsLine> ss : iter) {
                int i = ss.index;
                SmsLine l = ss.value;
                if (matchesKnownMerchant(l, allStatusPhrases)
                        && source.autopayCues.stream().anyMatch(cue -> containsWholePhrase(l.matchText(), cue))
                        && !Pattern.compile("^(?:set ?up|enable|create|try|use|start)\\b").matcher(l.matchText()).find()
                        && (!allCandidates.get(i).isEmpty()
                            || CollectionUtils.plus(source.strongSuccess, source.weakSuccess).stream().anyMatch(cue -> containsWholePhrase(l.matchText(), cue)))) {
                    auth = true; break;
                }
            }
            if (auth) val = PaymentKind.AUTOPAY;
        }
        boolean hasTrxID;
        // A wallet-load phrase anywhere in the lowered full text sets the account kind; otherwise
        // the account kind stays null.
        AccountKind accountType = walletLoadRegex.containsMatchIn(fullText) ? AccountKind.WALLET_LOAD : null;
        // True when any line's lowered raw text holds a standalone 12-digit number.
        hasTrxID= smsLines.stream().filter(s->twelveDigitNumberRegex.containsMatchIn(s.lowerRaw)).findFirst().isPresent();

        ParsedTransaction txn = null;
        // Only RECEIVED is a credit; every other transaction type, including PIN and pay entry
        // screens, is recorded as a debit.
        if (isTxn && amt != null) {
            PaymentDirection direction = (status == ObservationType.RECEIVED) ? PaymentDirection.CREDIT : PaymentDirection.DEBIT;
            txn = new ParsedTransaction(direction, val, amt, instrument, acct, bank, payeeFinal, namedPayee, parsed.upiRef, parsed.txnRef, null, capture, accountType, conf);
        }

        ArrayList<String> tags = parsed.tags;
        // Duplicate reasons, which arise when the same phrase matches on several lines, are
        // collapsed, keeping the first order.
        List<String> reasonsFinal = CollectionUtils.distinct(statusReasons);
        boolean likelyAd = message.flagged;

        return new ObservationResult(
                status,
                txn,
                tags,
                capture,
                reasonsFinal,
                unique,
                hasTrxID,
                likelyAd,
                ambiguous,
                CollectionUtils.toList(statementPayees));
    }
}
