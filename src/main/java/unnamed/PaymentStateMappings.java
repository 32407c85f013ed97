package unnamed;

/** Switch table over PaymentState ordinals: 1 for DETECTED (a reopened payment is shown again), 0 otherwise. */
public final class PaymentStateMappings {
    public static final int[] $SwitchMap$unnamed$cw = new int[PaymentState.values().length];

    static {
        $SwitchMap$unnamed$cw[PaymentState.DETECTED.ordinal()] = 1;
    }
}
