// Stand-in for flutter_workmanager's one-off task request: a unique name, b Dart task, c input, d delay (s),
// e constraints, f backoff, g tag, h existing-work policy, i out-of-quota policy, j foreground config, k expedited.
package unnamed;

import java.util.Map;

public final class OneOffTaskRequest {
    public final String a;
    public final String b;
    public final Map c;
    public final Long d;
    public final TaskConstraints e;
    public final BackoffSetting f;
    public final String g;
    public final ExistingOneOffPolicy h;
    public final OutOfQuotaPolicy i;
    public final ForegroundConfig j;
    public final Boolean k;

    // defaults: the bit mask of the parameters left out; every left-out field is null.
    public OneOffTaskRequest(String uniqueName, String taskName, Map inputData, Long initialDelaySeconds,
                             TaskConstraints constraints, ExistingOneOffPolicy existingWorkPolicy, Boolean expedited, int defaults) {
        this.a = uniqueName;
        this.b = taskName;
        this.c = inputData;
        this.d = initialDelaySeconds;
        this.e = constraints;
        this.f = null;
        this.g = null;
        this.h = existingWorkPolicy;
        this.i = null;
        this.j = null;
        this.k = expedited;
    }

    public OneOffTaskRequest(String uniqueName, String taskName, Map inputData, Long initialDelaySeconds, TaskConstraints constraints,
                             BackoffSetting backoff, String tag, ExistingOneOffPolicy existingWorkPolicy, OutOfQuotaPolicy outOfQuotaPolicy, Boolean expedited) {
        this.a = uniqueName;
        this.b = taskName;
        this.c = inputData;
        this.d = initialDelaySeconds;
        this.e = constraints;
        this.f = backoff;
        this.g = tag;
        this.h = existingWorkPolicy;
        this.i = outOfQuotaPolicy;
        this.j = null;
        this.k = expedited;
    }
}
