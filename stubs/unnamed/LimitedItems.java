// Stand-in for the unidentified helper (vn0) that turns qg1's limited items into the list CaptureStateMachine.h adds.
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class LimitedItems {
    private LimitedItems() {
    }

    // A copy of at most limit of the items; the colour is not part of the items in this tree.
    public static List of(qg1 source, Integer color, int limit, List items) {
        ArrayList out = new ArrayList();
        for (Object item : items) {
            if (out.size() >= limit) {
                break;
            }
            out.add(item);
        }
        return out;
    }
}
