package unnamed;

import java.util.Map;

/**
 * The pipeline's store writes that must happen in one transaction, chosen by kind:
 * 0 a pending payment made from a screen flow, 1 a refund linked to its original (both with the
 * observation's signal row), 2 the prompt for a detected payment, 7 a payment built for a second
 * SMS. Each returns the stored payment; the prompt returns null when there is nothing to show.
 */
public final class PipelineTask implements ResultBlock {
    public final int kind;
    public final TransactionProcessor processor;
    public final Object first;
    public final Object second;
    public final boolean silent;
    public final long now;
    public final Map aliases;

    public PipelineTask(TransactionProcessor processor, StoredPayment payment, ObservationPayload observation, int kind) {
        this(kind, processor, payment, observation, false, 0L, null);
    }

    public PipelineTask(int kind, TransactionProcessor processor, StoredPayment payment) {
        this(kind, processor, payment, null, false, 0L, null);
    }

    public PipelineTask(TransactionProcessor processor, Holder holder, boolean silent, long now, Map aliases) {
        this(2, processor, holder, null, silent, now, aliases);
    }

    public PipelineTask(int kind, TransactionProcessor processor, Object first, Object second, boolean silent, long now, Map aliases) {
        this.kind = kind;
        this.processor = processor;
        this.first = first;
        this.second = second;
        this.silent = silent;
        this.now = now;
        this.aliases = aliases;
    }

    @Override
    public final Object get() {
        TransactionStore store = processor.store;
        switch (kind) {
            case 0:
            case 1: {
                StoredPayment stored = store.upsert((StoredPayment) first);
                store.insert(TransactionProcessor.toSignalRow((ObservationPayload) second, "transaction", stored.id));
                return stored;
            }
            case 2: {
                StoredPayment latest = (StoredPayment) ((Holder) first).value;
                // Another path (a user action, a merge) may have handled the payment meanwhile.
                StoredPayment stored = store.findByAddress(latest.id);
                if (stored == null || stored.state != PaymentState.DETECTED) {
                    return null;
                }
                // Replaces state, updatedAt, promptedAt and alerted (mask) and offeredChoices (f2);
                // a silent prompt is shown without alerting.
                StoredPayment prompted = StoredPayment.copy(latest, 0L, PaymentState.PROMPTED, null, null, 0L, null, now,
                        null, null, null, null, null, null, null, null, null, null, 0.0, null, null, null, null, null,
                        now, !silent, false, false, null, false, false, 0, null, aliases, null, null, null, null,
                        ~(0x4 | 0x800 | 0x10000000 | 0x20000000), 8191 & ~128);
                store.save(prompted);
                return prompted;
            }
            default:
                return store.upsert((StoredPayment) first);
        }
    }
}
