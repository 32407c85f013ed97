package unnamed;

// The current raw-capture session id of EventTarget's voice variant; 0 means none.
public final class SessionIdHolder {
    public final int kind;
    public volatile int sessionId;

    public SessionIdHolder(int kind, int sessionId) {
        this.kind = kind;
        this.sessionId = sessionId;
    }
}
