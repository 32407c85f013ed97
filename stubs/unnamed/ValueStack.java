// Stand-in for androidx.compose.runtime.collection.MutableVector: a growable array used as a list or stack.
package unnamed;

import java.util.Arrays;

public final class ValueStack {
    public Object[] items;
    public int size;

    public ValueStack(Object[] items) { this.items = items; }

    public void push(Object item) {
        if (size == items.length) items = Arrays.copyOf(items, Math.max(16, size * 2));
        items[size++] = item;
    }

    public boolean contains(Object item) {
        for (int i = 0; i < size; i++) if (java.util.Objects.equals(items[i], item)) return true;
        return false;
    }

    public void clear() {
        Arrays.fill(items, 0, size, null);
        size = 0;
    }
}
