// Stand-in for kotlinx.coroutines.channels.BufferedChannel with unlimited capacity: each sender and each receiver
// takes the next cell index; a cell holds the element its sender left, or the receiver (a ChannelIterator) waiting
// for it. Elements are not null.
package unnamed;

import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicLongFieldUpdater;
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public final class BufferedChannel {
    public static final AtomicLongFieldUpdater receiversCounter = AtomicLongFieldUpdater.newUpdater(BufferedChannel.class, "receivers");
    public static final AtomicReferenceFieldUpdater receiveSegmentUpdater = AtomicReferenceFieldUpdater.newUpdater(BufferedChannel.class, Object.class, "receiveSegment");

    public volatile long receivers;
    public volatile Object receiveSegment;
    public volatile ChannelSegment sendSegment;
    public final AtomicLong senders = new AtomicLong();
    public volatile boolean closed;
    public volatile Throwable closeCause;

    public BufferedChannel() {
        ChannelSegment first = new ChannelSegment(0, null);
        receiveSegment = first;
        sendSegment = first;
    }

    public long getSendersCounter() {
        return senders.get();
    }

    public Throwable getCloseCause() {
        return closeCause;
    }

    public boolean isClosedForReceive() {
        return closed && receivers >= senders.get();
    }

    // The segment with this id, reached from start (segments are never removed, so it is always found).
    public ChannelSegment findSegmentReceive(long id, ChannelSegment start) {
        ChannelSegment segment = start;
        while (segment.id < id) segment = segment.next();
        if (((ChannelSegment) receiveSegment).id < id) receiveSegment = segment;
        return segment;
    }

    // Receiver number r at cell i: the element, or SUSPEND once waiter is stored there, WAITER when there is no
    // element yet and no waiter was given, RETRY when the cell is lost (cancelled or closed).
    public Object updateCellReceive(ChannelSegment segment, int i, long r, Object waiter) {
        while (true) {
            Object cell = segment.cells.get(i);
            if (cell == null) {
                if (r < senders.get()) {
                    // The sender of this cell took its index and is about to write.
                    Thread.onSpinWait();
                } else if (closed) {
                    segment.cells.compareAndSet(i, null, ChannelConstants.CLOSED);
                } else if (waiter == null) {
                    return ChannelConstants.WAITER;
                } else if (segment.cells.compareAndSet(i, null, waiter)) {
                    // close() may have scanned the cells before the waiter got here.
                    if (closed && segment.cells.compareAndSet(i, waiter, ChannelConstants.CLOSED)) return ChannelConstants.RETRY;
                    return ChannelConstants.SUSPEND;
                }
            } else if (cell instanceof Symbol) {
                return ChannelConstants.RETRY;
            } else if (segment.cells.compareAndSet(i, cell, ChannelConstants.DONE)) {
                return cell;
            }
        }
    }

    // Leaves element in the next cell, or hands it to the receiver waiting there; false once closed.
    public boolean trySend(Object element) {
        while (!closed) {
            long s = senders.getAndIncrement();
            ChannelSegment segment = sendSegment;
            while (segment.id < s / ChannelConstants.SEGMENT_SIZE) segment = segment.next();
            sendSegment = segment;
            int i = (int) (s % ChannelConstants.SEGMENT_SIZE);
            if (segment.cells.compareAndSet(i, null, element)) return true;
            Object waiter = segment.cells.get(i);
            if (waiter instanceof ChannelIterator && segment.cells.compareAndSet(i, waiter, ChannelConstants.DONE)) {
                ChannelIterator iterator = (ChannelIterator) waiter;
                CancellableContinuation continuation = iterator.continuation;
                iterator.continuation = null;
                iterator.state = element;
                continuation.resume(Boolean.TRUE, null);
                return true;
            }
        }
        return false;
    }

    // No more elements; receivers take what was sent, then their iterators end (or throw cause).
    public void close(Throwable cause) {
        synchronized (this) {
            if (closed) return;
            closeCause = cause;
            closed = true;
        }
        // Waiters can sit in segments before receiveSegment, back to the first one not yet cleaned away.
        ChannelSegment first = (ChannelSegment) receiveSegment;
        while (first.prev != null) first = (ChannelSegment) first.prev;
        for (ChannelSegment segment = first; segment != null; segment = segment.next.get()) {
            for (int i = 0; i < ChannelConstants.SEGMENT_SIZE; i++) {
                Object waiter = segment.cells.get(i);
                if (waiter instanceof ChannelIterator && segment.cells.compareAndSet(i, waiter, ChannelConstants.CLOSED)) {
                    ChannelIterator iterator = (ChannelIterator) waiter;
                    CancellableContinuation continuation = iterator.continuation;
                    iterator.continuation = null;
                    iterator.state = ChannelConstants.CLOSED;
                    if (cause == null) continuation.resume(Boolean.FALSE, null);
                    else continuation.resumeWith(new ResultFailure(cause));
                }
            }
        }
    }
}
