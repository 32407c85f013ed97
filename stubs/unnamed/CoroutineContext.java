// Stand-in for kotlin.coroutines.CoroutineContext: a set of elements looked up by key.
package unnamed;

public interface CoroutineContext {
    Element get(ChannelCallback key);

    CoroutineContext minusKey(ChannelCallback key);

    // Both contexts; an element of other wins over one of this context with the same key.
    default CoroutineContext plus(CoroutineContext other) {
        CoroutineContext left = this;
        return new CoroutineContext() {
            @Override public Element get(ChannelCallback key) {
                Element element = other.get(key);
                return element != null ? element : left.get(key);
            }

            @Override public CoroutineContext minusKey(ChannelCallback key) {
                return left.minusKey(key).plus(other.minusKey(key));
            }
        };
    }
}
