// Stand-in for kotlin.coroutines.intrinsics COROUTINE_SUSPENDED: the marker a suspend call returns when it did not finish.
package unnamed;

public final class CoroutineState {
    public static final Object COROUTINE_SUSPENDED = new Object() {
        @Override
        public String toString() {
            return "COROUTINE_SUSPENDED";
        }
    };

    private CoroutineState() {
    }
}
