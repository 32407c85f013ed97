// Stand-in for flutter_workmanager's BackoffPolicy.
package unnamed;

public enum BackoffPolicy {
    EXPONENTIAL, LINEAR
}
