package unnamed;

/** What the user did with a payment prompt; TransactionProcessor.onUserAction applies it. */
public interface UserAction {
}
