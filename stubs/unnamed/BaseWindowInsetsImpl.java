// Stand-in for WindowInsetsCompat.Impl's statics: system-bar visibility comparison.
package unnamed;

public final class BaseWindowInsetsImpl {
    // Equal when the status bar (1) and navigation bar (2) bits agree.
    public static boolean statesEqual(int a, int b) { return ((a ^ b) & 3) == 0; }
}
