/*
 * Holds one payment order's outcome as final fields set once by the constructor: order and payment
 * ids, status, the written record with its category and account, and flags for retry and for
 * guessed values.
 */
package unnamed;

/** The app's answer to a payment order (JsonCodec2.orderFromJson): status and the record it wrote. */
public final class NotificationPayload {
    public final String orderId;
    public final String paymentId;
    /** "logged", "already_logged", "failed", "needs_input", "retrying", "waiting_network", ... */
    public final String status;
    public final String recordId;
    public final String categoryId;
    public final String categoryName;
    public final String accountId;
    public final String accountName;
    public final String note;
    public final String categorySource;
    /**
     * Boxed, so it can be null, unlike the primitive flags here, which must always be given true
     * or false.
     */
    public final Boolean aiSure;
    public final String hintCategoryId;
    public final boolean retryScheduled;
    public final String reason;
    public final long at;
    public final boolean categoryGuessed;
    public final boolean accountGuessed;

    /**
     * Arguments are positional and mostly Strings, so callers must pass them in field order; two
     * swapped Strings still compile and silently land in the wrong fields.
     */
    public NotificationPayload(String orderId, String paymentId, String status, String recordId, String categoryId,
                               String categoryName, String accountId, String accountName, String note, String categorySource,
                               Boolean aiSure, String hintCategoryId, boolean retryScheduled, String reason, long at,
                               boolean categoryGuessed, boolean accountGuessed) {
        this.orderId = orderId;
        this.paymentId = paymentId;
        this.status = status;
        this.recordId = recordId;
        this.categoryId = categoryId;
        this.categoryName = categoryName;
        this.accountId = accountId;
        this.accountName = accountName;
        this.note = note;
        this.categorySource = categorySource;
        this.aiSure = aiSure;
        this.hintCategoryId = hintCategoryId;
        this.retryScheduled = retryScheduled;
        this.reason = reason;
        this.at = at;
        this.categoryGuessed = categoryGuessed;
        this.accountGuessed = accountGuessed;
    }
}
