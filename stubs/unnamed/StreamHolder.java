// Stand-in for the DataStore connection's holder of its open stream (a ResponseStream), set once it is opened.
package unnamed;

public final class StreamHolder {
    public Object stream;

    public StreamHolder(Object stream) {
        this.stream = stream;
    }
}
