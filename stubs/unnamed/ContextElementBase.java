// Stand-in for kotlin.coroutines.AbstractCoroutineContextElement: a context element with its key.
package unnamed;

public abstract class ContextElementBase implements Element {
    public final ChannelCallback key;

    public ContextElementBase(ChannelCallback key) {
        this.key = key;
    }
}
