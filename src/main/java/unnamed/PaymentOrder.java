/*
 * Immutable record of one queued payment action. It holds identifiers for the order, payment,
 * category, both accounts and record, the action and text, by, an offline flag, an attempt count,
 * queuedAt and the attached StoredPayment. Its equals, hashCode and toString all walk these
 * thirteen fields in declaration order, so adding a field means touching all three. paymentId and
 * by are rejected when null at construction. orderId, action and payment are not checked there,
 * but they must also be non-null before equals or hashCode runs, because both call methods on
 * them.
 */
package unnamed;

public final class PaymentOrder {
    public final String orderId;
    public final String paymentId;
    public final String action;
    public final String text;
    public final String categoryId;
    public final String fromAccountId;
    public final String toAccountId;
    public final String recordId;
    public final String by;
    public final boolean offline;
    public final int attempt;
    public final long queuedAt;
    public final StoredPayment payment;

    public PaymentOrder(String orderId, String paymentId, String action, String text, String categoryId,
            String fromAccountId, String toAccountId, String recordId, String by, boolean offline, int attempt,
            long queuedAt, StoredPayment payment) {
        // getClass() serves only as a null check: a null paymentId or by throws
        // NullPointerException before any field is set.
        paymentId.getClass();
        by.getClass();
        this.orderId = orderId;
        this.paymentId = paymentId;
        this.action = action;
        this.text = text;
        this.categoryId = categoryId;
        this.fromAccountId = fromAccountId;
        this.toAccountId = toAccountId;
        this.recordId = recordId;
        this.by = by;
        this.offline = offline;
        this.attempt = attempt;
        this.queuedAt = queuedAt;
        this.payment = payment;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof PaymentOrder) {
                PaymentOrder other = (PaymentOrder) obj;
                // orderId, action and payment use their own equals; the other strings go through
                // ObjectUtils.areEqual; offline, attempt and queuedAt compare by value. For
                // example, two orders that differ only in attempt (1 vs 2) are not equal.
                if (!this.orderId.equals(other.orderId) || !ObjectUtils.areEqual(this.paymentId, other.paymentId) || !this.action.equals(other.action) || !ObjectUtils.areEqual(this.text, other.text) || !ObjectUtils.areEqual(this.categoryId, other.categoryId) || !ObjectUtils.areEqual(this.fromAccountId, other.fromAccountId) || !ObjectUtils.areEqual(this.toAccountId, other.toAccountId) || !ObjectUtils.areEqual(this.recordId, other.recordId) || !ObjectUtils.areEqual(this.by, other.by) || this.offline != other.offline || this.attempt != other.attempt || this.queuedAt != other.queuedAt || !this.payment.equals(other.payment)) {
                    return false;
                }
                return true;
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Seeded with orderId.hashCode() * 31, then paymentId and action are folded in with factor
        // 31.
        int h = HashMath.mix(this.paymentId, this.orderId.hashCode() * 31, 31);
        int h2 = HashMath.mix(this.action, h, 31);
        String str = this.text;
        // text, categoryId, fromAccountId, toAccountId and recordId each add their hash, or 0 when
        // null, and then multiply by 31.
        int h3 = (h2 + (str == null ? 0 : str.hashCode())) * 31;
        String str2 = this.categoryId;
        int h4 = (h3 + (str2 == null ? 0 : str2.hashCode())) * 31;
        String str3 = this.fromAccountId;
        int h5 = (h4 + (str3 == null ? 0 : str3.hashCode())) * 31;
        String str4 = this.toAccountId;
        int h6 = (h5 + (str4 == null ? 0 : str4.hashCode())) * 31;
        String str5 = this.recordId;
        int h7 = (h6 + (str5 != null ? str5.hashCode() : 0)) * 31;
        // by, offline, attempt and queuedAt are folded in that order; payment's hash is added last
        // without a further multiply.
        int h8 = HashMath.mixBoolean(HashMath.mix(this.by, h7, 31), 31, this.offline);
        int h9 = HashMath.mix(this.attempt, h8, 31);
        int h10 = HashMath.mix(this.queuedAt, h9, 31);
        return this.payment.hashCode() + h10;
    }

    @Override
    public final String toString() {
        // Every call ends with the label for the value that opens the next call; payment is
        // printed through its own toString, giving PaymentOrder(orderId=..., ..., payment=...).
        StringBuilder builder = HashMath.builderOf("PaymentOrder(orderId=", this.orderId, ", paymentId=", this.paymentId, ", action=");
        HashMath.appendAll(builder, this.action, ", text=", this.text, ", categoryId=");
        HashMath.appendAll(builder, this.categoryId, ", fromAccountId=", this.fromAccountId, ", toAccountId=");
        HashMath.appendAll(builder, this.toAccountId, ", recordId=", this.recordId, ", by=");
        builder.append(this.by);
        builder.append(", offline=");
        builder.append(this.offline);
        builder.append(", attempt=");
        builder.append(this.attempt);
        builder.append(", queuedAt=");
        builder.append(this.queuedAt);
        builder.append(", payment=");
        builder.append(this.payment);
        builder.append(")");
        return builder.toString();
    }
}
