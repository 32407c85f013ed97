// Stand-in for androidx.work.BackoffPolicy.
package unnamed;

public enum BackoffKind {
    EXPONENTIAL, LINEAR
}
