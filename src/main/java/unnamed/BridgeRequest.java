package unnamed;

import dev.vicky.moneytracker.payments.capture.PaymentAccessibilityService;

import java.util.Collections;
import java.util.Map;

import org.json.JSONObject;

/**
 * Payments-channel calls run on the graph's thread, by kind: 0 putSnapshot, 1 probeScreenReading,
 * 2 completeOrder, 3 troubleResult. invoke returns the reply.
 */
public final class BridgeRequest implements CommandHandler {
    public final EventTarget bridge;
    public final CommandArgs call;
    public final int kind;

    public BridgeRequest(CommandArgs call) {
        this(null, call, 0);
    }

    public BridgeRequest(EventTarget bridge, CommandArgs call, int kind) {
        this.bridge = bridge;
        this.call = call;
        this.kind = kind;
    }

    @Override
    public Object invoke(Object o) {
        PaymentsGraph graph = (PaymentsGraph) o;
        switch (kind) {
            case 0: {
                // The snapshot comes as its JSON text or as the map itself; as with the widget's
                // pay_snapshot, a new one rematches open payments and redraws the widgets.
                Object arguments = call.arguments;
                String wire = arguments instanceof String ? (String) arguments : EventTarget.toJsonArgs(call).toString();
                boolean changed = graph.snapshotStore.applySnapshot(wire);
                if (changed) {
                    graph.pipeline.rematchPending();
                    WidgetUpdateScheduler.requestWidgetUpdate(graph);
                }
                return Collections.singletonMap("changed", Boolean.valueOf(changed));
            }
            case 1: {
                // Starts watching the given app's screens; probeResult stops the session and reads it.
                PaymentAccessibilityService service = PaymentAccessibilityService.instance;
                if (service == null) {
                    return Collections.singletonMap("result", "not_bound");
                }
                return service.startSession(EventTarget.toJsonArgs(call).optString("app"));
            }
            case 2: {
                // Applied as the order results the widget leaves under pay_result_* are.
                new PaymentTask(9, graph, JsonCodec2.orderFromJson(EventTarget.toJsonArgs(call))).get();
                return null;
            }
            default: {
                // The user's answer to a bank-app trouble hint: "notPanam" stops the hints for that app.
                JSONObject args = EventTarget.toJsonArgs(call);
                String app = args.optString("package");
                if (app.length() == 0) {
                    throw new IllegalArgumentException("troubleResult needs a package");
                }
                boolean notPanam = "notPanam".equals(args.optString("result"));
                graph.store.updateKey("trouble.notPanam." + app, notPanam ? "1" : null);
                return null;
            }
        }
    }
}
