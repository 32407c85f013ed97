// Stand-in for com.google.gson.internal.LinkedTreeMap: a map of Comparable keys kept in insertion order.
package unnamed;

import java.util.LinkedHashMap;

public final class LinkedTreeMap extends LinkedHashMap {
    public static final DefaultComparator DEFAULT_COMPARATOR = DefaultComparator.INSTANCE;
    public final boolean allowNullValues;

    public LinkedTreeMap(boolean allowNullValues) {
        this.allowNullValues = allowNullValues;
    }

    @Override
    public Object put(Object key, Object value) {
        if (key == null) {
            throw new NullPointerException("key == null");
        }
        if (value == null && !allowNullValues) {
            throw new NullPointerException("value == null");
        }
        // Rejects a key that is not Comparable, as the tree would.
        DEFAULT_COMPARATOR.compare(key, key);
        return super.put(key, value);
    }
}
