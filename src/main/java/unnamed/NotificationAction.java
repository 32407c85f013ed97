package unnamed;

/** One button of a payment notification. */
public final class NotificationAction {
    public final ActionKind kind;
    public final String label;

    public NotificationAction(ActionKind kind, String label) {
        this.kind = kind;
        this.label = label;
    }
}
