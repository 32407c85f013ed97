package unnamed;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * Run at the end of each tick: tells the notifier (and through it the widget and the app) about
 * payments waiting for the user whose state changed since the last run, or that stopped waiting.
 */
public final class ActivePaymentsSync {
    public final TransactionProcessor pipeline;
    public final MessageHandler notifier;
    public final CutoffTimes timing;
    public HashMap lastStates = new HashMap();

    public ActivePaymentsSync(TransactionProcessor pipeline, MessageHandler notifier, CutoffTimes timing) {
        this.pipeline = pipeline;
        this.notifier = notifier;
        this.timing = timing;
    }

    public final synchronized void refresh() {
        HashMap states = new HashMap();
        LinkedHashSet changed = new LinkedHashSet();
        for (StoredPayment payment : (List<StoredPayment>) pipeline.store.listFiltered(TransactionProcessor.pendingStates, null, null)) {
            states.put(payment.id, payment.state);
            if (lastStates.get(payment.id) != payment.state) {
                changed.add(payment.id);
            }
        }
        for (Object id : lastStates.keySet()) {
            if (!states.containsKey(id)) {
                changed.add(id);
            }
        }
        lastStates = states;
        if (!changed.isEmpty()) {
            notifier.syncActive(changed);
        }
    }
}
