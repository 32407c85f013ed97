// Stand-in for kotlin.SynchronizedLazyImpl (lazy {}): runs the initializer once, on first getValue.
package unnamed;

public final class LazyHolder {
    public ResultBlock initializer;
    public Object value;

    public LazyHolder(ResultBlock initializer) {
        this.initializer = initializer;
    }

    public synchronized Object getValue() {
        if (initializer != null) {
            value = initializer.get();
            initializer = null;
        }
        return value;
    }
}
