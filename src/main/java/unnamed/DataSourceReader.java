/*
 * Adapts a ResponseStream kept in a StreamHolder to DataSource. read wraps the stream's source in
 * a BufferedSourceWrapper and a StreamReader, then passes that reader and completion to block.
 * close closes the same stream.
 */
package unnamed;

import java.io.IOException;

public final class DataSourceReader implements DataSource {
    public DataSourceReader(final StreamHolder holder) {
        this.holder = holder;
    }

    @Override
    public void close() throws IOException {
        ((ResponseStream) holder.stream).close();
    }

    @Override
    public Object read(final boolean isStreaming, final Function2 block, final ContinuationBase completion) {
        // The stream is fetched from holder on every call, so it must be a ResponseStream by then,
        // or the cast throws ClassCastException.
        ResponseStream stream = (ResponseStream) holder.stream;
        final BufferedSourceWrapper buffered = new BufferedSourceWrapper(stream.source());
        return block.invoke(new StreamReader(buffered), completion);
    }

    public final StreamHolder holder;
}
