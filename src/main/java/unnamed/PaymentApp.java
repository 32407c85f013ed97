/*
 * Four constants: UPI app, bank app, SMS app and email.
 */
package unnamed;

public enum PaymentApp {

    UPI_APP,
    BANK_APP,
    SMS_APP,
    EMAIL;
}
