package unnamed;

import java.util.Objects;

/** transfer_json of a payment: money moved between the user's own places (card bill, own account, cash, wallet). */
public final class TransferInfo {
    public final AccountKind kind;
    public final String fromMask;
    public final String fromBank;
    public final String toMask;
    public final String toBank;
    public final String toAccountId;

    public TransferInfo(AccountKind kind, String fromMask, String fromBank, String toMask, String toBank, String toAccountId) {
        this.kind = kind;
        this.fromMask = fromMask;
        this.fromBank = fromBank;
        this.toMask = toMask;
        this.toBank = toBank;
        this.toAccountId = toAccountId;
    }

    // Bits 3-5 of defaults leave toMask, toBank and toAccountId null; the account id is never known here.
    public TransferInfo(AccountKind kind, String fromMask, String fromBank, String toMask, String toBank, int defaults) {
        this(kind, fromMask, fromBank, (defaults & 8) != 0 ? null : toMask, (defaults & 16) != 0 ? null : toBank, null);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof TransferInfo)) return false;
        TransferInfo t = (TransferInfo) o;
        return kind == t.kind && Objects.equals(fromMask, t.fromMask) && Objects.equals(fromBank, t.fromBank)
                && Objects.equals(toMask, t.toMask) && Objects.equals(toBank, t.toBank) && Objects.equals(toAccountId, t.toAccountId);
    }

    @Override
    public int hashCode() {
        return Objects.hash(kind, fromMask, fromBank, toMask, toBank, toAccountId);
    }
}
