package unnamed;

/** The payment logged last (in the last ten minutes), shown as the Payments widget's banner. */
public final class PaymentSummary {
    public final String id;
    public final String amount;
    public final String category;
    /** When it was logged; the banner goes ten minutes later. */
    public final long at;
    public final boolean canUndo;

    public PaymentSummary(String id, String amount, String category, long at, boolean canUndo) {
        this.id = id;
        this.amount = amount;
        this.category = category;
        this.at = at;
        this.canUndo = canUndo;
    }
}
