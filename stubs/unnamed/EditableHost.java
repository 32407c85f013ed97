// Stand-in for the text host DeferredUpdate writes into: its editor state and a direct insert.
package unnamed;

public class EditableHost {
    public final EditorState editor = new EditorState();

    public void insertText(int position, CharSequence text) {
        if (editor.buffer == null) editor.buffer = new TextBuffer();
        editor.buffer.insert(position, text);
    }
}
