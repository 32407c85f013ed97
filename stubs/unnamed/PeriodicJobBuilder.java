// Stand-in for androidx.work.PeriodicWorkRequest.Builder.
package unnamed;

import java.util.concurrent.TimeUnit;

public final class PeriodicJobBuilder extends JobBuilder {
    // The caller sets the period on workSpec (setPeriodic).
    public PeriodicJobBuilder(Class workerClass) {
        super(workerClass);
    }

    public PeriodicJobBuilder(Class workerClass, long repeatInterval, TimeUnit unit) {
        super(workerClass);
        this.workSpec.setPeriodic(unit.toMillis(repeatInterval), unit.toMillis(repeatInterval));
    }

    @Override
    public JobSpec build() {
        // Unlike WorkManager's builder, no check here rejects an expedited periodic request.
        return new ClientSession(this.id, this.workSpec, this.tags);
    }

    @Override
    public JobBuilder asBuilder() {
        return this;
    }
}
