package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.UUID;

/**
 * Turns observations into payment records: builds a new DETECTED payment, and classifies an
 * observation against the stored payments (duplicate, too old, another sighting, or new).
 */
public final class PaymentRecordFactory {
    /** Payee names banks write for a transfer between the user's own accounts. */
    public static final Set SELF_NAMES = CollectionUtils.setOf(new String[]{"self", "ownaccount", "ownac",
            "yourself", "myself", "selftransfer", "youraccount", "yourac"});

    /**
     * A new payment is prompted this long after it was first seen (the tick prompts a DETECTED
     * payment once promptDueAt is reached), so another sighting arriving right after merges first.
     * It stays under the 6 s SmsReceiver waits for a wake before ending the broadcast.
     */
    public static final long PROMPT_DELAY_MS = 5000L;

    public final TransactionStore store;
    public final ResultBlock clock;
    public final CutoffTimes timing;
    public final ResultBlock profileFlow;

    public PaymentRecordFactory(TransactionStore store, ResultBlock clock, CutoffTimes timing, ResultBlock profileFlow) {
        this.store = store;
        this.clock = clock;
        this.timing = timing;
        this.profileFlow = profileFlow;
    }

    /** Kotlin default-argument form of build: not provisional, no label. */
    public static StoredPayment buildDefault(PaymentRecordFactory factory, ObservationPayload observation, int mask) {
        return factory.build(observation, false, null);
    }

    /**
     * The best time an observation gives and its rank: 3 a time to the second (parsed, or when
     * the SMS was sent), 2 a parsed time to the minute, 1 when it arrived.
     */
    public static Pair resolveTimestampPriority(ObservationPayload observation) {
        LastCapture time = observation.parsed.time;
        if (time != null && time.precision == DatePrecision.SECOND) {
            return new Pair(time.at, 3);
        }
        if (observation.sentAt != null) {
            return new Pair(observation.sentAt, 3);
        }
        if (time != null && time.precision == DatePrecision.MINUTE) {
            return new Pair(time.at, 2);
        }
        Long postedAt = observation.postedAt;
        return new Pair(postedAt != null ? postedAt : observation.receivedAt, 1);
    }

    /** The fields an observation contributed, as listed in its evidence. */
    public static List collectFilterKeys(ObservationPayload observation) {
        ParsedTransaction p = observation.parsed;
        ArrayList keys = new ArrayList();
        keys.add("amount");
        if (p.payee != null) keys.add("payee");
        if (p.vpa != null) keys.add("vpa");
        if (p.upiRef != null || p.txnRef != null) keys.add("ref");
        if (p.bank != null) keys.add("bank");
        if (p.mask != null) keys.add("mask");
        if (p.balance != null) keys.add("balance");
        if (p.time != null) keys.add("time");
        return keys;
    }

    /**
     * Two readings of one reference: when they agree, with X or * standing for any character in
     * either, the one with fewer wildcards wins; otherwise the first (higher ranked) one.
     */
    public static String matchesWildcard(String preferred, String other) {
        String a = preferred.trim();
        String b = other.trim();
        if (a.length() != b.length()) {
            return preferred;
        }
        int wildA = 0;
        int wildB = 0;
        for (int i = 0; i < a.length(); i++) {
            char x = a.charAt(i);
            char y = b.charAt(i);
            boolean anyX = x == '*' || x == 'X' || x == 'x';
            boolean anyY = y == '*' || y == 'X' || y == 'x';
            if (anyX) wildA++;
            if (anyY) wildB++;
            if (!anyX && !anyY && Character.toUpperCase(x) != Character.toUpperCase(y)) {
                return preferred;
            }
        }
        return wildB < wildA ? other : preferred;
    }

    /** Whether a stored payment can still take part in a link or a merge. */
    public static boolean isLinkable(StoredPayment payment) {
        PaymentState state = payment.state;
        return payment.mergedInto == null && !payment.demo && state != PaymentState.CANCELLED
                && state != PaymentState.EXPIRED && state != PaymentState.IGNORED;
    }

