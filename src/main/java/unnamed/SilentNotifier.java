/*
 * A MessageHandler whose methods all do nothing, so a processor handed INSTANCE runs without
 * posting, cancelling or syncing any notification.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/** Shows nothing; for dry runs on a throwaway processor. */
public final class SilentNotifier implements MessageHandler {
    /**
     * It holds no state, so one shared instance can serve every caller.
     */
    public static final SilentNotifier INSTANCE = new SilentNotifier();

    public void postPayment(StoredPayment payment, boolean dailySummaryInProgress) {
    }

    public void cancelPayment(StoredPayment payment) {
    }

    public void syncActive(Set activeIds) {
    }

    public void postSummary(List answered) {
    }

    public void postFlowQuestion(ArrayList apps) {
    }
}
