package unnamed;

/**
 * Where an observation came from. WorkItem ranks sources by ordinal: the screen and payment-app
 * notifications name the payee best, SMS copies carry the bank details and references.
 */
public enum ScreenType {
    SCREEN("screen"),
    UPI_APP_NOTIFICATION("upi_app_notification"),
    BANK_APP_NOTIFICATION("bank_app_notification"),
    SMS("sms"),
    SMS_APP_NOTIFICATION("sms_app_notification");

    /** Written to payments.sources, evidence and signal rows. */
    public final String key;

    ScreenType(String key) {
        this.key = key;
    }
}
