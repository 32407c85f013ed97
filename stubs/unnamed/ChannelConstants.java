// Stand-in for kotlinx.coroutines.channels.BufferedChannelKt's constants: the segment size, the iterator's markers,
// what updateCellReceive answers, and what a cell holds besides an element or a waiter.
package unnamed;

public final class ChannelConstants {
    public static final int SEGMENT_SIZE = 32;
    // ChannelIterator.state: nothing fetched yet / the channel closed.
    public static final Symbol EMPTY = new Symbol("NO_RECEIVE_RESULT");
    public static final Symbol CLOSED = new Symbol("CHANNEL_CLOSED");
    // updateCellReceive: the waiter was stored / try another cell / no element yet and no waiter given.
    public static final Symbol SUSPEND = new Symbol("SUSPEND");
    public static final Symbol RETRY = new Symbol("FAILED");
    public static final Symbol WAITER = new Symbol("SUSPEND_NO_WAITER");
    // Cell states: element taken / waiter cancelled.
    public static final Symbol DONE = new Symbol("DONE_RCV");
    public static final Symbol CANCELLED = new Symbol("INTERRUPTED_RCV");
    // kotlinx's stack-trace recovery switch, off here: a close cause is rethrown as it is.
    public static final int HOLDER_ID = 0;

    private ChannelConstants() {
    }
}
