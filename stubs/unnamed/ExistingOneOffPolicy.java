// Stand-in for flutter_workmanager's ExistingWorkPolicy (one-off tasks); enqueueExpedited maps it by ordinal to ExistingPolicy.
package unnamed;

public enum ExistingOneOffPolicy {
    APPEND, KEEP, REPLACE, APPEND_OR_REPLACE
}
