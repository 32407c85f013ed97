// Stand-in for androidx.work.Worker (and ListenableWorker.Result): the base of the app's workers. WorkProcessor builds
// the worker class through its (Context, WorkerParameters) constructor and calls doWork() on a WorkManager thread.
package androidx.work;

import android.content.Context;

import java.util.Set;
import java.util.UUID;

import unnamed.WorkData;

public abstract class Worker {
    private final Context appContext;
    private final WorkerParameters params;
    private volatile boolean stopped;

    public Worker(Context context, WorkerParameters params) {
        this.appContext = context;
        this.params = params;
    }

    public abstract Result doWork();

    // Called once when the work is cancelled while running.
    public void onStopped() {
    }

    public final Context getApplicationContext() {
        return this.appContext;
    }

    public final WorkData getInputData() {
        return this.params.inputData;
    }

    public final UUID getId() {
        return this.params.id;
    }

    public final Set getTags() {
        return this.params.tags;
    }

    public final int getRunAttemptCount() {
        return this.params.runAttemptCount;
    }

    public final boolean isStopped() {
        return this.stopped;
    }

    public final void stop() {
        if (this.stopped) return;
        this.stopped = true;
        onStopped();
    }

    public static final class Result {
        public static final int SUCCESS = 0, FAILURE = 1, RETRY = 2;
        public final int kind;
        public final WorkData outputData;

        Result(int kind, WorkData outputData) {
            this.kind = kind;
            this.outputData = outputData;
        }

        public static Result success() {
            return new Result(SUCCESS, WorkData.DEFAULT);
        }

        public static Result success(WorkData outputData) {
            return new Result(SUCCESS, outputData);
        }

        public static Result failure() {
            return new Result(FAILURE, WorkData.DEFAULT);
        }

        // Runs the work again after the spec's backoff.
        public static Result retry() {
            return new Result(RETRY, WorkData.DEFAULT);
        }

        @Override
        public String toString() {
            return (this.kind == SUCCESS ? "Success {" : this.kind == FAILURE ? "Failure {" : "Retry {") + this.outputData + "}";
        }
    }
}
