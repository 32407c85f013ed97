// Stand-in for kotlinx.coroutines.CancellableContinuation (the interface): resumed by whoever it waits for.
package unnamed;

public interface CancelHandler extends Continuation {
    void dispatchResume(Object value, Unwinder onCancel);

    // A token for completeWith when value was taken, else null.
    Symbol tryResume(Object value, Unwinder onCancel);

    void completeWith(Object token);
}
