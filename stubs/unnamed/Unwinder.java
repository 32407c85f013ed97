// Stand-in for kotlinx.coroutines' onCancellation handler: undoes a resume whose continuation was cancelled first.
package unnamed;

public interface Unwinder {
    void invoke(Throwable cause);
}
