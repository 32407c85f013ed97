// Stand-in for flutter_workmanager's ExistingPeriodicWorkPolicy.
package unnamed;

public enum ExistingTaskPolicy {
    KEEP, REPLACE, UPDATE
}
