package unnamed;

/** The buttons a payment notification can carry; PaymentNotifier maps each to its intent. */
public enum ActionKind {
    REPLY, PHOTO, IGNORE, TRANSFER, REFUND, REMOVE, KEEP, UNDO, CHANGE, OPEN
}
