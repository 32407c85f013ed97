/*
 * Watches an EditText and runs EmojiCompat processing over newly inserted text as it is typed.
 * When EmojiCompat is not loaded yet, a single EmojiProcessor is registered as its init callback
 * instead. reprocess is a static routine: given load state 1 and an attached view, it processes
 * the whole editable and then puts back the selection.
 */
package unnamed;

import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.widget.EditText;

public final class EditTextWatcher implements TextWatcher {
    public boolean mEnabled = true;
    public final EditText mEditText;
    /**
     * Created on first need and then reused, so repeated edits before loading register the same
     * callback object.
     */
    public EmojiProcessor mProcessor;

    public EditTextWatcher(EditText editText) {
        this.mEditText = editText;
    }

    @Override public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        if (this.mEditText.isInEditMode()) return;
        // Returns early when the watcher is disabled, when EmojiCompat has no instance, when the
        // text shrank (before > count), or when the text cannot carry spans.
        if (!this.mEnabled || EmojiCompat.instance == null || before > count || !(s instanceof Spannable)) {
            return;
        }
        Spannable spannable = (Spannable) s;
        int loadState = EmojiCompat.getInstance().getLoadState();
        switch (loadState) {
            case 0:
            case 3: {
                // Not loaded yet: reprocess once loading finishes.
                EmojiCompat instance = EmojiCompat.getInstance();
                if (this.mProcessor == null) {
                    this.mProcessor = new EmojiProcessor(this.mEditText);
                }
                instance.registerInitCallback(this.mProcessor);
                return;
            }
            case 1: {
                // Only the inserted range is processed. For example, start 5 with count 3 covers
                // offsets 5 to 8.
                EmojiCompat.getInstance().process(spannable, start, start + count);
                return;
            }
        }
    }

    @Override
    public final void afterTextChanged(Editable s) {
    }

    public static void reprocess(EditText editText, int loadState) {
        if (loadState == 1 && editText != null && editText.isAttachedToWindow()) {
            Editable editable = editText.getEditableText();
            int selectionStart = Selection.getSelectionStart(editable);
            int selectionEnd = Selection.getSelectionEnd(editable);
            EmojiCompat owner = EmojiCompat.getInstance();
            // A null editable is processed with length 0.
            int length = 0;
            if (editable != null) {
                length = editable.length();
            }
            owner.process(editable, 0, length);
            // The selection read before processing is restored. When only one end is valid (the
            // other is -1), a cursor is placed at that end.
            if (selectionStart >= 0 && selectionEnd >= 0) {
                Selection.setSelection(editable, selectionStart, selectionEnd);
            } else if (selectionStart >= 0) {
                Selection.setSelection(editable, selectionStart);
            } else if (selectionEnd >= 0) {
                Selection.setSelection(editable, selectionEnd);
            }
        }
    }
}
