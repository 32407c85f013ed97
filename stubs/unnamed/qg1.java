// Stand-in for an unidentified source of items with a limit: v = the limit (negative: none), b = the items,
// A(items, limit) = the first limit items.
package unnamed;

import java.util.List;

public final class qg1 {
    public int v = -1;
    public List b;

    public List A(List items, int limit) {
        return items.subList(0, Math.min(limit, items.size()));
    }
}
