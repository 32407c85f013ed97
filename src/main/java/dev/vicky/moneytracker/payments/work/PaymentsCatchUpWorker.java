/*
 * WorkManager entry point that gets the payments graph for the application context and runs an
 * ActionDispatcher step on the graph's thread, reporting success or retry from runOnGraph.
 */
package dev.vicky.moneytracker.payments.work;

import android.content.Context;

import androidx.work.Worker;
import androidx.work.WorkerParameters;


import unnamed.ActionDispatcher;
import unnamed.PaymentsGraph;
import unnamed.PolicyCodec;

/** Reads the SMS inbox from the last checkpoint after a boot (moneytracker.payments.native.catchup). */
public final class PaymentsCatchUpWorker extends Worker {
    public PaymentsCatchUpWorker(Context context, WorkerParameters params) {
        super(context, params);
    }

    @Override
    public Result doWork() {
        PaymentsGraph graph = PolicyCodec.INSTANCE.getPaymentsGraph(getApplicationContext());
        // Blocks this worker thread until the step ends; a nine-minute timeout or an interrupt
        // gives retry.
        return PaymentsMaintenanceWorker.runOnGraph(graph, new ActionDispatcher(16));
    }
}
