/*
 * Tracks time values for one task and posts it to the host's handler at most once, as soon as the
 * recorded values allow. All times start at -1, meaning unset; update records a new range and
 * re-checks, and posted stops any second post.
 */
package unnamed;

public final class ScheduledPost {
    public final ScheduleHost host;
    public final boolean repeating;
    public long firstAt;
    public long lastAt;
    public long queuedAt;
    public long pendingAt;
    public long limitAt;
    public boolean posted;

    public ScheduledPost(ScheduleHost host, boolean repeating) {
        this.host = host;
        this.firstAt = -1;
        this.lastAt = -1;
        this.queuedAt = -1;
        this.pendingAt = -1;
        this.limitAt = -1;
        this.repeating = repeating;
    }

    public final synchronized boolean update(long newStart, long newEnd) {
        // Acquires when firstAt is unset or newStart does not exceed it; e.g. with firstAt = 100,
        // update(100, 500) queues 500, while update(120, 500) leaves queuedAt unchanged.
        boolean acquired = firstAt < 0 || newStart <= firstAt;
        if (acquired) {
            queuedAt = newEnd;
        }
        lastAt = newStart;
        postIfDue();
        return acquired;
    }

    // Posts the task at most once, as soon as the pending time is known and within the limit.
    public final void postIfDue() {
        if (posted) return;
        if (pendingAt < 0 && firstAt >= 0 && lastAt >= firstAt) {
            if (queuedAt < 0) {
                host.handler.post(new PostTask(8, this));
                posted = true;
                return;
            }
            pendingAt = queuedAt;
        }
        // With limitAt still at -1, no pending time qualifies, so this branch waits until limitAt
        // is set at or above pendingAt.
        if (pendingAt >= 0 && pendingAt <= limitAt) {
            host.handler.post(new PostTask(8, this));
            posted = true;
        }
    }
}
