/*
 * Direction of a payment's money, each value with its stored lowercase code.
 */
package unnamed;

public enum PaymentDirection {
    DEBIT("debit"),
    CREDIT("credit");

    public final String code;

    PaymentDirection(String code) {
        this.code = code;
    }
}
