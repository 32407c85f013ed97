/*
 * Immutable display record for one account: id, name, initials, an optional color and a balance
 * string, with field-by-field equality and a matching hash.
 */
package unnamed;

public final class AccountItem {
    public final String accountId;
    public final String balance;
    public final Integer color;
    public final String displayName;
    public final String initials;

    /**
     * Arguments run id, name, initials, color, balance, which is not the field declaration order,
     * so positional callers must follow this list.
     */
    public AccountItem(String str, String displayName, String initials, Integer num, String balance) {
        this.accountId = str;
        this.displayName = displayName;
        this.initials = initials;
        this.color = num;
        this.balance = balance;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof AccountItem)) {
            return false;
        }
        AccountItem accountItem = (AccountItem) other;
        return ObjectUtils.areEqual(this.accountId, accountItem.accountId) && ObjectUtils.areEqual(this.displayName, accountItem.displayName) && this.initials.equals(accountItem.initials) && ObjectUtils.areEqual(this.color, accountItem.color) && this.balance.equals(accountItem.balance);
    }

    /**
     * Calls hashCode on accountId, displayName, initials and balance directly, so those four must
     * be non-null; only color may be null, and then it adds 0.
     */
    public int hashCode() {
        int iHashCode = ((((this.accountId.hashCode() * 31) + this.displayName.hashCode()) * 31) + this.initials.hashCode()) * 31;
        Integer num = this.color;
        return ((iHashCode + (num != null ? num.hashCode() : 0)) * 31) + this.balance.hashCode();
    }

    public String toString() {
        return "AccountItem(id=" + this.accountId + ", name=" + this.displayName + ", initials=" + this.initials + ", color=" + this.color + ", balance=" + this.balance + ")";
    }
}
