package unnamed;

import android.os.Handler;

import java.util.Map;

/**
 * The payments channel's ties to the graph, chosen by kind. 0 answers getStatus with the health
 * report; 1 is the app start: order results left by the Dart side are applied, the tick is
 * rescheduled and health notices are refreshed. 2 is the graph's listener: send passes an event
 * ({type: status | changed | card_facts}) to the Dart side on the main thread.
 */
public final class StatusListener implements CommandHandler {
    public final EventTarget target;
    public final int kind;

    public StatusListener(EventTarget target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object arg) {
        PaymentsGraph graph = (PaymentsGraph) arg;
        if (kind == 0) {
            return JsonBridge.jsonToMap(graph.tickHelper.buildHealthReport());
        }
        graph.drainWidgetPreferences();
        graph.scheduleTick();
        graph.tickHelper.postHealthNotifications(true);
        return null;
    }

    public final void send(final Map event) {
        ((Handler) target.mainHandler).post(new Runnable() {
            public void run() {
                // The stream may have been cancelled since the event was posted.
                EventSink sink = (EventSink) target.eventSink;
                if (sink != null) {
                    sink.send(event);
                }
            }
        });
    }
}
