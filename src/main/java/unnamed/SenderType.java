package unnamed;

// What an SMS sender id is. SmsClassifier routes on the ordinals, so the order is fixed.
public enum SenderType {
    NONE,
    PERSONAL,
    BANK,
    NON_BANK,
    PROMOTIONAL,
    UNKNOWN_HEADER,
    OTHER_NAME
}
