// Stand-in for androidx.emoji2.text.EmojiCompat without a replacement emoji font: loading succeeds at once
// and processing leaves the text to the platform's own emoji rendering.
package unnamed;

import android.os.Handler;
import android.os.Looper;
import java.util.ArrayList;

public final class EmojiCompat {
    // 0 loading, 1 succeeded, 2 failed, 3 not started
    public static volatile EmojiCompat instance;
    public int loadState = 3;
    public final ArrayList<EmojiProcessor> callbacks = new ArrayList<>();

    public static EmojiCompat getInstance() {
        EmojiCompat current = instance;
        if (current == null) throw new IllegalStateException("EmojiCompat is not initialized.");
        return current;
    }

    public int getLoadState() { return loadState; }

    /**
     * Marks loading as succeeded at once with no font read and no failure path, and skips
     * EmojiCompat's check that the load strategy is manual.
     */
    public void load() {
        ArrayList<EmojiProcessor> ready;
        synchronized (this) {
            if (loadState == 1) return;
            loadState = 1;
            ready = new ArrayList<>(callbacks);
            callbacks.clear();
        }
        Handler main = new Handler(Looper.getMainLooper());
        for (EmojiProcessor callback : ready) main.post(callback::onInitialized);
    }

    public synchronized void registerInitCallback(EmojiProcessor callback) {
        if (loadState == 1) new Handler(Looper.getMainLooper()).post(callback::onInitialized);
        else callbacks.add(callback);
    }

    /**
     * Returns the text unchanged and, unlike EmojiCompat, does not first require loading to have
     * succeeded.
     */
    public CharSequence process(CharSequence text, int start, int end) {
        if (start < 0 || end < start || text != null && end > text.length()) throw new IllegalArgumentException("start/end out of range");
        return text;
    }
}
