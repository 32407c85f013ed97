// Stand-in for kotlin.coroutines.AbstractCoroutineContextKey: a key for a subtype of an element,
// with the base key it refines and the cast that tells whether an element is of the subtype.
package unnamed;

public final class ContextKey implements ChannelCallback {
    public final ChannelCallback baseKey;
    public final CommandHandler cast;

    public ContextKey(ChannelCallback baseKey, CommandHandler cast) {
        this.baseKey = baseKey;
        this.cast = cast;
    }
}
