// Stand-in for androidx.core's ViewGroup.children iterator: the child views of the ViewGroup a
// CompositeIterable (kind 1) holds, in order.
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import java.util.Iterator;
import java.util.NoSuchElementException;

public final class ChildIterator implements Iterator<View> {
    public final ViewGroup group;
    public int index;

    public ChildIterator(CompositeIterable children) {
        this.group = (ViewGroup) children.source;
    }

    @Override public boolean hasNext() { return index < group.getChildCount(); }

    @Override public View next() {
        View child = group.getChildAt(index++);
        if (child == null) throw new IndexOutOfBoundsException();
        return child;
    }

    @Override public void remove() { group.removeViewAt(--index); }
}
