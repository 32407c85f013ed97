package unnamed;

/** A stretch of time an app was in the foreground (from usage stats); endedAt is null while it lasts. */
public final class UsageSession {
    public final String packageName;
    public final long startedAt;
    public final Long endedAt;

    public UsageSession(String packageName, long startedAt, Long endedAt) {
        this.packageName = packageName;
        this.startedAt = startedAt;
        this.endedAt = endedAt;
    }

    /** The session stretched to a new end (null: still open). */
    public static UsageSession merge(UsageSession session, Long endedAt) {
        return new UsageSession(session.packageName, session.startedAt, endedAt);
    }
}
