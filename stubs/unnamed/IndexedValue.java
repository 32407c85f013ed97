// Stand-in for kotlin.collections.IndexedValue: an element with its index.
package unnamed;

public final class IndexedValue<T> {
    public final int index;
    public final T value;

    public IndexedValue(int index, T value) {
        this.index = index;
        this.value = value;
    }

    @Override public String toString() { return "IndexedValue(index=" + index + ", value=" + value + ")"; }
}
