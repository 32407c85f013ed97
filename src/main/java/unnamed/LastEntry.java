/*
 * Immutable value record of six strings. It compares field by field, builds a 31-based hash that
 * chains the middle fields through HashMath.mix, and has a toString that names every field in
 * declaration order.
 */
package unnamed;

public final class LastEntry {

    public final String recordId;
    public final String label;
    public final String amount;
    public final String category;
    public final String time;
    public final String date;

    public LastEntry(
            String recordId,
            String label,
            String amount,
            String category,
            String time,
            String date
    ) {
        this.recordId = recordId;
        this.label = label;
        this.amount = amount;
        this.category = category;
        this.time = time;
        this.date = date;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof LastEntry)) return false;
        LastEntry that = (LastEntry) o;
        // amount is compared through its own equals, so it must be non-null on this side; the
        // other five go through ObjectUtils.areEqual.
        return ObjectUtils.areEqual(recordId, that.recordId)
                && ObjectUtils.areEqual(label, that.label)
                && amount.equals(that.amount)
                && ObjectUtils.areEqual(category, that.category)
                && ObjectUtils.areEqual(time, that.time)
                && ObjectUtils.areEqual(date, that.date);
    }

    @Override
    public int hashCode() {
        // recordId and date are hashed directly and must be non-null. The four middle fields are
        // each folded into the running result with multiplier 31.
        int result = recordId.hashCode() * 31;
        result = HashMath.mix(label, result, 31);
        result = HashMath.mix(amount, result, 31);
        result = HashMath.mix(category, result, 31);
        result = HashMath.mix(time, result, 31);
        // date's hash is added last, with no further multiplication.
        return date.hashCode() + result;
    }

    @Override
    public String toString() {
        // The helpers lay down the leading label and value pieces in order. The tail is appended
        // directly, closing with ", date=" and ")".
        StringBuilder builder = HashMath.builderOf("LastEntry(recordId=", recordId, ", label=", label, ", amount=");
        HashMath.appendAll(builder, amount, ", category=", category, ", time=");
        return builder.append(time).append(", date=").append(date).append(")").toString();
    }
}
