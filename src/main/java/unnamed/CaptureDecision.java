package unnamed;

import java.util.List;

/**
 * What the notification listener decided about one posted notification: a rejection reason, or
 * the records to capture (pairs of captured notification and key). During calibration a rejected
 * package may be suggested for watching.
 */
public final class CaptureDecision {
    public final String reason;
    public final String suggestedPackage;
    public final List records;

    public CaptureDecision(String reason, String suggestedPackage, List records) {
        this.reason = reason;
        this.suggestedPackage = suggestedPackage;
        this.records = records;
    }

    /** Without a suggestion; the int is the Kotlin default-argument mask the callers still pass. */
    public CaptureDecision(int defaults, String reason, List records) {
        this(reason, null, records);
    }
}
