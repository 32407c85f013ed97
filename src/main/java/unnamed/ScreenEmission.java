package unnamed;

/** The last payment a screen reading fed to the pipeline, so the same screen is not fed twice. */
public final class ScreenEmission {
    public final long amountMinor;
    public final String payeeKey;
    public final String upiRef;
    public final String txnId;
    public final String signalKey;
    public final long at;
    public final int session;

    public ScreenEmission(long amountMinor, String payeeKey, String upiRef, String txnId, String signalKey, long at, int session) {
        this.amountMinor = amountMinor;
        this.payeeKey = payeeKey;
        this.upiRef = upiRef;
        this.txnId = txnId;
        this.signalKey = signalKey;
        this.at = at;
        this.session = session;
    }
}
