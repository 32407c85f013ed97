package unnamed;

/** What the SMS sender is; stored by name() in payments.sender_trust. */
public enum SenderTrust {
    BANK,
    UNKNOWN_HEADER,
    PERSONAL_NUMBER,
    NONE
}
