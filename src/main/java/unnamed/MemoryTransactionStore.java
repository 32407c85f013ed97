/*
 * Keeps payments, signals and a sorted key-value map in plain collections, and every method is
 * synchronized on the store, so calls from several threads run one at a time. Inserts take their
 * seq or signal id from a counter held here, while updates keep the stored row's number.
 * runInTransaction copies all three collections and both counters, and puts them back when its
 * block throws.
 */
package unnamed;

import android.database.sqlite.SQLiteConstraintException;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeMap;

/**
 * The store kept in memory: the fallback when SQLite cannot be opened, and the throwaway store of
 * dry-run inbox scans. Each method does what the same method of SqlitePaymentStore does in SQL.
 */
public final class MemoryTransactionStore implements TransactionStore {
    // payments by id and signals by signal_key, both in insertion (seq / id) order
    public LinkedHashMap<String, StoredPayment> payments = new LinkedHashMap<>();
    public LinkedHashMap<String, SignalRow> signals = new LinkedHashMap<>();
    /**
     * A TreeMap keeps keys sorted, which listSimple relies on to walk one prefix as a single run
     * of keys.
     */
    public TreeMap<String, String> kv = new TreeMap<>();
    /**
     * Both counters are raised before use, so the first payment gets seq 1 and the first signal id
     * 1; a rolled back block restores them.
     */
    public long lastSeq;
    public long lastSignalId;
    /**
     * Nesting count of runInTransaction; only the outermost call takes a snapshot.
     */
    public int depth;

    @Override
    public synchronized List listFiltered(Set states, Long firstSeenFrom, Integer limit) {
        ArrayList<StoredPayment> result = new ArrayList<>();
        for (StoredPayment p : payments.values()) {
            // A null states or firstSeenFrom leaves that field unfiltered; firstSeenFrom is
            // inclusive.
            if ((states == null || states.contains(p.state)) && (firstSeenFrom == null || p.firstSeenAt >= firstSeenFrom)) {
                result.add(p);
            }
        }
        // newest first_seen_at first, then the newest insert
        result.sort((a, b) -> a.firstSeenAt != b.firstSeenAt ? Long.compare(b.firstSeenAt, a.firstSeenAt) : Long.compare(b.seq, a.seq));
        if (limit != null && result.size() > limit) {
            // With limit 2 and five matches this returns the first two after sorting; a negative
            // limit returns an empty list. The copy detaches the result from the subList view.
            return new ArrayList<>(result.subList(0, Math.max(limit, 0)));
        }
        return result;
    }

    @Override
    public synchronized StoredPayment findByAddress(String paymentId) {
        return payments.get(paymentId);
    }

    @Override
    public synchronized void markInserted(String paymentId) {
        StoredPayment p = payments.get(paymentId);
        if (p != null) {
            // Rebuilds the row with every field copied except the inserted flag, set to true; an
            // unknown id changes nothing.
            payments.put(paymentId, new StoredPayment(p.seq, p.id, p.state, p.direction, p.kind, p.instrument, p.amountMinor, p.currency, p.occurredAt, p.occurredPrecision, p.firstSeenAt, p.updatedAt, p.app, p.bank, p.accountMask, p.payee, p.payeeKey, p.vpa, p.upiRef, p.txnIds, p.balanceMinor, p.sources, p.confidence, p.transfer, p.linkedPaymentId, p.mergedInto, p.holdUntil, p.promptDueAt, p.promptedAt, p.alerted, p.notificationShown, p.ongoing, p.dismissedAt, p.quiet, p.catchUp, p.senderTrust, p.unconfirmed, p.recordGeneration, p.suggestion, p.offeredChoices, p.pendingAction, p.resolution, p.evidence, true, p.extra));
        }
    }

    @Override
    public synchronized ArrayList listByTag(String txnId) {
        ArrayList result = new ArrayList();
        for (StoredPayment p : payments.values()) {
            if (p.txnIds.contains(txnId)) {
                result.add(p);
            }
        }
        return result;
    }

    @Override
    public synchronized ArrayList listByKey(String key) {
        ArrayList result = new ArrayList();
        for (StoredPayment p : payments.values()) {
            // key must not be null; a payment matches on either its upiRef or its extra txnRef.
            if (key.equals(p.upiRef) || key.equals(p.extra.txnRef)) {
                result.add(p);
            }
        }
        return result;
    }

