package unnamed;

// One SMS as the pipeline takes it: from an SMS_RECEIVED broadcast, an inbox row or a test signal.
public final class SmsMessage {
    public final String address;
    public final String body;
    public final long receivedAt;
    public final Long sentAt;
    public final Integer subId;
    // the inbox row id; null for a broadcast
    public final Long id;

    public SmsMessage(String address, String body, long receivedAt, Long sentAt, Integer subId, Long id) {
        this.address = address;
        this.body = body;
        this.receivedAt = receivedAt;
        this.sentAt = sentAt;
        this.subId = subId;
        this.id = id;
    }
}
