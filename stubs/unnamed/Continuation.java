// Stand-in for kotlin.coroutines.Continuation: what a suspended call resumes with its result.
package unnamed;

public interface Continuation {
    CoroutineContext getContext();

    // The result is a value or a ResultFailure.
    void resumeWith(Object result);
}
