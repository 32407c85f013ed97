package unnamed;

import android.content.Intent;

import dev.vicky.moneytracker.payments.notify.PaymentActionReceiver;

/**
 * A notification or widget action, run on the payments thread; the broadcast is finished
 * afterwards whatever happens. A widget showing the app as locked needs an unlock like a locked
 * device, and a reply typed while offline waits for the network.
 */
public final class ActionRunnable implements ResultBlock {
    public final boolean appLocked;
    public final PaymentsGraph graph;
    public final PaymentActionReceiver receiver;
    public final String paymentId;
    public final String action;
    public final String reply;
    public final Intent intent;
    public final boolean locked;
    public final boolean online;
    public final String by;
    public final ReceiverFinisher finish;

    public ActionRunnable(boolean appLocked, PaymentsGraph graph, PaymentActionReceiver receiver, String paymentId,
            String action, String reply, Intent intent, boolean locked, boolean online, String by,
            ReceiverFinisher finish) {
        this.appLocked = appLocked;
        this.graph = graph;
        this.receiver = receiver;
        this.paymentId = paymentId;
        this.action = action;
        this.reply = reply;
        this.intent = intent;
        this.locked = locked;
        this.online = online;
        this.by = by;
        this.finish = finish;
    }

    @Override
    public final Object get() {
        try {
            PaymentActionReceiver.applySmsAction(graph, paymentId, action, reply, intent.getStringExtra("categoryId"),
                    locked || appLocked, online, by);
            graph.scheduleTick();
        } finally {
            finish.get();
        }
        return Unit.INSTANCE;
    }
}
