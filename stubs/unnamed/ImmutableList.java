// Stand-in for Play services' immutable list, as the CBOR array holds its items.
package unnamed;

import java.util.AbstractList;

public final class ImmutableList extends AbstractList<CborValue> {
    public final CborValue[] items;

    public ImmutableList(CborValue[] items) {
        this.items = items;
    }

    @Override
    public CborValue get(int index) {
        return items[index];
    }

    @Override
    public int size() {
        return items.length;
    }
}
