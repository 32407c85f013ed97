// Stand-in for androidx.work.ExistingPeriodicWorkPolicy.
package unnamed;

public enum ExistingPeriodicPolicy {
    KEEP, REPLACE, UPDATE
}
