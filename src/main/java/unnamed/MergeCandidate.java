package unnamed;

/** Another sighting of a stored payment; key is the signal key that matched it. */
public final class MergeCandidate implements Classification {
    public final StoredPayment payment;
    public final String key;

    public MergeCandidate(StoredPayment payment, String key) {
        this.payment = payment;
        this.key = key;
    }
}