    @Override
    public synchronized Set idsForParent(long since) {
        LinkedHashSet<String> ids = new LinkedHashSet<>();
        for (StoredPayment p : payments.values()) {
            // Only payments in "logged" or "matched" count; the set drops repeated record ids and
            // keeps first-seen order.
            boolean done = "logged".equals(p.state.code) || "matched".equals(p.state.code);
            if (done && p.updatedAt >= since && p.resolution != null && p.resolution.recordId != null) {
                ids.add(p.resolution.recordId);
            }
        }
        return ids;
    }

    @Override
    public synchronized ArrayList searchPaged(long amountMinor, long from, long to, String currency) {
        ArrayList result = new ArrayList();
        for (StoredPayment p : payments.values()) {
            // currency must not be null, and both bounds are inclusive.
            if (p.amountMinor == amountMinor && currency.equals(p.currency) && p.firstSeenAt >= from && p.firstSeenAt <= to) {
                result.add(p);
            }
        }
        return result;
    }

    @Override
    public synchronized StoredPayment upsert(StoredPayment payment) {
        // like insertOrThrow on the UNIQUE id column
        if (payments.containsKey(payment.id)) {
            throw new SQLiteConstraintException("UNIQUE constraint failed: payments.id");
        }
        // The seq carried by the given payment is ignored; the row gets the next counter value.
        StoredPayment stored = withSeq(payment, ++lastSeq);
        payments.put(stored.id, stored);
        return stored;
    }

    @Override
    public synchronized ArrayList listByPrefix(String paymentId) {
        ArrayList result = new ArrayList();
        for (SignalRow s : signals.values()) {
            if (paymentId.equals(s.paymentId)) {
                result.add(s);
            }
        }
        return result;
    }

    @Override
    public synchronized ArrayList listForParent(long cutoff) {
        ArrayList result = new ArrayList();
        for (SignalRow s : signals.values()) {
            // Only signals whose result is "sms_copy" are returned.
            if ("sms_copy".equals(s.result) && s.observedAt >= cutoff) {
                result.add(s);
            }
        }
        return result;
    }

    @Override
    public synchronized void updateWith(long nowMillis, CutoffTimes cutoffTimes) {
        // payments out of a terminal state untouched for 60 days, signals older than 35 days
        payments.values().removeIf(p -> !PaymentState.TERMINAL_STATES.contains(p.state) && p.updatedAt < nowMillis - 5184000000L);
        // A payment whose state is in TERMINAL_STATES is never removed here. For example, at day
        // 100 a non-terminal payment last updated on day 30 is 70 days old and goes, while one
        // updated on day 50 stays.
        signals.values().removeIf(s -> s.observedAt < nowMillis - 3024000000L);
    }

    @Override
    public synchronized Object runInTransaction(ResultBlock block) {
        if (depth > 0) {
            // A nested call runs its block without a snapshot of its own, so a failure inside it
            // is undone only when it reaches the outermost call.
            return block.get();
        }
        // a failing block leaves the store as it was before, as a rolled back transaction does
        LinkedHashMap<String, StoredPayment> savedPayments = new LinkedHashMap<>(payments);
        LinkedHashMap<String, SignalRow> savedSignals = new LinkedHashMap<>(signals);
        TreeMap<String, String> savedKv = new TreeMap<>(kv);
        long savedSeq = lastSeq;
        long savedSignalId = lastSignalId;
        depth++;
        // ok becomes true only once the block returns, so any throwable makes the finally block
        // restore the snapshot while the exception still propagates.
        boolean ok = false;
        try {
            Object result = block.get();
            ok = true;
            return result;
        } finally {
            depth--;
            if (!ok) {
                // The fields are pointed at the snapshots, which discards everything the block
                // wrote.
                payments = savedPayments;
                signals = savedSignals;
                kv = savedKv;
                lastSeq = savedSeq;
                lastSignalId = savedSignalId;
            }
        }
    }

