package unnamed;

import java.time.LocalDate;

// A UPI Lite summary SMS: the total spent, the day it covers and a payee when it names one.
public final class UpiLiteHit {
    public final AmountEntry amount;
    public final LocalDate date;
    public final String payee;

    public UpiLiteHit(AmountEntry amount, LocalDate date, String payee) {
        this.amount = amount;
        this.date = date;
        this.payee = payee;
    }
}
