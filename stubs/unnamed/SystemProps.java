// Stand-in for kotlinx.coroutines.internal.SystemPropsKt: the processor count, read once when the class loads.
package unnamed;

public final class SystemProps {
    public static final int AVAILABLE_PROCESSORS = Runtime.getRuntime().availableProcessors();

    private SystemProps() {
    }
}
