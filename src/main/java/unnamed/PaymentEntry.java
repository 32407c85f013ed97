package unnamed;

/** One of the user's accounts or cards from the app's snapshot, with the UPI app it is linked to. */
public final class PaymentEntry {
    public final String id;
    public final String name;
    /** "bank", "credit", "cash", ... */
    public final String type;
    public final String lastFour;
    public final String bankName;
    /** Short key of the payment app it pays through, or null. */
    public final String appKey;
    public final boolean isDefault;

    public PaymentEntry(String id, String name, String type, String lastFour, String bankName, String appKey, boolean isDefault) {
        this.id = id;
        this.name = name;
        this.type = type;
        this.lastFour = lastFour;
        this.bankName = bankName;
        this.appKey = appKey;
        this.isDefault = isDefault;
    }
}
