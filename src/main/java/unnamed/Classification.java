package unnamed;

/** How a new observation relates to stored payments (TransactionProcessor.ingest). */
public interface Classification {
}
