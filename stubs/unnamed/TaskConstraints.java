// Stand-in for flutter_workmanager's Constraints: what a task asks of the device; null leaves WorkManager's default.
package unnamed;

public final class TaskConstraints {
    public NetworkRequirement networkType;
    public Boolean requiresBatteryNotLow;
    public Boolean requiresCharging;
    public Boolean requiresDeviceIdle;
    public Boolean requiresStorageNotLow;
}
