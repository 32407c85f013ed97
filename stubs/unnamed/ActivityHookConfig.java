// Stand-in for androidx.lifecycle.ReportFragment's companion, read before ActivityHooks is called.
package unnamed;

public final class ActivityHookConfig {
    public static int mode;
}
