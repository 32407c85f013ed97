// Stand-in for flutter_workmanager's foreground service config (passed through into the work data, not read here).
package unnamed;

public final class ForegroundConfig {
}
