/*
 * Packs one of three deferred UI edits into a Runnable for later execution: inserting text into an
 * editor buffer, inserting text through the host, or setting a TextView typeface. The four fields
 * are reused across kinds, and run casts them back according to kind.
 */
package unnamed;

import android.graphics.Typeface;
import android.widget.TextView;

public final class DeferredUpdate implements Runnable {
    public final Object target;
    public final Object value;
    public final int position;
    public final int kind;

    /**
     * Only kinds 0 and 1 fit this constructor; any other kind sends run to the typeface branch,
     * which casts the text to TextView.
     */
    public DeferredUpdate(EditableHost host, int position, CharSequence text, int kind) {
        this.kind = kind;
        this.value = host;
        this.position = position;
        this.target = text;
    }

    public DeferredUpdate(TextView view, Typeface typeface, int style) {
        this.kind = 2;
        this.target = view;
        this.value = typeface;
        this.position = style;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0 -> {
                EditableHost textView = (EditableHost) value;
                EditorState state = textView.editor;
                if (state.buffer == null) {
                    state.buffer = new TextBuffer();
                }
                state.buffer.insert(position, (CharSequence) target);
            }
            case 1 -> ((EditableHost) value).insertText(
                    position, (CharSequence) target);
            default -> ((TextView) target).setTypeface(
                    (Typeface) value, position);
        }
    }
}
