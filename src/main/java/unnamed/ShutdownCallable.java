package unnamed;

/**
 * Posted to the graph by EventTarget once SMS permission is granted (kind 0, the only one in the
 * tree): catches up on the inbox the app couldn't read before, then refreshes the status.
 */
public final class ShutdownCallable implements ResultBlock {
    public final EventTarget bridge;
    public final int kind;

    public ShutdownCallable(EventTarget bridge, int kind) {
        this.bridge = bridge;
        this.kind = kind;
    }

    @Override
    public Object get() {
        PaymentsGraph graph = bridge.getSettings();
        new ActionDispatcher(16).invoke(graph);
        graph.notifyStatusChanged();
        return Unit.INSTANCE;
    }
}
