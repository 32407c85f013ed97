// Stand-in for kotlinx.coroutines.channels.ChannelSegment: SEGMENT_SIZE cells of a BufferedChannel, linked to the next.
package unnamed;

import java.util.concurrent.atomic.AtomicReference;
import java.util.concurrent.atomic.AtomicReferenceArray;

public final class ChannelSegment extends SegmentBase {
    public final AtomicReferenceArray<Object> cells = new AtomicReferenceArray<>(ChannelConstants.SEGMENT_SIZE);
    public final AtomicReference<ChannelSegment> next = new AtomicReference<>();

    public ChannelSegment(long id, ChannelSegment prev) {
        super(id, prev);
    }

    public ChannelSegment next() {
        ChannelSegment n = next.get();
        if (n == null) {
            next.compareAndSet(null, new ChannelSegment(id + 1, this));
            n = next.get();
        }
        return n;
    }

    // A sender that comes to this cell later skips it.
    @Override public void onCancellation(int index) {
        Object waiter = cells.get(index);
        if (waiter != null && waiter != ChannelConstants.DONE && waiter != ChannelConstants.CLOSED) {
            cells.compareAndSet(index, waiter, ChannelConstants.CANCELLED);
        }
    }
}
