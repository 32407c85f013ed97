package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/** When bank app hints were posted: a JSON array of times in kv "trouble.history". */
public final class TroubleTimestamps {
    private TroubleTimestamps() {
    }

    public static List history(TransactionStore store) {
        ArrayList<Long> times = new ArrayList<>();
        String json = store.findNameFor("trouble.history");
        if (json == null) return times;
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                long at = array.optLong(i, -1L);
                if (at > 0L) times.add(at);
            }
        } catch (JSONException ignored) {
            // An unreadable history counts as empty.
        }
        return times;
    }
}
