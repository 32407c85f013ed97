/*
 * Lets a coroutine wait for the next element of a BufferedChannel. awaitNext returns true at once
 * while state holds an element. Otherwise it claims receive indices from the channel's shared
 * counter and tries the matching cell in a segment list. An element is stored in state and gives
 * true. A closed channel gives false, or throws its close cause. When the cell has no element yet,
 * the iterator registers itself as the waiter and suspends, keeping the continuation in a field
 * until it is resumed.
 */
package unnamed;

public final class ChannelIterator implements ChannelIteratorBase {
    public final BufferedChannel channel;

    /**
     * Set only while awaitNext is suspended, and cleared when an element or a close ends the wait;
     * onCancel reaches it through this field.
     */
    public CancellableContinuation continuation;

    /**
     * Holds EMPTY, CLOSED, or a received element; awaitNext itself never resets a held element
     * back to EMPTY.
     */
    public Object state = ChannelConstants.EMPTY;

    public ChannelIterator(BufferedChannel bufferedChannel) {
        this.channel = bufferedChannel;
    }

    @Override
    public final void onCancel(SegmentBase segment, int i) {
        // With no registered continuation the cancel is ignored.
        CancellableContinuation cancellableContinuation = this.continuation;
        if (cancellableContinuation != null) {
            cancellableContinuation.onCancel(segment, i);
        }
    }

