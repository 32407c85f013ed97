// Stand-in for androidx.work.WorkRequest.Builder: fills a WorkSpec for the worker class; subclasses build the request.
package unnamed;

import java.util.LinkedHashSet;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

public abstract class JobBuilder {
    public final UUID id = UUID.randomUUID();
    public final WorkSpecRecord workSpec;
    public final LinkedHashSet tags = new LinkedHashSet();
    public boolean backoffCriteriaSet;

    public JobBuilder(Class workerClass) {
        this.workSpec = new WorkSpecRecord(this.id.toString(), workerClass.getName());
        this.tags.add(workerClass.getName());
    }

    /**
     * No overflow check here, unlike WorkManager, which throws IllegalArgumentException when the
     * delay plus the current time would overflow a long.
     */
    public final JobBuilder setInitialDelay(long duration, TimeUnit unit) {
        this.workSpec.initialDelay = unit.toMillis(duration);
        return asBuilder();
    }

    public final JobBuilder setConstraints(WorkConstraints constraints) {
        this.workSpec.constraints = constraints;
        return asBuilder();
    }

    // The delay is kept between WorkManager's bounds, 10 s and 5 h.
    public final JobBuilder setBackoffCriteria(BackoffKind policy, long delayMillis) {
        this.backoffCriteriaSet = true;
        this.workSpec.backoffPolicy = policy;
        this.workSpec.backoffDelayDuration = Math.min(Math.max(delayMillis, 10000L), 18000000L);
        return asBuilder();
    }

    public abstract JobSpec build();

    public abstract JobBuilder asBuilder();
}
