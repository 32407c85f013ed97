// Stand-in for Gson's Streams.AppendableWriter: a Writer that appends to an Appendable.
package unnamed;

import java.io.IOException;
import java.io.Writer;
import java.nio.CharBuffer;

public final class AppendableSink extends Writer {
    public final Appendable appendable;

    public AppendableSink(Appendable appendable) {
        this.appendable = appendable;
    }

    @Override
    public void write(char[] chars, int offset, int length) throws IOException {
        appendable.append(CharBuffer.wrap(chars, offset, length));
    }

    @Override
    public void write(int c) throws IOException {
        appendable.append((char) c);
    }

    @Override
    public void flush() {
    }

    @Override
    public void close() {
    }
}
