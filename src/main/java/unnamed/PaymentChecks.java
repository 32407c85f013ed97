package unnamed;

/** Predicates on stored payments used by the pipeline tick. */
public final class PaymentChecks {
    /**
     * Still open and unresolved, so a record the app writes later may turn out to be this payment
     * (the states rematchPending looks at). Quiet payments are left alone.
     */
    public static boolean isAwaitingMatch(StoredPayment payment) {
        PaymentState state = payment.state;
        return payment.resolution == null && !payment.quiet && (state == PaymentState.DETECTED
                || state == PaymentState.PROMPTED || state == PaymentState.DISMISSED || state == PaymentState.NEEDS_INPUT);
    }
}
