/*
 * Immutable value for a periodic task: unique and task names, a frequency with optional flex
 * interval and initial delay in seconds, input data, constraints, backoff, tag, existing-task
 * policy and foreground settings. equals, hashCode and toString each cover all eleven fields, so
 * two requests built from equal arguments compare and hash alike.
 */
package unnamed;

import java.util.Map;

public final class PeriodicTaskRequest {
    public final ForegroundConfig foregroundServiceConfig;
    public final ExistingTaskPolicy existingWorkPolicy;
    /**
     * Primitive and always present, unlike flexIntervalSeconds and initialDelaySeconds, which are
     * boxed Long values that may hold null.
     */
    public final long frequencySeconds;
    public final Long flexIntervalSeconds;
    public final Map inputData;
    public final Long initialDelaySeconds;
    public final TaskConstraints constraints;
    public final BackoffSetting backoffPolicy;
    public final String tag;
    public final String taskName;
    public final String uniqueName;

    public PeriodicTaskRequest(String uniqueName, String taskName, long frequencySeconds, Long flexIntervalSeconds, Map inputData, Long initialDelaySeconds, TaskConstraints constraints, BackoffSetting backoffPolicy, String tag, ExistingTaskPolicy existingWorkPolicy, ForegroundConfig foregroundServiceConfig) {
        this.uniqueName = uniqueName;
        this.taskName = taskName;
        this.frequencySeconds = frequencySeconds;
        this.flexIntervalSeconds = flexIntervalSeconds;
        this.inputData = inputData;
        this.initialDelaySeconds = initialDelaySeconds;
        this.constraints = constraints;
        this.backoffPolicy = backoffPolicy;
        this.tag = tag;
        this.existingWorkPolicy = existingWorkPolicy;
        this.foregroundServiceConfig = foregroundServiceConfig;
    }

    @Override
    public final boolean equals(Object obj) {
        // Requires the exact same runtime class, so null or any other type gives false; the
        // identity shortcut comes only after this check.
        if (obj == null || !obj.getClass().equals(PeriodicTaskRequest.class)) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        PeriodicTaskRequest other = (PeriodicTaskRequest) obj;
        // Fields are compared pairwise through ObjectUtils.areEqual; frequencySeconds is boxed so
        // the same helper can compare it.
        return ObjectUtils.areEqual(this.uniqueName, other.uniqueName) && ObjectUtils.areEqual(this.taskName, other.taskName) && ObjectUtils.areEqual(Long.valueOf(this.frequencySeconds), Long.valueOf(other.frequencySeconds)) && ObjectUtils.areEqual(this.flexIntervalSeconds, other.flexIntervalSeconds) && ObjectUtils.areEqual(this.inputData, other.inputData) && ObjectUtils.areEqual(this.initialDelaySeconds, other.initialDelaySeconds) && ObjectUtils.areEqual(this.constraints, other.constraints) && ObjectUtils.areEqual(this.backoffPolicy, other.backoffPolicy) && ObjectUtils.areEqual(this.tag, other.tag) && ObjectUtils.areEqual(this.existingWorkPolicy, other.existingWorkPolicy) && ObjectUtils.areEqual(this.foregroundServiceConfig, other.foregroundServiceConfig);
    }

    @Override
    public final int hashCode() {
        // Builds a base-31 polynomial from the inside out: the seed is the class hash times 31,
        // then uniqueName, taskName, frequency, flex, input data, delay, constraints, backoff, tag
        // and existing policy are folded in one after another, and foregroundServiceConfig's hash
        // is added last with no further multiply.
        return HashMath.hashOf(this.foregroundServiceConfig) + ((HashMath.hashOf(this.existingWorkPolicy) + HashMath.mix(this.tag, (HashMath.hashOf(this.backoffPolicy) + ((HashMath.hashOf(this.constraints) + ((HashMath.hashOf(this.initialDelaySeconds) + ((HashMath.hashOf(this.inputData) + ((HashMath.hashOf(this.flexIntervalSeconds) + ((HashMath.hashOf(Long.valueOf(this.frequencySeconds)) + HashMath.mix(this.taskName, HashMath.mix(this.uniqueName, PeriodicTaskRequest.class.hashCode() * 31, 31), 31)) * 31)) * 31)) * 31)) * 31)) * 31)) * 31, 31)) * 31);
    }

    @Override
    public final String toString() {
        // Lists every field as name=value in constructor order; a null field prints as the text
        // null.
        return "PeriodicTaskRequest(uniqueName=" + this.uniqueName + ", taskName=" + this.taskName + ", frequencySeconds=" + this.frequencySeconds + ", flexIntervalSeconds=" + this.flexIntervalSeconds + ", inputData=" + this.inputData + ", initialDelaySeconds=" + this.initialDelaySeconds + ", constraints=" + this.constraints + ", backoffPolicy=" + this.backoffPolicy + ", tag=" + this.tag + ", existingWorkPolicy=" + this.existingWorkPolicy + ", foregroundServiceConfig=" + this.foregroundServiceConfig + ')';
    }
}
