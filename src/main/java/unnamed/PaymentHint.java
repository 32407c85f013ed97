/*
 * Immutable value of an optional amount, a payee, a vpa and a long time value, with equality,
 * hashing and text form covering all four fields.
 */
package unnamed;

public final class PaymentHint {
    public final Long amountMinor;
    public final String payee;
    public final String vpa;
    public final long at;

    public PaymentHint(Long amountMinor, String payee, String vpa, long at) {
        this.amountMinor = amountMinor;
        this.payee = payee;
        this.vpa = vpa;
        this.at = at;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof PaymentHint h)) {
            return false;
        }
        if (!ObjectUtils.areEqual(this.amountMinor, h.amountMinor)) {
            return false;
        }
        if (!ObjectUtils.areEqual(this.payee, h.payee)) {
            return false;
        }
        return ObjectUtils.areEqual(this.vpa, h.vpa) && this.at == h.at;
    }

    @Override
    public int hashCode() {
        // Chains the fields with the multiply-by-31 pattern, counting null as 0, so hints equal
        // under equals hash alike; all nulls with at = 0 give 0.
        int iHashCode = (this.amountMinor == null ? 0 : this.amountMinor.hashCode()) * 31;
        String str = this.payee;
        int iHashCode2 = (iHashCode + (str == null ? 0 : str.hashCode())) * 31;
        String str2 = this.vpa;
        return ((iHashCode2 + (str2 != null ? str2.hashCode() : 0)) * 31) + Long.hashCode(this.at);
    }

    @Override
    public String toString() {
        return "Hint(amountMinor=" + this.amountMinor + ", payee=" + this.payee + ", vpa=" + this.vpa + ", at=" + this.at + ")";
    }
}
