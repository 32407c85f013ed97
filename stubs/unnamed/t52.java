// Stand-in for Play services' CBOR array value.
package unnamed;

public final class t52 extends b62 {
    public final w42 items;

    public t52(w42 items) {
        this.items = items;
    }

    @Override
    public int major() {
        return 4;
    }

    @Override
    public int compareSameType(b62 other) {
        w42 others = ((t52) other).items;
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
