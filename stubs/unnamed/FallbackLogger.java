// Stand-in for androidx.window's logger singleton.
package unnamed;

public final class FallbackLogger {
    public static final FallbackLogger INSTANCE = new FallbackLogger();
}
