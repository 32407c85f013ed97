// Stand-in for the Kotlin object whose initialize() Flags' static init calls once (not WindowInsetsCompat).
package unnamed;

public final class StaticInitHook {
    public static final StaticInitHook instance = new StaticInitHook();
    public boolean initialized;

    public synchronized void initialize() {
        initialized = true;
    }
}
