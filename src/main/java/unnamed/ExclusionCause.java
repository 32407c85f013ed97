package unnamed;

/**
 * Why a message is not a payment; the key goes to signal rows and logs. TransactionProcessor reads
 * two ordinals: 23 (AGGREGATE_SUMMARY, a UPI Lite daily summary) and 26 (APP_CONFIRMATION, kept as
 * enrich-only), so the order is fixed.
 */
public enum ExclusionCause {
    PROMO("promo"),
    NOT_ALLOWLISTED("not_allowlisted"),
    DEVICE_BINDING("device_binding"),
    SPOOF("spoof"),
    SPAM("spam"),
    PERSONAL_NUMBER("personal_number"),
    CHAT_MESSAGE("chat_message"),
    REDACTED("redacted"),
    MERCHANT_NOTIFICATION("merchant_notification"),
    INVESTMENT_NOTICE("investment_notice"),
    OTP("otp"),
    COLLECT_REQUEST("collect_request"),
    MANDATE_CREATED("mandate_created"),
    DECLINED("declined"),
    FAILED("failed"),
    CASHBACK("cashback"),
    REWARD("reward"),
    LOAN_OFFER("loan_offer"),
    BALANCE_ONLY("balance_only"),
    STATEMENT("statement"),
    BILL_DUE("bill_due"),
    EMI_CONVERSION("emi_conversion"),
    PAYMENT_REMINDER("payment_reminder"),
    AGGREGATE_SUMMARY("aggregate_summary"),
    SCHEDULED("scheduled"),
    INSUFFICIENT_FUNDS("insufficient_funds"),
    APP_CONFIRMATION("app_confirmation");

    public final String key;

    ExclusionCause(String key) {
        this.key = key;
    }
}
