// Stand-in for kotlinx.coroutines.internal.Segment: one node, found by id, of a linked list of cell arrays.
package unnamed;

public abstract class SegmentBase {
    public final long id;
    public volatile SegmentBase prev;

    public SegmentBase(long id, SegmentBase prev) {
        this.id = id;
        this.prev = prev;
    }

    // No cell before this segment is used any more: the link back is dropped so earlier segments can be collected.
    public final void cleanPrev() {
        prev = null;
    }

    // The waiter in cell index was cancelled.
    public abstract void onCancellation(int index);
}
