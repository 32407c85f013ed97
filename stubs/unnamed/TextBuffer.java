// Stand-in for the text buffer an editor fills with deferred inserts.
package unnamed;

public final class TextBuffer {
    public final StringBuilder text = new StringBuilder();

    public void insert(int position, CharSequence chars) { text.insert(Math.min(position, text.length()), chars); }

    @Override public String toString() { return text.toString(); }
}
