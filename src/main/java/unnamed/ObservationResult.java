package unnamed;

import java.util.List;

/** What TransactionParser.parseMessage read from a payment-app screen. */
public final class ObservationResult {
    public final ObservationType status;
    /** The payment shown, when the screen shows one with an amount. */
    public final ParsedTransaction transaction;
    public final List<String> tags;
    public final LastCapture time;
    /** Status phrases that decided the status, for diagnostics. */
    public final List<String> reasons;
    /** Distinct amounts read with a strong cue. */
    public final List<AmountEntry> amounts;
    public final boolean hasTransactionId;
    public final boolean likelyAd;
    public final boolean ambiguous;
    /** Names that belong to the payer's own statement lines, not payees. */
    public final List<String> statementPayees;

    public ObservationResult(ObservationType status, ParsedTransaction transaction, List<String> tags, LastCapture time,
                             List<String> reasons, List<AmountEntry> amounts, boolean hasTransactionId, boolean likelyAd,
                             boolean ambiguous, List<String> statementPayees) {
        this.status = status;
        this.transaction = transaction;
        this.tags = tags;
        this.time = time;
        this.reasons = reasons;
        this.amounts = amounts;
        this.hasTransactionId = hasTransactionId;
        this.likelyAd = likelyAd;
        this.ambiguous = ambiguous;
        this.statementPayees = statementPayees;
    }
}
