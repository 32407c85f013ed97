package unnamed;

import java.util.ArrayList;
import java.util.List;

// A payment app can show one total for what the bank reports as several debits (a split payment).
public final class StatusHelper {

    /**
     * The open debits that could be the total the given debit is part of: a larger amount in the
     * same currency, seen on a payment app's screen or notification within 10 minutes of it.
     */
    public static ArrayList candidates(TransactionStore store, StoredPayment payment, long now, CutoffTimes timing) {
        ArrayList totals = new ArrayList();
        if (payment.direction != PaymentDirection.DEBIT) {
            return totals;
        }
        List recent = store.listFiltered(PaymentState.OPEN, payment.occurredAt - 600000L, 100);
        for (Object item : recent) {
            StoredPayment total = (StoredPayment) item;
            List sources = total.sources;
            boolean fromApp = sources != null && (sources.contains("screen") || sources.contains("app_notification"));
            if (!total.id.equals(payment.id) && total.direction == PaymentDirection.DEBIT && fromApp
                    && total.amountMinor > payment.amountMinor && total.currency.equals(payment.currency)
                    && Math.abs(total.occurredAt - payment.occurredAt) <= 600000L && total.occurredAt <= now + 60000L) {
                totals.add(total);
            }
        }
        return totals;
    }
}
