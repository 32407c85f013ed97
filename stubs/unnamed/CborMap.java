// Stand-in for Play services' CBOR map value.
package unnamed;

import java.util.Iterator;
import java.util.Map;

public final class CborMap extends CborValue {
    public final ImmutableSortedMap entries;

    public CborMap(ImmutableSortedMap entries) {
        this.entries = entries;
    }

    @Override
    public int major() {
        return 5;
    }

    @Override
    public int compareSameType(CborValue other) {
        ImmutableSortedMap others = ((CborMap) other).entries;
        if (entries.size() != others.size()) {
            return entries.size() - others.size();
        }
        Iterator<Map.Entry<CborValue, CborValue>> it = others.entrySet().iterator();
        for (Map.Entry<CborValue, CborValue> entry : entries.entrySet()) {
            Map.Entry<CborValue, CborValue> o = it.next();
            int c = entry.getKey().compareTo(o.getKey());
            if (c == 0) {
                c = entry.getValue().compareTo(o.getValue());
            }
            if (c != 0) {
                return c;
            }
        }
        return 0;
    }

    @Override
    public String toString() {
        return entries.toString();
    }
}
