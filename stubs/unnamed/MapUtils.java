// Stand-in for kotlin MapsKt (kotlin.collections): maps built from pairs, and the capacity rule.
package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

public final class MapUtils {
    private MapUtils() {
    }

    // A HashMap capacity that holds expectedSize entries without rehashing at load factor 0.75.
    public static int mapCapacity(int expectedSize) {
        if (expectedSize < 0) {
            return expectedSize;
        }
        if (expectedSize < 3) {
            return expectedSize + 1;
        }
        return expectedSize < (1 << 30) ? (int) (expectedSize / 0.75F + 1.0F) : Integer.MAX_VALUE;
    }

    public static Map mapOf(Pair... pairs) {
        LinkedHashMap out = new LinkedHashMap(mapCapacity(pairs.length));
        putPairs(out, pairs);
        return out;
    }

    public static Map toMap(Iterable pairs) {
        LinkedHashMap out = new LinkedHashMap();
        for (Object pair : pairs) {
            out.put(((Pair) pair).first, ((Pair) pair).second);
        }
        return out;
    }

    public static void putPairs(Map map, Pair[] pairs) {
        for (Pair pair : pairs) {
            map.put(pair.first, pair.second);
        }
    }
}
