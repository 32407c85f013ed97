/*
 * Forwards a status callback from a BasePendingResult to one of two owners, picked by the kind
 * each constructor sets. Kind 0 owns a CaptureStateMachine and only removes the pending result
 * from the map held in its first field. Kind 1 owns a TaskSource. Depending on status.b(), it
 * either consumes the pending result and sets the task's result, or fails the task with an
 * ApiException built from the status.
 */
package unnamed;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BasePendingResult;

import java.util.Map;
import java.util.concurrent.TimeUnit;

public final class PendingResultForwarder {
    public final BasePendingResult pendingResult;
    public final Object callback;
    public final int kind;

    public PendingResultForwarder(CaptureStateMachine stateMachine, BasePendingResult pendingResult) {
        this.kind = 0;
        this.callback = stateMachine;
        this.pendingResult = pendingResult;
    }

    // Kind 0 drops the result from the owner's map; kind 1 completes the task from the result.
    public final void onResult(Status status) {
        switch (this.kind) {
            case 0: {

                Map pending = (Map) ((CaptureStateMachine) this.callback).first;
                pending.remove(this.pendingResult);
                return;
            }
            default: {
                if (status.b()) {

                    BasePendingResult result = this.pendingResult;
                    TimeUnit unit = TimeUnit.MILLISECONDS;
                    Checks.checkState("Result has already been consumed.", !result.g);

                    try {
                        // The wait is timed at zero milliseconds. A false return, or an interrupt,
                        // makes it call c with a fallback status before the readiness check.
                        if (!result.b.await(0L, unit)) {
                            result.c(Status.r);
                        }
                    } catch (InterruptedException ignored) {
                        result.c(Status.p);
                    }

                    Checks.checkState("Result is not ready.", result.d());
                    Result value;
                    synchronized (result.a) {

                        // Rechecked under result.a because another consumer could take the result
                        // after the unlocked checks.
                        Checks.checkState("Result has already been consumed.", !result.g);
                        Checks.checkState("Result is not ready.", result.d());
                        value = result.e;
                        // Clearing e and setting g under the lock makes any later consumer fail
                        // the consumed check.
                        result.e = null;
                        result.g = true;
                    }

                    // The task gets null rather than value; value only has to be non-null. A
                    // non-null previous d routes to Checks.fail instead.
                    if (result.d.getAndSet(null) == null) {
                        Checks.checkNotNull(value);
                        ((TaskSource) this.callback).setResult(null);
                    } else {
                        Checks.fail();
                    }
                } else {

                    ((TaskSource) this.callback).setFailure(ApiException.exceptionFor(status));
                }

                return;
            }
        }
    }

    public PendingResultForwarder(
            BasePendingResult pendingResult, TaskSource taskSource, ResultSource resultSource) {
        this.pendingResult = pendingResult;
        this.callback = taskSource;
        this.kind = 1;
    }
}
