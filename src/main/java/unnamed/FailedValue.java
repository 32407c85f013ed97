/*
 * Stands for a value that failed a check. The constructor keeps the value, tag and kind and
 * prepares a VerificationException whose message joins tag and value and whose stack trace drops
 * the two top frames. resolve then acts on kind: it throws that exception, logs tag and value at
 * debug level, or does nothing, returning null when it does not throw. require ignores its
 * arguments and returns this same object.
 */
package unnamed;

import android.util.Log;

import java.util.Arrays;
import java.util.Collection;

public final class FailedValue extends SpecificationComputer {

    public final Object value;

    public final String tag;

    public final int kind;

    public final VerificationException error;

    public FailedValue(Object obj, String tag, VerificationMode policy, int kind) {
        super();
        this.value = obj;
        this.tag = tag;
        this.kind = kind;
        VerificationException exception = new VerificationException(tag + " value: " + obj);
        StackTraceElement[] stackTrace = exception.getStackTrace();
        // Keep all frames except the two on top of the stack
        int keepCount = stackTrace.length - 2;
        // Clamped so a trace shorter than two frames ends up empty rather than negative.
        if (keepCount < 0) {
            keepCount = 0;
        }
        if (keepCount < 0) {
            Check.fail(HashMath.formatCount(keepCount, "Requested element count ", " is less than zero."));
            throw null;
        }
        Collection kept;
        // Example: a 10-frame trace keeps 8, copied from index 2 up to 10, so index 0 (this
        // constructor's own frame) and index 1 are dropped.
        if (keepCount == 0) {
            kept = EmptyLists.INSTANCE;
        } else {
            int length = stackTrace.length;
            if (keepCount >= length) {
                kept = ArrayUtils.toList(stackTrace);
            } else if (keepCount == 1) {
                kept = CollectionUtils.listOf(stackTrace[length - 1]);
            } else {
                kept = Arrays.asList(ArrayUtils.copyOfRange(stackTrace, length - keepCount, length));
            }
        }
        exception.setStackTrace((StackTraceElement[]) kept.toArray(new StackTraceElement[0]));
        this.error = exception;
    }

    @Override // unnamed.StatusBarHelper
    public final Object resolve() {
        switch (HashMath.toOrdinal(this.kind)) {
            case 0:
                throw FailedValue.<RuntimeException>sneakyThrow(this.error);
            case 1:
                Log.d("if1", this.tag + " value: " + this.value);
                break;
            case 2:
                break;
            default:
                Check.noWhenBranchMatched();
                break;
        }
        return null;
    }

    @Override // unnamed.StatusBarHelper
    public final SpecificationComputer require(String message, CommandHandler condition) {
        return this;
    }

    // Throws the given throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked, so the original throwable is thrown unchanged whatever its
        // type.
        throw (T) thrown;
    }
}
