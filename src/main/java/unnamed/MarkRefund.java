package unnamed;

/** The payment is a refund of an earlier one. */
public final class MarkRefund implements UserAction {
    public static final MarkRefund INSTANCE = new MarkRefund();

    private MarkRefund() {
    }
}
