// Stand-in for androidx.work.Constraints: what the device must offer before work runs (kept, and treated as met here).
package unnamed;

import java.util.LinkedHashSet;

/**
 * Unlike androidx.work.Constraints, this stub does not override equals or hashCode. Two instances
 * with the same field values therefore compare unequal here, while the public class compares every
 * field.
 */
public final class WorkConstraints {
    public static final WorkConstraints DEFAULT = new WorkConstraints(new NetworkRequestSpec(null), NetworkRequirement.NOT_REQUIRED,
            false, false, false, false, -1L, -1L, new LinkedHashSet());
    public final NetworkRequestSpec requiredNetworkRequest;
    public final NetworkRequirement requiredNetworkType;
    public final boolean requiresCharging;
    public final boolean requiresDeviceIdle;
    public final boolean requiresBatteryNotLow;
    public final boolean requiresStorageNotLow;
    public final long contentTriggerUpdateDelayMillis;
    public final long contentTriggerMaxDelayMillis;
    public final LinkedHashSet contentUriTriggers;

    public WorkConstraints(NetworkRequestSpec requiredNetworkRequest, NetworkRequirement requiredNetworkType, boolean requiresCharging,
            boolean requiresDeviceIdle, boolean requiresBatteryNotLow, boolean requiresStorageNotLow,
            long contentTriggerUpdateDelayMillis, long contentTriggerMaxDelayMillis, LinkedHashSet contentUriTriggers) {
        this.requiredNetworkRequest = requiredNetworkRequest;
        this.requiredNetworkType = requiredNetworkType;
        this.requiresCharging = requiresCharging;
        this.requiresDeviceIdle = requiresDeviceIdle;
        this.requiresBatteryNotLow = requiresBatteryNotLow;
        this.requiresStorageNotLow = requiresStorageNotLow;
        this.contentTriggerUpdateDelayMillis = contentTriggerUpdateDelayMillis;
        this.contentTriggerMaxDelayMillis = contentTriggerMaxDelayMillis;
        this.contentUriTriggers = contentUriTriggers;
    }
}
