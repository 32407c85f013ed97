// Stand-in for kotlinx.coroutines.Waiter: something waiting in a cell of a segmented structure (a channel receiver).
package unnamed;

public interface ChannelIteratorBase {
    // The waiter sits in cell index of segment; if it is cancelled, that cell is cleared.
    void onCancel(SegmentBase segment, int index);
}
