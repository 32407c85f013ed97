package unnamed;

/** Card messages that are not payments; SmsClassifier maps ordinals 0-2 to exclusion causes. */
public enum MessageKind {
    STATEMENT("statement"),
    DUE_REMINDER("due_reminder"),
    EMI("emi");

    public final String code;

    MessageKind(String code) {
        this.code = code;
    }
}
