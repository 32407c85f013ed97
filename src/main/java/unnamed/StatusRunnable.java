package unnamed;

import java.util.Map;

/**
 * Ends a recognizer session on the main thread, after the callback that finished it returned:
 * kind 0 when on-device recognition was asked for but isn't available, kind 1 after results, an
 * error or the end of a segmented session. A session that is no longer current is left alone.
 */
public final class StatusRunnable implements Runnable {
    public final VoiceRecognizer owner;
    public final int session;
    public final int kind;

    public StatusRunnable(VoiceRecognizer owner, int session, int kind) {
        this.owner = owner;
        this.session = session;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (owner.session != session) {
            return;
        }
        if (kind == 0) {
            // Same shape as the listener's error events; 13 is ERROR_LANGUAGE_UNAVAILABLE.
            Map error = MapUtils.mapOf(new Pair("code", Integer.valueOf(13)), new Pair("name", "on_device_unavailable"));
            owner.sendEvent(session, "error", error);
        }
        owner.releaseRecognizer();
        owner.setRecognizerActive(false);
    }
}
