// Stand-in for Play services' ImmutableSortedMap, as the CBOR map holds its entries in key order.
package unnamed;

import java.util.Map;
import java.util.TreeMap;

public final class ImmutableSortedMap extends TreeMap<CborValue, CborValue> {
    public static ImmutableSortedMap c(Map map) {
        ImmutableSortedMap sorted = new ImmutableSortedMap();
        sorted.putAll(map);
        return sorted;
    }
}