    public final Object awaitNext(Continuation continuation) {
        boolean z = false;
        Object obj2 = this.state;
        Symbol symbol = ChannelConstants.EMPTY;
        // A held element means the next one is already known, so the channel is not touched.
        if (!(obj2 == symbol || obj2 == ChannelConstants.CLOSED)) {
            return true;
        }
        // Scanning starts from the channel's current receive segment and moves forward as indices
        // grow.
        ChannelSegment channelSegment = (ChannelSegment) BufferedChannel.receiveSegmentUpdater.get(this.channel);
        while (true) {
            if (!this.channel.isClosedForReceive()) {
                // Each attempt takes a fresh, unique index even if its cell later fails, so a
                // retry never reuses an index.
                long andIncrement = BufferedChannel.receiversCounter.getAndIncrement(this.channel);
                long j = ChannelConstants.SEGMENT_SIZE;
                long j2 = andIncrement / j;
                // With a segment size of 32, index 70 maps to segment 2, cell 6.
                int i = (int) (andIncrement % j);
                ChannelSegment segment;
                if (channelSegment.id != j2) {
                    segment = this.channel.findSegmentReceive(j2, channelSegment);
                    if (segment == null) {
                        // No segment for that id comes back, so the loop starts over with a new
                        // index from the same starting segment.
                        continue;
                    }
                } else {
                    segment = channelSegment;
                }
                Object updateCellReceive = this.channel.updateCellReceive(segment, i, andIncrement, null);
                if (updateCellReceive == ChannelConstants.SUSPEND) {
                    // With a null waiter this result is not expected; the return follows only if
                    // illegalState returns.
                    Check.illegalState("unreachable");
                    return null;
                } else if (updateCellReceive == ChannelConstants.RETRY) {
                    // The previous segment is cleaned only when a sender has already been given
                    // this index.
                    if (andIncrement < this.channel.getSendersCounter()) {
                        segment.cleanPrev();
                    }
                    channelSegment = segment;
                } else if (updateCellReceive == ChannelConstants.WAITER) {
                    // No element yet: register this iterator as the waiter and suspend.
                    CancellableContinuation getOrCreateCancellable = CancellableContinuation.getOrCreateCancellable(CoroutineIntrinsics.intercepted(continuation));
                    resumed:
                    try {
                        // Stored before the cell update passes this iterator as waiter, so it is
                        // already set once the iterator is in the cell.
                        this.continuation = getOrCreateCancellable;
                        Object updateCellReceive2 = this.channel.updateCellReceive(segment, i, andIncrement, this);
                        if (updateCellReceive2 == ChannelConstants.SUSPEND) {
                            // The iterator is now parked in the cell; the segment and cell index
                            // go to the continuation, and the call returns its pending result.
                            onCancel(segment, i);
                        } else {
                            if (updateCellReceive2 == ChannelConstants.RETRY) {
                                if (andIncrement < this.channel.getSendersCounter()) {
                                    segment.cleanPrev();
                                }
                                ChannelSegment retrySegment = (ChannelSegment) BufferedChannel.receiveSegmentUpdater.get(this.channel);
                                while (true) {
                                    // This retry loop repeats the outer one but passes the
                                    // iterator as waiter. A close resumes the caller with false,
                                    // or with a failure carrying the cause, and skips the true
                                    // resume below.
                                    if (this.channel.isClosedForReceive()) {
                                        CancellableContinuation cancellableContinuation = this.continuation;
                                        cancellableContinuation.getClass();
                                        this.continuation = null;
                                        this.state = ChannelConstants.CLOSED;
                                        Throwable closeCause = this.channel.getCloseCause();
                                        if (closeCause == null) {
                                            cancellableContinuation.resumeWith(Boolean.FALSE);
                                            break resumed;
                                        }
                                        cancellableContinuation.resumeWith(new ResultFailure(closeCause));
                                        break resumed;
                                    }
                                    long andIncrement2 = BufferedChannel.receiversCounter.getAndIncrement(this.channel);
                                    long j3 = ChannelConstants.SEGMENT_SIZE;
                                    long j4 = andIncrement2 / j3;
                                    int i2 = (int) (andIncrement2 % j3);
                                    ChannelSegment nextSegment;
                                    if (retrySegment.id != j4) {
                                        nextSegment = this.channel.findSegmentReceive(j4, retrySegment);
                                        if (nextSegment == null) {
                                            continue;
                                        }
                                    } else {
                                        nextSegment = retrySegment;
                                    }
                                    Object updateCellReceive3 = this.channel.updateCellReceive(nextSegment, i2, andIncrement2, this);
                                    if (updateCellReceive3 == ChannelConstants.SUSPEND) {
                                        onCancel(nextSegment, i2);
                                        break resumed;
                                    } else if (updateCellReceive3 == ChannelConstants.RETRY) {
                                        if (andIncrement2 < this.channel.getSendersCounter()) {
                                            nextSegment.cleanPrev();
                                        }
                                        retrySegment = nextSegment;
                                    } else if (updateCellReceive3 == ChannelConstants.WAITER) {
                                        // A waiter is always supplied here, so WAITER as a result
                                        // is treated as an error.
                                        throw new IllegalStateException("unexpected");
                                    } else {
                                        nextSegment.cleanPrev();
                                        // The element came straight from a cell, so the caller is
                                        // resumed with true below instead of staying suspended.
                                        this.state = updateCellReceive3;
                                        this.continuation = null;
                                        break;
                                    }
                                }
                            } else {
                                segment.cleanPrev();
                                this.state = updateCellReceive2;
                                this.continuation = null;
                            }
                            getOrCreateCancellable.resume(Boolean.TRUE, null);
                        }
                    } catch (Throwable th) {
                        // A throw during registration cancels the continuation before rethrowing,
                        // so it is not left pending.
                        getOrCreateCancellable.cancel();
                        throw th;
                    }
                    // On the paths that resumed above, this is the value already given; otherwise
                    // it is the continuation's pending result.
                    return getOrCreateCancellable.getResult();
                } else {
                    segment.cleanPrev();
                    this.state = updateCellReceive;
                    z = true;
                    break;
                }
            } else {
                this.state = ChannelConstants.CLOSED;
                Throwable closeCause = this.channel.getCloseCause();
                if (closeCause != null) {
                    int i = ChannelConstants.HOLDER_ID;
                    throw sneakyThrow(closeCause);
                }
                z = false;
                break;
            }
        }
        return z;
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Erasure makes the cast to T unchecked, so checked throwables pass through. The
        // RuntimeException return type lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }
}
