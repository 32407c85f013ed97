package unnamed;

import java.util.List;

/** RecordMatcher's answer: the record the payment already is (or null) and records it may be. */
public final class SmsMatchResult {
    public final String recordId;
    public final List hint;

    public SmsMatchResult(String recordId, List hint) {
        this.recordId = recordId;
        this.hint = hint;
    }
}
