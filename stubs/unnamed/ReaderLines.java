// Stand-in for kotlin.io.LinesSequence (BufferedReader.lineSequence): the reader's lines, read as asked.
package unnamed;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Iterator;
import java.util.NoSuchElementException;

public final class ReaderLines implements ItemSequence {
    public final int kind;
    public final BufferedReader reader;

    public ReaderLines(int kind, BufferedReader reader) {
        this.kind = kind;
        this.reader = reader;
    }

    @Override public Iterator iterator() {
        return new Iterator() {
            String line;
            boolean done;

            @Override public boolean hasNext() {
                if (line == null && !done) {
                    try {
                        line = reader.readLine();
                    } catch (IOException e) {
                        // Kotlin's LinesSequence lets the IOException itself propagate; this stub
                        // wraps it.
                        throw new UncheckedIOException(e);
                    }
                    done = line == null;
                }
                return line != null;
            }

            @Override public Object next() {
                if (!hasNext()) throw new NoSuchElementException();
                String result = line;
                line = null;
                return result;
            }
        };
    }
}
