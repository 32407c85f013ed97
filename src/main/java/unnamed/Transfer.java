package unnamed;

/** Save the payment as a transfer between the user's own accounts. */
public final class Transfer implements UserAction {
}