    public final boolean isSelfName(String name) {
        return name != null && SELF_NAMES.contains(ContinuationHelperMatch.key(name));
    }

    /** Whether bank and mask name one of the user's accounts in the app's snapshot. */
    public final boolean isOwnAccount(String bank, String mask) {
        SmsSnapshot profile = (SmsSnapshot) profileFlow.get();
        if (profile == null || mask == null) {
            return false;
        }
        for (PaymentEntry entry : profile.entries) {
            if (CardNumberExtractor.isSuffixMatch(entry.lastFour, mask)
                    && (bank == null || entry.bankName == null || sameBank(bank, entry.bankName))) {
                return true;
            }
        }
        return false;
    }

    public static boolean sameBank(String a, String b) {
        String x = ContinuationHelperMatch.key(a);
        String y = ContinuationHelperMatch.key(b);
        return x.startsWith(y) || y.startsWith(x);
    }

    public final StoredPayment build(ObservationPayload o, boolean provisional, String label) {
        ParsedTransaction p = o.parsed;
        long now = ((Number) clock.get()).longValue();
        Pair time = resolveTimestampPriority(o);
        int rank = ((Number) time.second).intValue();
        boolean inbound = o.isInbound();
        String app = o.app != null ? o.app : inbound ? o.sender : null;
        ArrayList txnIds = o.refs != null ? new ArrayList(o.refs) : new ArrayList();
        if (p.txnRef != null && !txnIds.contains(p.txnRef)) {
            txnIds.add(p.txnRef);
        }
        TransferInfo transfer = p.hint != null ? new TransferInfo(p.hint, p.mask, p.bank, null, null, 56) : null;
        boolean fromSms = o.source == ScreenType.SMS || o.source == ScreenType.SMS_APP_NOTIFICATION;
        List headers = o.smsHeader != null && fromSms ? CollectionUtils.listOf(o.smsHeader) : EmptyLists.INSTANCE;
        // Source ranks as the merge in WorkItem uses them: the payee trusts the screen most, the
        // reference and bank details the bank.
        int ordinal = o.source.ordinal();
        int payeeRank = p.payee == null ? 0 : ordinal == 0 ? 4 : ordinal == 1 ? 3 : ordinal == 2 ? 2 : 1;
        int refRank = ordinal == 0 ? 2 : ordinal == 1 ? 1 : ordinal == 2 ? 3 : 4;
        Long bankSeenAt = inbound ? null : o.postedAt != null ? o.postedAt : Long.valueOf(o.receivedAt);
        PaymentExtra extra = new PaymentExtra(o.session, o.armed, headers, inbound, p.txnRef, rank, o.weakParse,
                payeeRank, refRank, bankSeenAt, inbound ? null : o.sentAt, 0);
        List evidence = CollectionUtils.listOf(new Evidence(o.source.key, o.sender, null, collectFilterKeys(o), o.receivedAt));
        StoredPayment built = new StoredPayment(UUID.randomUUID().toString(), p.direction, p.kind, p.instrument,
                p.amount.minor, p.amount.currency, ((Number) time.first).longValue(),
                rank == 2 ? DatePrecision.MINUTE : DatePrecision.SECOND, o.receivedAt, now, app, p.bank, p.mask, p.payee,
                VpaUtils.buildPayeeKey(p.vpa, p.payee), p.vpa, p.upiRef, txnIds,
                p.balance != null ? Long.valueOf(p.balance.minor) : null, CollectionUtils.listOf(o.source.key),
                p.confidence, transfer, Long.valueOf(now + PROMPT_DELAY_MS), false, o.backfill, o.trust, null, evidence,
                extra, 0, 2048);
        if (!provisional && label == null) {
            return built;
        }
        // Provisional: not yet confirmed by the bank. The label goes into extra.variant.
        PaymentExtra labelled = PaymentExtra.copy(extra, 0, null, null, false, null, null, 0, null, null, null, null,
                false, null, label, null, null, null, 0, 0, null, null, null, null, null, null, null, null,
                0x3FFFFFFF & ~0x10000);
        return StoredPayment.copy(built, 0L, null, null, null, 0L, null, 0L, null, null, null, null, null, null, null,
                null, null, null, 0.0, null, null, null, null, null, null, false, false, false, null, false, provisional,
                0, null, null, null, null, null, labelled, -1, 8191 & ~16 & ~4096);
    }

