// Stand-in for androidx.work.impl.model.WorkTag: one tag of one work spec.
package unnamed;

public final class SubscriptionKey {
    public final String tag;
    public final String workSpecId;

    public SubscriptionKey(String tag, String workSpecId) {
        this.tag = tag;
        this.workSpecId = workSpecId;
    }
}
