package unnamed;

/** An account balance read from a bank message; at is the balance time when the text gives one. */
public final class BalanceUpdate {
    public final String bank;
    public final String mask;
    public final AmountEntry amount;
    public final Long at;
    /** The text dates the balance to the minute, so it can stand for the day it names. */
    public final boolean sameDay;

    public BalanceUpdate(String bank, String mask, AmountEntry amount, Long at, boolean sameDay) {
        this.bank = bank;
        this.mask = mask;
        this.amount = amount;
        this.at = at;
        this.sameDay = sameDay;
    }
}
