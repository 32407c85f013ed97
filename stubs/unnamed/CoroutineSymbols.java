// Stand-in for kotlinx.coroutines' shared symbols (REUSABLE_CLAIMED, RESUME_TOKEN) and DebugStrings.hexAddress.
package unnamed;

public final class CoroutineSymbols {
    public static final Symbol CLAIMED = new Symbol("REUSABLE_CLAIMED");
    public static final Symbol RESUME_TOKEN = new Symbol("RESUME_TOKEN");

    private CoroutineSymbols() {
    }

    public static String hexAddress(Object o) {
        return Integer.toHexString(System.identityHashCode(o));
    }
}
