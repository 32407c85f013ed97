// Stand-in for Play services' CBOR array value.
package unnamed;

public final class CborArray extends CborValue {
    public final ImmutableList items;

    public CborArray(ImmutableList items) {
        this.items = items;
    }

    @Override
    public int major() {
        return 4;
    }

    @Override
    public int compareSameType(CborValue other) {
        ImmutableList others = ((CborArray) other).items;
        if (items.size() != others.size()) {
            return items.size() - others.size();
        }
        for (int i = 0; i < items.size(); i++) {
            int c = items.get(i).compareTo(others.get(i));
            if (c != 0) {
                return c;
            }
        }
        return 0;
    }

    @Override
    public String toString() {
        return items.toString();
    }
}
