package unnamed;

/** What the Payments widget shows. PaymentsWidgetRenderer's message views branch on this order. */
public enum WidgetStatus {
    NOT_SET_UP, OFF, PAUSED, CAUGHT_UP, OPEN
}
