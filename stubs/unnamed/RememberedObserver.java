// Stand-in for androidx.compose.runtime.RememberObserverHolder: a remembered observer and the group it is released after.
package unnamed;

public final class RememberedObserver {
    public final Object wrapped;
    public final NodeRef anchor;

    public RememberedObserver(Object wrapped, NodeRef anchor) {
        this.wrapped = wrapped;
        this.anchor = anchor;
    }
}
