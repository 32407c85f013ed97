// Stand-in for Guava's AbstractFuture.Waiter: a thread blocked in get(), in a linked stack.
package unnamed;

public final class WaiterNode {
    public volatile Thread thread;
    public volatile WaiterNode next;

    public WaiterNode(Thread thread) {
        this.thread = thread;
    }
}