    @Override
    public synchronized void updateKey(String key, String value) {
        // A null value deletes the key instead of storing null.
        if (value == null) {
            kv.remove(key);
        } else {
            kv.put(key, value);
        }
    }

    @Override
    public synchronized boolean delete2(SignalRow signal) {
        // insert or ignore: false when a signal with this key exists
        if (signals.containsKey(signal.key)) {
            return false;
        }
        // The stored copy gets the next signal id, whatever id the given row had.
        signals.put(signal.key, SignalRow.copy(signal, ++lastSignalId, null, null, null, 0x3004));
        return true;
    }

    @Override
    public synchronized void insert(SignalRow signal) {
        // update only, matched by signal_key; the row keeps its id
        SignalRow old = signals.get(signal.key);
        if (old != null) {
            // A key that is not stored is ignored; nothing is inserted.
            signals.put(signal.key, SignalRow.copy(signal, old.id, null, null, null, 0x3004));
        }
    }

    @Override
    public synchronized void save(StoredPayment payment) {
        // update only, matched by id; the row keeps its seq
        StoredPayment old = payments.get(payment.id);
        if (old != null) {
            // A payment with an unknown id is ignored; nothing is inserted.
            payments.put(payment.id, withSeq(payment, old.seq));
        }
    }

    @Override
    public synchronized SignalRow findByName(String signalKey) {
        return signals.get(signalKey);
    }

    @Override
    public synchronized SignalRow findById(long providerId) {
        for (SignalRow s : signals.values()) {
            // Linear scan: the first signal in insertion order with this providerId wins, and rows
            // without one are skipped.
            if (s.providerId != null && s.providerId == providerId) {
                return s;
            }
        }
        return null;
    }

    @Override
    public synchronized String findNameFor(String key) {
        return kv.get(key);
    }

    @Override
    public synchronized List listSimple(String prefix) {
        ArrayList<String> keys = new ArrayList<>();
        // tailMap yields keys at or after prefix in sorted order, and keys sharing the prefix sit
        // together. With keys "a.x", "a.y" and "b" and prefix "a.", this returns "a.x" and "a.y",
        // then stops at "b".
        for (String key : kv.tailMap(prefix).keySet()) {
            if (!key.startsWith(prefix)) {
                break;
            }
            keys.add(key);
        }
        return keys;
    }

    @Override
    public synchronized ArrayList findInRange(String header, long from, long to) {
        ArrayList result = new ArrayList();
        for (SignalRow s : signals.values()) {
            // header must not be null; from and to are both inclusive.
            if (header.equals(s.header) && s.observedAt >= from && s.observedAt <= to) {
                result.add(s);
            }
        }
        return result;
    }

    @Override
    public synchronized ArrayList listBetween(long from, long to) {
        ArrayList result = new ArrayList();
        for (SignalRow s : signals.values()) {
            // Only signals whose source is "sms" are returned; both bounds are inclusive.
            if ("sms".equals(s.source) && s.observedAt >= from && s.observedAt <= to) {
                result.add(s);
            }
        }
        return result;
    }

    @Override
    public synchronized ArrayList listByParentAndType(long since, String bodyHash) {
        ArrayList result = new ArrayList();
        for (SignalRow s : signals.values()) {
            // A null bodyHash matches nothing, so the result is empty.
            if (bodyHash != null && bodyHash.equals(s.bodyHash) && s.observedAt >= since) {
                result.add(s);
            }
        }
        return result;
    }

    @Override
    public synchronized ArrayList findByPairAndTime(String origin, String nkey, long since) {
        ArrayList result = new ArrayList();
        for (SignalRow s : signals.values()) {
            // origin and nkey must not be null; since is inclusive.
            if (origin.equals(s.origin) && nkey.equals(s.nkey) && s.observedAt >= since) {
                result.add(s);
            }
        }
        return result;
    }

    public static StoredPayment withSeq(StoredPayment p, long seq) {
        // Gives upsert and save one way to set a payment's seq, through StoredPayment.copy.
        return StoredPayment.copy(p, seq, null, null, null, 0L, null, 0L, null, null, null, null, null, null, null,
                null, null, null, 0.0, null, null, null, null, null, null, false, false, false, null, false, false, 0,
                null, null, null, null, null, null, -2, 8191);
    }
}
