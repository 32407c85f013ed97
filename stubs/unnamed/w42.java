// Stand-in for Play services' immutable list, as the CBOR array holds its items.
package unnamed;

import java.util.AbstractList;

public final class w42 extends AbstractList<b62> {
    public final b62[] items;

    public w42(b62[] items) {
        this.items = items;
    }

    @Override
    public b62 get(int index) {
        return items[index];
    }

    @Override
    public int size() {
        return items.length;
    }
}
