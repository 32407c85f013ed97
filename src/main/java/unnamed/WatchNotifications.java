package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/** The "did you just pay?" ask (payments_watch/1) after the user answered it. */
public final class WatchNotifications {
    private WatchNotifications() {
    }

    /**
     * The user said no or swiped the ask away: it counts as answered, so it is neither shown again
     * for that session nor counted as an ignored ask.
     */
    public static void clearJustPaid(PaymentsGraph graph) {
        TransactionStore store = graph.store;
        String asked = store.findNameFor("justpaid.asked");
        if (asked == null) return;
        try {
            JSONObject state = new JSONObject(asked);
            if (state.optBoolean("answered", false)) return;
            store.updateKey("justpaid.asked", state.put("answered", true).toString());
        } catch (JSONException e) {
            // An unreadable ask is dropped; JustPaidTask treats a missing one as never asked.
            store.updateKey("justpaid.asked", null);
        }
        graph.notifyStatusChanged();
    }
}
