package unnamed;

import android.content.Context;
import android.content.res.Resources;

/**
 * The one payments graph of the process, built on first use. Receivers that must not build it
 * read cachedGraph, which stays null until some caller asked for the graph.
 */
public final class PolicyCodec {
    public static final PolicyCodec INSTANCE = new PolicyCodec();
    public static volatile PaymentsGraph cachedGraph;

    public final PaymentsGraph getPaymentsGraph(Context context) {
        PaymentsGraph graph = cachedGraph;
        if (graph != null) {
            return graph;
        }
        synchronized (this) {
            if (cachedGraph == null) {
                Context app = context.getApplicationContext();
                // Notification texts follow the app's language, channel names the system's.
                cachedGraph = new PaymentsGraph(app, new ContextHolder(app, null), new IconMap(),
                        new ContextHolder(app, Resources.getSystem().getConfiguration().getLocales().get(0)));
            }
            return cachedGraph;
        }
    }
}
