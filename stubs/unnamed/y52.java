// Stand-in for Play services' CBOR map value.
package unnamed;

import java.util.Iterator;
import java.util.Map;

public final class y52 extends b62 {
    public final q42 entries;

    public y52(q42 entries) {
        this.entries = entries;
    }

    @Override
    public int major() {
        return 5;
    }

    @Override
    public int compareSameType(b62 other) {
        q42 others = ((y52) other).entries;
        if (entries.size() != others.size()) {
            return entries.size() - others.size();
        }
        Iterator<Map.Entry<b62, b62>> it = others.entrySet().iterator();
        for (Map.Entry<b62, b62> entry : entries.entrySet()) {
            Map.Entry<b62, b62> o = it.next();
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
