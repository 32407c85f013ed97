package unnamed;

/**
 * Per-app state of the screen reader, kept as JSON in kv "screen.state.<app>": the armed payment
 * flow (amount, PIN passed, window), the last emission and the hints seen. Mutable: readers update
 * a field and save it back.
 */
public final class ScreenState {
    public Long armedAt;
    public String armVia;
    public Long armedAmountMinor;
    public boolean passedPin;
    public boolean windowChangedSinceArm;
    public String lastWindowClass;
    public int session;
    public Long terminalAt;
    public Long lastArmObservationAt;
    public ScreenEmission lastEmission;
    public Long historyAt;
    public PaymentHint successHint;
    public PaymentHint pendingHint;
    public PaymentHint failedHint;
    /** The session last reported as a flow without a payment. */
    public Integer unresolvedReported;

    public ScreenState() {
    }

    public ScreenState(Long armedAt, String armVia, Long armedAmountMinor, boolean passedPin, boolean windowChangedSinceArm,
                       String lastWindowClass, int session, Long terminalAt, Long lastArmObservationAt, ScreenEmission lastEmission,
                       Long historyAt, PaymentHint successHint, PaymentHint pendingHint, PaymentHint failedHint,
                       Integer unresolvedReported) {
        this.armedAt = armedAt;
        this.armVia = armVia;
        this.armedAmountMinor = armedAmountMinor;
        this.passedPin = passedPin;
        this.windowChangedSinceArm = windowChangedSinceArm;
        this.lastWindowClass = lastWindowClass;
        this.session = session;
        this.terminalAt = terminalAt;
        this.lastArmObservationAt = lastArmObservationAt;
        this.lastEmission = lastEmission;
        this.historyAt = historyAt;
        this.successHint = successHint;
        this.pendingHint = pendingHint;
        this.failedHint = failedHint;
        this.unresolvedReported = unresolvedReported;
    }
}
