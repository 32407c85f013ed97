// Stand-in for Play services' ImmutableSortedMap, as the CBOR map holds its entries in key order.
package unnamed;

import java.util.Map;
import java.util.TreeMap;

public final class q42 extends TreeMap<b62, b62> {
    public static q42 c(Map map) {
        q42 sorted = new q42();
        sorted.putAll(map);
        return sorted;
    }
}
