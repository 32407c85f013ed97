package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public final class BalanceRecorder {
    private BalanceRecorder() {
    }

    /**
     * Keeps the latest balance an SMS reported for one account under "balance.<bank>.<last digits>";
     * the health report lists those of the last week. dated tells a balance the SMS dated itself from
     * one taken at receipt. An older report never replaces a newer one. The time goes under the key that
     * PaymentHealthReporter reads it from, whose name the tree does not give ("").
     */
    public static void recordBalance(TransactionStore store, String bank, String lastDigits, long balanceMinor,
            String currency, long at, boolean dated, String paymentId) {
        String key = "balance." + bank + "." + lastDigits;
        try {
            String stored = store.findNameFor(key);
            if (stored != null) {
                try {
                    if (new JSONObject(stored).optLong("", 0L) > at) {
                        return;
                    }
                } catch (JSONException ignored) {
                    // An unreadable record is replaced.
                }
            }
            JSONObject record = new JSONObject().put("bank", bank).put("account", lastDigits)
                    .put("balanceMinor", balanceMinor).put("currency", currency).put("", at)
                    .put("dated", dated).put("paymentId", paymentId == null ? JSONObject.NULL : paymentId);
            store.updateKey(key, record.toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
