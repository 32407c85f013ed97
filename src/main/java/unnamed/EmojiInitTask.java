/*
 * Runnable that may load EmojiCompat inside a trace section.
 */
package unnamed;

import android.os.Trace;

public final class EmojiInitTask implements Runnable {
    // 0 does nothing, any other value loads EmojiCompat.
    public final int mode;

    public EmojiInitTask() {
        // The no-argument form gives the loading mode.
        this.mode = 1;
    }

    public EmojiInitTask(ActivityHolder activityHolder, int i) {
        // Both arguments are ignored; this form only builds the inert mode.
        this.mode = 0;
    }

    private final void noop() {
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.mode) {
            case 0:
                return;
            default:
                try {
                    Trace.beginSection("EmojiCompat.EmojiCompatInitializer.run");
                    // Loading happens only when an instance already exists; otherwise the task
                    // does nothing.
                    if (EmojiCompat.instance != null) {
                        EmojiCompat.getInstance().load();
                        return;
                    }
                    return;
                } finally {
                    // Ends the trace section even if load throws.
                    Trace.endSection();
                }
        }
    }
}