    /**
     * How an observation relates to the stored payments: the same text from the same source in
     * the last 10 minutes is a duplicate; anything older than three days is historical; a stored
     * payment of the same amount, currency and direction within 30 minutes whose reference, account
     * and payee do not disagree is another sighting (a shared reference wins, else the nearest in
     * time); otherwise it is new, and provisional when only the payment app has seen it.
     */
    public final Classification classify(ObservationPayload o, String body) {
        long now = ((Number) clock.get()).longValue();
        long at = o.effectiveTime();
        String hash = o.bodyHash != null ? o.bodyHash : o.textHash;
        if (hash != null) {
            for (SignalRow row : (List<SignalRow>) store.listByParentAndType(at - 600000L, hash)) {
                if (!row.key.equals(o.id) && row.paymentId != null && o.source.key.equals(row.source)) {
                    return DuplicateMarker.INSTANCE;
                }
            }
        }
        if (at < now - 259200000L) {
            return HistoricalMarker.INSTANCE;
        }
        ParsedTransaction p = o.parsed;
        long occurredAt = ((Number) resolveTimestampPriority(o).first).longValue();
        String ref = ContinuationHelperMatch.normalizeRef(p.upiRef);
        StoredPayment best = null;
        boolean bestStrong = false;
        long bestGap = Long.MAX_VALUE;
        for (StoredPayment c : (List<StoredPayment>) store.searchPaged(p.amount.minor, at - 1800000L, at + 1800000L,
                p.amount.currency)) {
            // An ignored payment still takes another sighting of itself, so it is not asked about again.
            if (c.direction != p.direction || !isLinkable(c) && c.state != PaymentState.IGNORED) {
                continue;
            }
            String otherRef = ContinuationHelperMatch.normalizeRef(c.upiRef);
            boolean strong = ref != null && otherRef != null && sameRef(ref, otherRef);
            if (ref != null && otherRef != null && !strong) {
                continue;
            }
            if (!strong) {
                if (p.mask != null && c.accountMask != null && !CardNumberExtractor.isSuffixMatch(p.mask, c.accountMask)) {
                    continue;
                }
                if (p.payee != null && c.payee != null && !ContinuationHelperMatch.samePayee(p.payee, c.payee)
                        && !ContinuationHelperMatch.GENERIC_PAYEE.matches(p.payee)
                        && !ContinuationHelperMatch.GENERIC_PAYEE.matches(c.payee)) {
                    continue;
                }
                // A second payment of the same amount seen the same way is a different payment,
                // unless it is the same screen session.
                boolean sameSession = o.session != null && o.session.equals(c.extra.session);
                if (c.sources.contains(o.source.key) && !sameSession) {
                    continue;
                }
            }
            long gap = Math.abs(c.occurredAt - occurredAt);
            if (strong && !bestStrong || strong == bestStrong && gap < bestGap) {
                best = c;
                bestStrong = strong;
                bestGap = gap;
            }
        }
        if (best != null) {
            return new MergeCandidate(best, null);
        }
        return new NewCandidate(o.isInbound(), null);
    }

    /** Equal references, where X or * in either matches any character. */
    public static boolean sameRef(String a, String b) {
        if (a.length() != b.length()) {
            return a.equals(b);
        }
        for (int i = 0; i < a.length(); i++) {
            char x = a.charAt(i);
            char y = b.charAt(i);
            if (x != y && x != 'X' && y != 'X' && x != '*' && y != '*') {
                return false;
            }
        }
        return true;
    }
}
