/*
 * Immutable value for a payment's waiting action. Changes go through copy(), which rebuilds an
 * action from a source and a bit mask with one bit per field, so a caller states exactly which
 * fields it keeps. equals and hashCode cover all 18 fields, so two actions that differ only in a
 * claim or a timing field are unequal.
 */
package unnamed;

import java.util.Objects;

/**
 * pending_action_json of a payment: a user action waiting to be written as a record by the order
 * dispatcher (type "category", "reply", "undo", ...), who claimed it and when to look at it again.
 */
public final class PendingAction {
    public final String orderId;
    public final String type;
    public final String categoryId;
    public final String text;
    /**
     * at is a primitive long and never null, while claimedAt, firstAt, checkAt and heldUntil are
     * nullable Long values.
     */
    public final long at;
    public final String by;
    public final String claimedBy;
    public final Long claimedAt;
    public final String waitingReason;
    /**
     * copy can only keep attempt or reset it to 0, unlike redispatch, which can take a new value.
     */
    public final int attempt;
    public final int redispatch;
    public final String fromAccountId;
    public final String toAccountId;
    public final String recordId;
    /**
     * copy keeps offline only when its bit is set and the source is true; a clear bit makes it
     * false.
     */
    public final boolean offline;
    public final Long firstAt;
    public final Long checkAt;
    public final Long heldUntil;

    public PendingAction(String orderId, String type, String categoryId, String text, long at, String by, String claimedBy,
                         Long claimedAt, String waitingReason, int attempt, int redispatch, String fromAccountId,
                         String toAccountId, String recordId, boolean offline, Long firstAt, Long checkAt, Long heldUntil) {
        this.orderId = orderId;
        this.type = type;
        this.categoryId = categoryId;
        this.text = text;
        this.at = at;
        this.by = by;
        this.claimedBy = claimedBy;
        this.claimedAt = claimedAt;
        this.waitingReason = waitingReason;
        this.attempt = attempt;
        this.redispatch = redispatch;
        this.fromAccountId = fromAccountId;
        this.toAccountId = toAccountId;
        this.recordId = recordId;
        this.offline = offline;
        this.firstAt = firstAt;
        this.checkAt = checkAt;
        this.heldUntil = heldUntil;
    }

    /**
     * A set bit of mask keeps field n of src (fields in constructor order). A clear bit takes the
     * argument for at (4), claimedAt (7), waitingReason (8), redispatch (10), firstAt (15) and
     * checkAt (16), and clears any other field (null, 0 or false).
     */
    public static PendingAction copy(PendingAction src, long at, Long claimedAt, String waitingReason, int redispatch,
                                     Long firstAt, Long checkAt, int mask) {
        // With mask 0x3FFFF (all 18 bits set) the result equals src. With 0x3FFFF & ~128 only
        // claimedAt changes, to the argument, for example null. With 0x3FFFF & ~512 attempt drops
        // to 0, since no argument exists for it.
        return new PendingAction((mask & 1) != 0 ? src.orderId : null, (mask & 2) != 0 ? src.type : null,
                (mask & 4) != 0 ? src.categoryId : null, (mask & 8) != 0 ? src.text : null,
                (mask & 16) != 0 ? src.at : at, (mask & 32) != 0 ? src.by : null,
                (mask & 64) != 0 ? src.claimedBy : null, (mask & 128) != 0 ? src.claimedAt : claimedAt,
                (mask & 256) != 0 ? src.waitingReason : waitingReason, (mask & 512) != 0 ? src.attempt : 0,
                (mask & 1024) != 0 ? src.redispatch : redispatch, (mask & 2048) != 0 ? src.fromAccountId : null,
                (mask & 4096) != 0 ? src.toAccountId : null, (mask & 8192) != 0 ? src.recordId : null,
                (mask & 16384) != 0 && src.offline, (mask & 32768) != 0 ? src.firstAt : firstAt,
                (mask & 65536) != 0 ? src.checkAt : checkAt, (mask & 131072) != 0 ? src.heldUntil : null);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof PendingAction)) return false;
        PendingAction p = (PendingAction) o;
        // Primitives compare with ==, the rest with Objects.equals, so two nulls count as equal.
        return at == p.at && attempt == p.attempt && redispatch == p.redispatch && offline == p.offline
                && Objects.equals(orderId, p.orderId) && Objects.equals(type, p.type) && Objects.equals(categoryId, p.categoryId)
                && Objects.equals(text, p.text) && Objects.equals(by, p.by) && Objects.equals(claimedBy, p.claimedBy)
                && Objects.equals(claimedAt, p.claimedAt) && Objects.equals(waitingReason, p.waitingReason)
                && Objects.equals(fromAccountId, p.fromAccountId) && Objects.equals(toAccountId, p.toAccountId)
                && Objects.equals(recordId, p.recordId) && Objects.equals(firstAt, p.firstAt)
                && Objects.equals(checkAt, p.checkAt) && Objects.equals(heldUntil, p.heldUntil);
    }

    @Override
    public int hashCode() {
        // Hashes the same fields as equals, boxing the primitives, so equal actions hash alike.
        return Objects.hash(orderId, type, categoryId, text, at, by, claimedBy, claimedAt, waitingReason, attempt, redispatch,
                fromAccountId, toAccountId, recordId, offline, firstAt, checkAt, heldUntil);
    }
}
