// Stand-in for androidx.work.ExistingWorkPolicy: what enqueueUniqueWork does when work of that name is pending.
package unnamed;

public enum ExistingPolicy {
    REPLACE, KEEP, APPEND, APPEND_OR_REPLACE
}
