package unnamed;

/**
 * The message a widget shows instead of its content. The Accounts widget reads the ordinals of
 * OPEN, LOCKED and EMPTY.
 */
public enum MessageState {
    OPEN,
    LOCKED,
    EMPTY,
    VIEW_ONLY
}
