package unnamed;

import android.service.notification.StatusBarNotification;

import dev.vicky.moneytracker.payments.capture.PaymentNotificationListener;

import java.util.List;

/**
 * Jobs on the payments thread, chosen by kind: 0 captures the notifications already showing when
 * the listener connects, 1 captures one posted notification (both then reschedule the tick);
 * 9 applies an order result; 15 processes one SMS; 16 runs the tick and then the finisher, if
 * any. 18 answers a voice languages check with empty lists (the check failed or found none).
 * 2 is compose's trace lookup for a failing remembered value, of which nothing is known.
 */
public final class PaymentTask implements ResultBlock {
    public final int kind;
    public final Object first;
    public final Object second;
    public final PaymentsGraph graph;

    public PaymentTask(PaymentsGraph graph, List notifications, PaymentNotificationListener listener) {
        this(0, graph, notifications, graph);
    }

    public PaymentTask(PaymentNotificationListener listener, StatusBarNotification notification, PaymentsGraph graph) {
        this(1, graph, notification, graph);
    }

    public PaymentTask(int kind, Object first, Object second) {
        this(kind, first, second, first instanceof PaymentsGraph ? (PaymentsGraph) first : null);
    }

    public PaymentTask(int kind, Object first, Object second, PaymentsGraph graph) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.graph = graph;
    }

    @Override
    public final Object get() {
        switch (kind) {
            case 0:
                for (Object notification : (List) second) {
                    PaymentNotificationListener.captureNotification((StatusBarNotification) notification);
                }
                graph.scheduleTick();
                return Unit.INSTANCE;
            case 1:
                PaymentNotificationListener.captureNotification((StatusBarNotification) second);
                graph.scheduleTick();
                return Unit.INSTANCE;
            case 2:
                return EmptyLists.INSTANCE;
            case 9:
                graph.pipeline.onDispatchStatus((NotificationPayload) second);
                graph.scheduleTick();
                return Unit.INSTANCE;
            case 15:
                return graph.pipeline.onSms((SmsMessage) second, false);
            case 18:
                ((NetworkConstraintHandler) second).submit(VoiceRecognizer.emptyLanguages());
                return Unit.INSTANCE;
            default:
                try {
                    graph.tick();
                } finally {
                    if (second != null) {
                        ((ResultBlock) second).get();
                    }
                }
                return Unit.INSTANCE;
        }
    }
}
