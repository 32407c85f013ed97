package unnamed;

import java.util.EnumSet;
import java.util.Set;

/**
 * Payment lifecycle, stored by code in payments.state. The order is fixed: PaymentNotifier and the
 * Payments widget switch on ordinals (3 saving, 4 waiting for network, 5 retrying, 6 needs input,
 * 7 logged, 11 cancelled). Open states come first, terminal ones after.
 */
public enum PaymentState {
    DETECTED("detected"),
    PROMPTED("prompted"),
    DISMISSED("dismissed"),
    ACTION_PENDING("action_pending"),
    WAITING_NETWORK("waiting_network"),
    RETRYING("retrying"),
    NEEDS_INPUT("needs_input"),
    LOGGED("logged"),
    MATCHED("matched"),
    IGNORED("ignored"),
    EXPIRED("expired"),
    CANCELLED("cancelled");

    /** Still waiting for the user or for the order dispatch; these expire after 30 days. */
    public static final Set<PaymentState> OPEN = EnumSet.range(DETECTED, NEEDS_INPUT);
    /** Never pruned by age. */
    public static final Set<PaymentState> TERMINAL_STATES = EnumSet.range(LOGGED, CANCELLED);
    /** Payments that count for matching and summaries: open ones and those that became records. */
    public static final Set<PaymentState> TRACKED = EnumSet.range(DETECTED, MATCHED);
    /** States whose suggestion is rebuilt when the payment's app changes. */
    public static final Set<PaymentState> RESETTABLE = EnumSet.of(DETECTED, PROMPTED, DISMISSED, NEEDS_INPUT);

    public final String code;

    PaymentState(String code) {
        this.code = code;
    }

    /** The state stored under code, or null. */
    public static PaymentState find(String code) {
        for (PaymentState state : values()) {
            if (state.code.equals(code)) return state;
        }
        return null;
    }
}
