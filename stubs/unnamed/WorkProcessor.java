// Stand-in for androidx.work.impl.Processor: runs a work spec's worker, records its state and result, and
// keeps the running workers (entries) and those moved to the foreground (active).
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

import androidx.work.Worker;
import androidx.work.WorkerParameters;
import androidx.work.impl.WorkDatabase;
import androidx.work.impl.foreground.SystemForegroundService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

public final class WorkProcessor {
    public static final String TAG = LogUtil.tagWithPrefix("Processor");
    public final Object lock = new Object();
    public final Context context;
    public final WorkDatabase db;
    public final HashMap entries = new HashMap();
    public final HashMap active = new HashMap();
    public PowerManager.WakeLock wakeLock;
    public final ArrayList listeners = new ArrayList();

    public WorkProcessor(Context context, WorkDatabase db) {
        this.context = context;
        this.db = db;
    }

    // The caller holds lock.
    public ForegroundEntry getWorker(String id) {
        ForegroundEntry entry = (ForegroundEntry) this.active.get(id);
        return entry != null ? entry : (ForegroundEntry) this.entries.get(id);
    }

    // Runs the work on the calling thread; false when it is not enqueued (cancelled, finished) or already running.
    public boolean startWork(StartStopToken token, RuntimeExtras extras) {
        String id = token.id.workSpecId;
        WorkSpecDao dao = this.db.x();
        ForegroundEntry entry;
        WorkSpecRecord spec;
        this.db.b();
        try {
            spec = dao.getWorkSpec(id);
            if (spec == null || spec.state != WorkState.SCHEDULED || spec.generation != token.id.generation) return false;
            synchronized (this.lock) {
                if (getWorker(id) != null) return false;
                entry = new ForegroundEntry(spec);
                this.entries.put(id, entry);
            }
            spec.state = WorkState.RUNNING;
            spec.runAttemptCount++;
        } finally {
            this.db.m();
        }
        Worker.Result result;
        try {
            WorkerParameters params = new WorkerParameters(UUID.fromString(id), spec.input, dao.getTags(id), spec.runAttemptCount - 1, extras);
            // Only Worker subclasses run here: any other class fails the cast and the run is
            // recorded as failed, while WorkManager runs any ListenableWorker and builds it
            // through the configuration's WorkerFactory.
            Worker worker = (Worker) Class.forName(spec.workerClassName).getConstructor(Context.class, WorkerParameters.class)
                    .newInstance(this.context, params);
            entry.worker = worker;
            result = worker.doWork();
            if (result == null) result = Worker.Result.failure();
        } catch (Throwable t) {
            LogUtil.get().error(TAG, "Work " + id + " (" + spec.workerClassName + ") failed", t);
            result = Worker.Result.failure();
        }
        synchronized (this.lock) {
            this.entries.remove(id);
            // The last foreground work ended: the foreground service and the wake lock go.
            if (this.active.remove(id) != null && this.active.isEmpty() && this.wakeLock != null) {
                this.context.startService(new Intent(this.context, SystemForegroundService.class).setAction("ACTION_STOP_FOREGROUND"));
                this.wakeLock.release();
                this.wakeLock = null;
            }
        }
        boolean reschedule = false;
        this.db.b();
        try {
            // Re-read: an update may have replaced the spec while the worker ran.
            spec = dao.getWorkSpec(id);
            if (spec != null && spec.state == WorkState.RUNNING) {
                long now = System.currentTimeMillis();
                if (result.kind == Worker.Result.RETRY || spec.isPeriodic()) {
                    if (result.kind != Worker.Result.RETRY) {
                        spec.periodCount++;
                        spec.runAttemptCount = 0;
                    }
                    spec.state = WorkState.SCHEDULED;
                    spec.lastEnqueueTime = now;
                    spec.scheduleRequestedAt = -1L;
                    reschedule = true;
                } else {
                    spec.state = result.kind == Worker.Result.SUCCESS ? WorkState.SUCCEEDED : WorkState.FAILED;
                    spec.output = result.outputData;
                }
            }
        } finally {
            this.db.m();
        }
        LogUtil.get().info(TAG, "Work " + id + " executed; result " + result);
        for (Object l : new ArrayList(this.listeners)) ((ResultListener) l).onResult(token.id, reschedule);
        return true;
    }

    // Cancellation of running work: its worker is told to stop.
    public void stopWork(String id) {
        ForegroundEntry entry;
        synchronized (this.lock) {
            entry = getWorker(id);
        }
        if (entry != null && entry.worker != null) entry.worker.stop();
    }
}
