/*
 * Wraps another TransformationMethod. The delegate's transformation runs first. When the
 * EmojiCompat instance reports load state 1, that output then goes through EmojiCompat.process
 * over its full length. Focus changes are forwarded only to the delegate.
 */
package unnamed;

import android.graphics.Rect;
import android.text.method.TransformationMethod;
import android.view.View;

public final class AllCapsTransformationMethod implements TransformationMethod {

    /**
     * May be null, in which case the text reaches emoji processing unchanged and focus changes go
     * nowhere.
     */
    public final TransformationMethod delegate;

    public AllCapsTransformationMethod(TransformationMethod delegate) {
        this.delegate = delegate;
    }

    @Override
    public CharSequence getTransformation(CharSequence source, View view) {
        // Layout previews in edit mode get the raw source, so neither the delegate nor EmojiCompat
        // is touched there.
        if (view.isInEditMode()) return source;

        TransformationMethod delegate = this.delegate;
        if (delegate != null) {
            source = delegate.getTransformation(source, view);
        }

        // Load state 1: the processor is ready to use
        if (source != null && EmojiCompat.getInstance().getLoadState() == 1) {
            EmojiCompat emojiProcessor = EmojiCompat.getInstance();
            return emojiProcessor.process(source, 0, source.length());
        }

        return source;
    }

    @Override
    public void onFocusChanged(View view, CharSequence sourceText, boolean focused, int direction, Rect previouslyFocusedRect) {
        TransformationMethod delegate = this.delegate;
        if (delegate != null) {
            delegate.onFocusChanged(view, sourceText, focused, direction, previouslyFocusedRect);
        }
    }
}
