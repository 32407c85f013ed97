package unnamed;

/** What a message parser (SmsClassifier, NotificationParser) made of one message. */
public interface FilterOutcome {
}
