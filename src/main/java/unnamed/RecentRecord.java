/*
 * Immutable record of one money entry with value equality over all nine fields. equals compares
 * the strings with equals and accountId null-safely, and compares amounts, times and flags
 * exactly. hashCode threads a running value through the fields in declaration order, passing 31 to
 * each HashMath step. toString lists every field by name.
 */
package unnamed;

public final class RecentRecord {

    public final String id;

    public final String type;

    public final long amountMinor;

    public final String currency;

    public final String accountId;

    public final long occurredAt;

    public final long createdAt;

    public final boolean recurring;

    public final boolean mine;

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof RecentRecord)) {
            return false;
        }
        RecentRecord recentRecord = (RecentRecord) other;
        // id, type and currency must be non-null on this side, while accountId may be null on
        // either side.
        return this.id.equals(recentRecord.id) && this.type.equals(recentRecord.type) && this.amountMinor == recentRecord.amountMinor && this.currency.equals(recentRecord.currency) && ObjectUtils.areEqual(this.accountId, recentRecord.accountId) && this.occurredAt == recentRecord.occurredAt && this.createdAt == recentRecord.createdAt && this.recurring == recentRecord.recurring && this.mine == recentRecord.mine;
    }

    @Override
    public final int hashCode() {
        int typeHash = HashMath.mix(this.type, this.id.hashCode() * 31, 31);
        int amountHash = HashMath.mix(this.amountMinor, typeHash, 31);
        int currencyHash = HashMath.mix(this.currency, amountHash, 31);
        String str = this.accountId;
        // accountId is folded inline so that a null counts as 0; for example, a running value of 5
        // with a null accountId gives (5 + 0) * 31 = 155.
        int accountHash = (currencyHash + (str == null ? 0 : str.hashCode())) * 31;
        int occurredHash = HashMath.mix(this.occurredAt, accountHash, 31);
        int recurringHash = HashMath.mixBoolean(HashMath.mix(this.createdAt, occurredHash, 31), 31, this.recurring);
        // mine is added last with no further multiply, Boolean.hashCode giving 1231 for true and
        // 1237 for false.
        return Boolean.hashCode(this.mine) + recurringHash;
    }

    @Override
    public final String toString() {
        // The builder starts from the first five pieces, up to the amountMinor label; the
        // remaining fields follow in declaration order.
        StringBuilder sb = HashMath.builderOf("RecentRecord(id=", this.id, ", type=", this.type, ", amountMinor=");
        sb.append(this.amountMinor);
        sb.append(", currency=");
        sb.append(this.currency);
        sb.append(", accountId=");
        sb.append(this.accountId);
        sb.append(", occurredAt=");
        sb.append(this.occurredAt);
        sb.append(", createdAt=");
        sb.append(this.createdAt);
        sb.append(", recurring=");
        sb.append(this.recurring);
        sb.append(", mine=");
        sb.append(this.mine);
        sb.append(")");
        return sb.toString();
    }

    /**
     * Arguments follow the field declaration order and none are validated, so a null id, type or
     * currency only fails later, in equals.
     */
    public RecentRecord(String str, String str2, long j, String str3, String str4, long j2, long j3, boolean z, boolean z2) {
        this.id = str;
        this.type = str2;
        this.amountMinor = j;
        this.currency = str3;
        this.accountId = str4;
        this.occurredAt = j2;
        this.createdAt = j3;
        this.recurring = z;
        this.mine = z2;
    }
}
