package dev.vicky.moneytracker.payments.work;

import android.content.Context;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import unnamed.ActionDispatcher;
import unnamed.BackgroundTask;
import unnamed.CommandHandler;
import unnamed.PaymentsGraph;
import unnamed.PolicyCodec;

/**
 * Every two hours (moneytracker.payments.native.maintenance): health notices, rematching,
 * pruning, and the just-paid and bank app checks.
 */
public final class PaymentsMaintenanceWorker extends Worker {
    public PaymentsMaintenanceWorker(Context context, WorkerParameters params) {
        super(context, params);
    }

    @Override
    public Result doWork() {
        PaymentsGraph graph = PolicyCodec.INSTANCE.getPaymentsGraph(getApplicationContext());
        return runOnGraph(graph, new ActionDispatcher(26));
    }

    /**
     * Runs the step on the graph's thread, where all payment work runs, and waits for it: the
     * worker's process may be ended as soon as doWork returns.
     */
    static Result runOnGraph(PaymentsGraph graph, CommandHandler step) {
        CountDownLatch done = new CountDownLatch(1);
        graph.postJob(new BackgroundTask(step, graph, done, 8));
        try {
            // WorkManager stops a worker after ten minutes.
            return done.await(9L, TimeUnit.MINUTES) ? Result.success() : Result.retry();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return Result.retry();
        }
    }
}
