// Stand-in for the unidentified singleton that ActionDispatcher kind 5 reads under its lock (nothing makes that kind).
package unnamed;

public final class SharedRegistry {
    public static final Object lock = new Object();
    public static final Object instance = new Object();

    private SharedRegistry() {
    }
}
