package unnamed;

/** Hands payment orders (write this record) to the app's Dart side, one job per payment. */
public interface MessageCodec {
    /** Sends nothing; for dry runs on a throwaway processor. */
    MessageCodec NONE = new MessageCodec() {
        public void cancel(String paymentId) {
        }

        public void dispatch(PaymentOrder order) {
        }

        public boolean isQueued(String paymentId) {
            return false;
        }
    };

    void cancel(String paymentId);

    /** Throws DispatchException when the order cannot be handed on. */
    void dispatch(PaymentOrder order);

    /** Whether the payment's job is waiting or running. */
    boolean isQueued(String paymentId);
}
