// Stand-in for an editor's state holding its lazily created text buffer.
package unnamed;

public final class EditorState {
    public TextBuffer buffer;
}
