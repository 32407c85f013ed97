/*
 * Job builder whose build step rejects backoff criteria on a job that requires the device to be
 * idle. Otherwise it produces a JobSpecImpl from the builder's id, work spec and tags.
 */
package unnamed;

public final class IdleJobBuilder extends JobBuilder {
    public IdleJobBuilder(Class jobClass) {
        super(jobClass);
    }

    @Override
    public final JobSpec build() {
        if (this.backoffCriteriaSet && this.workSpec.constraints.requiresDeviceIdle) {
            Check.fail("Cannot set backoff criteria on an idle mode job");
            return null;
        }
        return new JobSpecImpl(this.id, this.workSpec, this.tags);
    }

    @Override
    public final JobBuilder asBuilder() {
        return this;
    }
}
