package unnamed;

import android.content.Context;

/** What is left to do when the notification listener is unbound. */
public final class PendingCleanup {
    private PendingCleanup() {
    }

    /**
     * Notifications held back while their SMS copy was awaited can no longer be followed up by
     * the listener: the next tick matches them or records them on their own. The status is
     * refreshed so the app and the widget show capture as stopped.
     */
    public static void clearPending(Context context) {
        PaymentsGraph graph = PolicyCodec.cachedGraph;
        if (graph == null) return;
        graph.postJob(() -> {
            graph.runGuarded("listenerDisconnected", () -> {
                graph.scheduleTick();
                graph.notifyStatusChanged();
                return Unit.INSTANCE;
            });
            return Unit.INSTANCE;
        });
    }
}
