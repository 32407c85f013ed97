package unnamed;

// The other side of a payment as a parse found it; CaptureStateMachine.computeConfidence scores it.
public final class Party {
    public final String payeeName;
    public final String payeeVpa;
    public final String reference;

    public Party(String payeeName, String payeeVpa, String reference) {
        this.payeeName = payeeName;
        this.payeeVpa = payeeVpa;
        this.reference = reference;
    }
}
