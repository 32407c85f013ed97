// Stand-in for androidx.emoji2.viewsintegration.EmojiTextWatcher.InitCallbackImpl: reprocesses an EditText once emoji are loaded.
package unnamed;

import android.widget.EditText;

public final class EmojiProcessor {
    public final EditText editText;

    public EmojiProcessor(EditText editText) { this.editText = editText; }

    public void onInitialized() { EditTextWatcher.reprocess(editText, 1); }
}
