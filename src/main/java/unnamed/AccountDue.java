/*
 * Immutable value of three strings whose equals, hashCode and toString use all three fields.
 */
package unnamed;

/** w_accounts_due: the account that has a payment coming, the line to show and its amount. */
public final class AccountDue {
    public final String id;
    public final String text;
    public final String amount;

    public AccountDue(String id, String text, String amount) {
        this.id = id;
        this.text = text;
        this.amount = amount;
    }

    @Override
    public boolean equals(Object o) {
        // Each field must be non-null, since equals and hashCode call methods on it.
        if (!(o instanceof AccountDue)) return false;
        AccountDue d = (AccountDue) o;
        return id.equals(d.id) && text.equals(d.text) && amount.equals(d.amount);
    }

    @Override
    public int hashCode() {
        // For example, field hashes 1, 2 and 3 combine as (1*31+2)*31+3 = 1026.
        return (id.hashCode() * 31 + text.hashCode()) * 31 + amount.hashCode();
    }

    @Override
    public String toString() {
        return "AccountDue(id=" + id + ", text=" + text + ", amount=" + amount + ")";
    }
}
