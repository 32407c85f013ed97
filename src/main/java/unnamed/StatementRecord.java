package unnamed;

/** A card statement, due reminder or EMI fact kept in kv "cardfact.<id>". */
public final class StatementRecord {
    public final String id;
    public final CardMessageResult card;
    public final long receivedAt;
    public final String source;

    public StatementRecord(String id, CardMessageResult card, long receivedAt, String source) {
        this.id = id;
        this.card = card;
        this.receivedAt = receivedAt;
        this.source = source;
    }
}
