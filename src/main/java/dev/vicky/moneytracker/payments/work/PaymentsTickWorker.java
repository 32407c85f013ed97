package dev.vicky.moneytracker.payments.work;

import android.content.Context;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import unnamed.PaymentsGraph;
import unnamed.PolicyCodec;
import unnamed.Unit;

/**
 * Backup for the in-process tick (moneytracker.payments.native.tick): runs the pipeline's tick
 * when the process was gone, or its handler didn't get to it, by the time it was due.
 */
public final class PaymentsTickWorker extends Worker {
    public PaymentsTickWorker(Context context, WorkerParameters params) {
        super(context, params);
    }

    @Override
    public Result doWork() {
        PaymentsGraph graph = PolicyCodec.INSTANCE.getPaymentsGraph(getApplicationContext());
        return PaymentsMaintenanceWorker.runOnGraph(graph, g -> {
            ((PaymentsGraph) g).tick();
            return Unit.INSTANCE;
        });
    }
}
