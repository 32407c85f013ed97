/*
 * Immutable row holding a transaction's display fields, with field-by-field equality, a matching
 * hash that multiplies by 31 and a readable string form. Equality and hashing cover all ten
 * fields, so two rows with the same id but a different status or chips list are unequal.
 */
package unnamed;

import java.util.List;

public final class TransactionRow {
    public final String account;
    public final String amount;
    public final String app;
    public final long at;
    public final List chips;
    public final boolean credit;
    public final String payee;
    public final String rowId;
    public final String savingTo;
    public final ChipState status;

    public TransactionRow(String rowId, String amount, boolean credit, String payee, String app, String account, long at, ChipState status, String savingTo, List chips) {
        // A null rowId fails here with a NullPointerException, which matters because hashCode
        // reads rowId without a null check.
        rowId.getClass();
        this.rowId = rowId;
        this.amount = amount;
        this.credit = credit;
        this.payee = payee;
        this.app = app;
        this.account = account;
        this.at = at;
        this.status = status;
        this.savingTo = savingTo;
        this.chips = chips;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof TransactionRow)) {
            return false;
        }
        TransactionRow other = (TransactionRow) obj;
        // amount and chips are compared by calling equals on this row's values, so both must be
        // non-null. status is compared by reference.
        return ObjectUtils.areEqual(this.rowId, other.rowId) && this.amount.equals(other.amount) && this.credit == other.credit && ObjectUtils.areEqual(this.payee, other.payee) && ObjectUtils.areEqual(this.app, other.app) && ObjectUtils.areEqual(this.account, other.account) && this.at == other.at && this.status == other.status && ObjectUtils.areEqual(this.savingTo, other.savingTo) && this.chips.equals(other.chips);
    }

    public final int hashCode() {
        // Fields are folded in the same order as in equals. Each nullable String adds 0 when null,
        // then the running total is multiplied by 31, and chips is added last without a final
        // multiply.
        int hash = HashMath.mixBoolean(HashMath.mix(this.amount, this.rowId.hashCode() * 31, 31), 31, this.credit);
        String payee = this.payee;
        int withPayee = (hash + (payee == null ? 0 : payee.hashCode())) * 31;
        String app = this.app;
        int withApp = (withPayee + (app == null ? 0 : app.hashCode())) * 31;
        String account = this.account;
        int withAccount = (withApp + (account == null ? 0 : account.hashCode())) * 31;
        int withAt = HashMath.mix(this.at, withAccount, 31);
        int withStatus = (this.status.hashCode() + withAt) * 31;
        String savingTo = this.savingTo;
        int withSavingTo = (withStatus + (savingTo != null ? savingTo.hashCode() : 0)) * 31;
        return this.chips.hashCode() + withSavingTo;
    }

    public final String toString() {
        // rowId is printed under the label id.
        return "Row(id=" + this.rowId + ", amount=" + this.amount + ", credit=" + this.credit + ", payee=" + this.payee + ", app=" + this.app + ", account=" + this.account + ", at=" + this.at + ", status=" + this.status + ", savingTo=" + this.savingTo + ", chips=" + this.chips + ")";
    }
}
