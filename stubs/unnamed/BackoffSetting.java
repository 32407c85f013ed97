// Stand-in for flutter_workmanager's BackoffPolicyConfig: a = policy, b = delay (ms).
package unnamed;

public final class BackoffSetting {
    public final BackoffPolicy a;
    public final Long b;

    public BackoffSetting(BackoffPolicy policy, Long delayMillis) {
        this.a = policy;
        this.b = delayMillis;
    }
}
