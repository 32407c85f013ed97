// Stand-in for the iterator of Kotlin's CharSequence.lineSequence(): the lines of a text, split at
// \r\n, \n or \r.
package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

public final class LineIterator implements Iterator<String> {
    public final String text;
    // Start of the next line; past the end once the last line is handed out.
    public int position;

    public LineIterator(String text) {
        this.text = text;
    }

    @Override public boolean hasNext() { return position <= text.length(); }

    @Override public String next() {
        if (!hasNext()) throw new NoSuchElementException();
        int end = position;
        while (end < text.length() && text.charAt(end) != '\n' && text.charAt(end) != '\r') end++;
        String line = text.substring(position, end);
        if (end < text.length() && text.charAt(end) == '\r' && end + 1 < text.length() && text.charAt(end + 1) == '\n') end++;
        position = end + 1;
        return line;
    }
}
