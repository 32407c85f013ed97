// Stand-in for androidx.work.impl.model.WorkSpec: one unit of work as WorkManager stores it (kept in memory by WorkSpecDao).
package unnamed;

public final class WorkSpecRecord {
    public String id;
    public WorkState state;
    public String workerClassName;
    public String inputMergerClassName;
    public WorkData input;
    public WorkData output;
    public long initialDelay;
    public long intervalDuration;
    public long flexDuration;
    public WorkConstraints constraints;
    public int runAttemptCount;
    public BackoffKind backoffPolicy;
    public long backoffDelayDuration;
    public long lastEnqueueTime;
    public long minimumRetentionDuration;
    // -1 until a scheduler has been given this work.
    public long scheduleRequestedAt;
    public boolean expedited;
    public QuotaPolicy outOfQuotaPolicy;
    public int periodCount;
    public int generation;
    public long nextScheduleTimeOverride;
    public int nextScheduleTimeOverrideGeneration;
    public int stopReason;
    public String traceTag;
    public Boolean backoffOnSystemInterruptions;

    public WorkSpecRecord(String id, WorkState state, String workerClassName, String inputMergerClassName, WorkData input,
            WorkData output, long initialDelay, long intervalDuration, long flexDuration, WorkConstraints constraints,
            int runAttemptCount, BackoffKind backoffPolicy, long backoffDelayDuration, long lastEnqueueTime,
            long minimumRetentionDuration, long scheduleRequestedAt, boolean expedited, QuotaPolicy outOfQuotaPolicy,
            int periodCount, int generation, long nextScheduleTimeOverride, int nextScheduleTimeOverrideGeneration,
            int stopReason, String traceTag, Boolean backoffOnSystemInterruptions) {
        this.id = id;
        this.state = state;
        this.workerClassName = workerClassName;
        this.inputMergerClassName = inputMergerClassName;
        this.input = input;
        this.output = output;
        this.initialDelay = initialDelay;
        this.intervalDuration = intervalDuration;
        this.flexDuration = flexDuration;
        this.constraints = constraints;
        this.runAttemptCount = runAttemptCount;
        this.backoffPolicy = backoffPolicy;
        this.backoffDelayDuration = backoffDelayDuration;
        this.lastEnqueueTime = lastEnqueueTime;
        this.minimumRetentionDuration = minimumRetentionDuration;
        this.scheduleRequestedAt = scheduleRequestedAt;
        this.expedited = expedited;
        this.outOfQuotaPolicy = outOfQuotaPolicy;
        this.periodCount = periodCount;
        this.generation = generation;
        this.nextScheduleTimeOverride = nextScheduleTimeOverride;
        this.nextScheduleTimeOverrideGeneration = nextScheduleTimeOverrideGeneration;
        this.stopReason = stopReason;
        this.traceTag = traceTag;
        this.backoffOnSystemInterruptions = backoffOnSystemInterruptions;
    }

    // A new one-time spec as a request builder starts it: enqueued, no delay, exponential 30 s backoff.
    public WorkSpecRecord(String id, String workerClassName) {
        this(id, WorkState.SCHEDULED, workerClassName, null, WorkData.DEFAULT, WorkData.DEFAULT, 0L, 0L, 0L,
                WorkConstraints.DEFAULT, 0, BackoffKind.EXPONENTIAL, 30000L, 0L, 0L, -1L, false,
                QuotaPolicy.RUN_AS_NON_EXPEDITED_WORK_REQUEST, 0, 0, Long.MAX_VALUE, 0, -256, null, null);
    }

    // copy(...) with R8's mask: a set bit i keeps field i (in constructor order) as it is in spec.
    public static WorkSpecRecord copy(WorkSpecRecord spec, String id, WorkState state, String workerClassName, WorkData input,
            int runAttemptCount, long lastEnqueueTime, int periodCount, int generation, long nextScheduleTimeOverride,
            int stopReason, int mask) {
        WorkSpecRecord c = new WorkSpecRecord(spec.id, spec.state, spec.workerClassName, spec.inputMergerClassName,
                spec.input, spec.output, spec.initialDelay, spec.intervalDuration, spec.flexDuration, spec.constraints,
                spec.runAttemptCount, spec.backoffPolicy, spec.backoffDelayDuration, spec.lastEnqueueTime,
                spec.minimumRetentionDuration, spec.scheduleRequestedAt, spec.expedited, spec.outOfQuotaPolicy,
                spec.periodCount, spec.generation, spec.nextScheduleTimeOverride, spec.nextScheduleTimeOverrideGeneration,
                spec.stopReason, spec.traceTag, spec.backoffOnSystemInterruptions);
        // Only these ten fields can take new values; every other field comes from spec whatever
        // its mask bit says, whereas a data class copy accepts a new value for each constructor
        // field.
        if ((mask & 1) == 0) c.id = id;
        if ((mask & 2) == 0) c.state = state;
        if ((mask & 4) == 0) c.workerClassName = workerClassName;
        if ((mask & 16) == 0) c.input = input;
        if ((mask & (1 << 10)) == 0) c.runAttemptCount = runAttemptCount;
        if ((mask & (1 << 13)) == 0) c.lastEnqueueTime = lastEnqueueTime;
        if ((mask & (1 << 18)) == 0) c.periodCount = periodCount;
        if ((mask & (1 << 19)) == 0) c.generation = generation;
        if ((mask & (1 << 20)) == 0) c.nextScheduleTimeOverride = nextScheduleTimeOverride;
        if ((mask & (1 << 22)) == 0) c.stopReason = stopReason;
        return c;
    }

    public boolean isPeriodic() {
        return this.intervalDuration != 0L;
    }

    // WorkManager runs periodic work at most every 15 minutes; the flex window never exceeds the interval.
    public void setPeriodic(long intervalMillis, long flexMillis) {
        this.intervalDuration = Math.max(intervalMillis, 900000L);
        this.flexDuration = Math.min(Math.max(flexMillis, 300000L), this.intervalDuration);
    }

    // When this work may next run: after a failed attempt the backoff, else the initial delay or one period.
    public long nextRunTime() {
        if (this.runAttemptCount > 0 && this.state == WorkState.SCHEDULED) {
            long backoff = this.backoffPolicy == BackoffKind.LINEAR ? this.backoffDelayDuration * this.runAttemptCount
                    : (long) Math.scalb((float) this.backoffDelayDuration, this.runAttemptCount - 1);
            return this.lastEnqueueTime + Math.min(backoff, 18000000L);
        }
        // flexDuration and nextScheduleTimeOverride are ignored in this stub, while WorkManager's
        // next-run calculation honours a set override for periodic work and delays a periodic
        // first run by the interval minus the flex when the two differ.
        if (isPeriodic() && this.periodCount > 0) return this.lastEnqueueTime + this.intervalDuration;
        return this.lastEnqueueTime + this.initialDelay;
    }
}
