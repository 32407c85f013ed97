/*
 * Immutable eight-field value with field-by-field equals, hashCode and toString; amountMinor and
 * color are nullable boxed values.
 */
package unnamed;

public final class UsualTile {
    public final String accountId;
    public final Long amountMinor;
    public final Integer color;
    public final String account;
    public final String id;
    public final String label;
    public final String amount;
    public final String categoryId;

    public UsualTile(String id, String label, String amount, String categoryId, String accountId, Long amountMinor,
            Integer color, String account) {
        this.id = id;
        this.label = label;
        this.amount = amount;
        this.categoryId = categoryId;
        this.accountId = accountId;
        this.amountMinor = amountMinor;
        this.color = color;
        this.account = account;
    }

    @Override
    public boolean equals(Object other) {
        // The same reference returns true at once; a non-UsualTile, including null, returns false.
        if (this != other) {
            if (other instanceof UsualTile) {
                UsualTile tile = (UsualTile) other;
                // amount and categoryId are compared with equals directly, so a null in this
                // tile's field throws. The other six fields go through ObjectUtils.areEqual.
                if (!ObjectUtils.areEqual(this.id, tile.id) || !ObjectUtils.areEqual(this.label, tile.label) ||
                        !this.amount.equals(tile.amount) ||
                        !this.categoryId.equals(tile.categoryId) ||
                        !ObjectUtils.areEqual(this.accountId, tile.accountId) ||
                        !ObjectUtils.areEqual(this.amountMinor, tile.amountMinor) ||
                        !ObjectUtils.areEqual(this.color, tile.color) ||
                        !ObjectUtils.areEqual(this.account, tile.account)) {
                    return false;
                }
                return true;
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // A standard 31-multiplier chain runs over all eight fields in constructor order, so tiles
        // equal under equals get equal hashes. id and account are hashed directly, so a null in
        // either throws NullPointerException here.
        int result = this.id.hashCode() * 31;
        result = HashMath.mix(this.label, result, 31);
        result = HashMath.mix(this.amount, result, 31);
        result = HashMath.mix(this.categoryId, result, 31);
        result = HashMath.mix(this.accountId, result, 31);
        Long minor = this.amountMinor;
        // A null amountMinor or color contributes 0. For example, two tiles that differ only by
        // color null versus 0 hash alike, since Integer 0 also hashes to 0, yet equals still tells
        // them apart.
        int i = (result + (minor == null ? 0 : minor.hashCode())) * 31;
        Integer colorValue = this.color;
        // account's hash is added last, without a further multiply by 31.
        return this.account.hashCode() + ((i + (colorValue != null ? colorValue.hashCode() : 0)) * 31);
    }

    @Override
    public String toString() {
        // Produces text like UsualTile(id=a, label=b, ...), with a null nullable field printed as
        // null.
        StringBuilder builder = HashMath.builderOf("UsualTile(id=", this.id, ", label=", this.label, ", amount=");
        HashMath.appendAll(builder, this.amount, ", categoryId=", this.categoryId, ", accountId=");
        builder.append(this.accountId);
        builder.append(", amountMinor=");
        builder.append(this.amountMinor);
        builder.append(", color=");
        builder.append(this.color);
        builder.append(", account=");
        builder.append(this.account);
        builder.append(")");
        return builder.toString();
    }
}
