package unnamed;

/** A payment an app's screen showed (amount, payee, VPA) and when. */
public final class ScreenHint {
    public final Long amountMinor;
    public final String payee;
    public final String vpa;
    public final long at;

    public ScreenHint(Long amountMinor, String payee, String vpa, long at) {
        this.amountMinor = amountMinor;
        this.payee = payee;
        this.vpa = vpa;
        this.at = at;
    }
}
