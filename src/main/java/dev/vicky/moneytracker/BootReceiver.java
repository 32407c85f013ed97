/*
 * Handles a boot-related broadcast by turning its action and the device's unlock state into a
 * BootState, then running the flagged steps in a fixed order: wait for unlock, re-post the
 * quick-add notification, enqueue a named background job, redraw widgets and start payment
 * detection. If building the state fails, nothing else runs; each later step has its own try.
 * Payment detection is last because its early returns end the method. It schedules a one-off
 * catch-up worker and a two-hourly maintenance worker under fixed unique names, and may request a
 * rebind through ListenerRebinder.
 */
package dev.vicky.moneytracker;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.UserManager;
import android.util.Log;

import dev.vicky.moneytracker.payments.work.PaymentsCatchUpWorker;
import dev.vicky.moneytracker.payments.work.PaymentsMaintenanceWorker;

import java.util.Objects;
import java.util.concurrent.TimeUnit;

import unnamed.AppPrefs;
import unnamed.AppRefresher;
import unnamed.BootPolicy;
import unnamed.MaintenanceTask;
import unnamed.BootState;
import unnamed.CaptureStateMachine;
import unnamed.ClientSession;
import unnamed.ExistingOneOffPolicy;
import unnamed.ExistingPeriodicPolicy;
import unnamed.IdleJobBuilder;
import unnamed.WorkConstraints;
import unnamed.JobSpecImpl;
import unnamed.ListenerRebinder;
import unnamed.OneOffTaskRequest;
import unnamed.JustPaidConfig;
import unnamed.SettingsParser;
import unnamed.PaymentsGraph;
import unnamed.PeriodicJobBuilder;
import unnamed.PermissionUtils;
import unnamed.PolicyCodec;
import unnamed.ResultReceiverAdapter;
import unnamed.SettingsHolder;
import unnamed.WorkScheduler;
import unnamed.ExistingPolicy;

/**
 * Handles boot-time broadcasts. What to do is read from a
 * {@link BootState} snapshot. The work here is a flat, fixed order of
 * independent steps, each guarded so one failing cannot stop the next.
 */
public final class BootReceiver extends BroadcastReceiver {

    @Override
    public final void onReceive(Context ctx, Intent intent) {
        // The unlock query sits inside the try, so a null or failing UserManager lookup is logged
        // and the broadcast is dropped like any other read failure.
        BootState state;
        try {
            String action = intent.getAction();
            boolean unlocked =
                ctx.getSystemService(UserManager.class)
                    .isUserUnlocked();
            state = BootPolicy.read(action, unlocked,
                new MaintenanceTask(ctx, 0),
                new MaintenanceTask(ctx, 1));
        } catch (RuntimeException e) {
            Log.w("BootReceiver", "Reading the boot state failed", e);
            return;
        }
        Log.i("BootReceiver", intent.getAction() + ": " + state);

        // Listen for the user unlocking the device.
        if (state.waitForUnlock) {
            // Registering on the application context keeps the unlock listener alive after this
            // onReceive returns; the adapter is handed this receiver instance.
            try {
                PermissionUtils.registerReceiver(
                    ctx.getApplicationContext(),
                    new ResultReceiverAdapter(1, this),
                    new IntentFilter(Intent.ACTION_USER_UNLOCKED),
                    4);
            } catch (RuntimeException e) {
                Log.w("BootReceiver", "Waiting for the unlock failed", e);
            }
        }

        if (state.repostQuickAdd) {
            try {
                AppRefresher.postQuickAdd(ctx);
            } catch (RuntimeException e) {
                Log.w("BootReceiver", "Re-posting the quick-add notification failed", e);
            }
        }

        String job = state.backgroundJobName;
        if (job != null) {
            // This step and the payment step catch Throwable, so Errors are logged too; the other
            // steps catch only RuntimeException and let an Error leave onReceive. This one also
            // logs under a different tag.
            try {
                CaptureStateMachine handler =
                    new CaptureStateMachine(Objects.requireNonNull(ctx.getApplicationContext()));
                // The job name from the state is the request's first argument, and KEEP is the
                // policy passed for an existing one-off entry.
                OneOffTaskRequest request = new OneOffTaskRequest(
                    job,
                    "moneytracker.background",
                    null,
                    Long.valueOf(60L),
                    null,
                    ExistingOneOffPolicy.KEEP,
                    null, 1908);
                handler.enqueueExpedited(request);
            } catch (Throwable t) {
                Log.w("BackgroundWork", "Enqueueing the background job failed", t);
            }
        }

        if (state.redrawWidgets) {
            try {
                AppRefresher.redrawWidgets(ctx);
            } catch (RuntimeException e) {
                Log.w("BootReceiver", "Redrawing the widgets failed", e);
            }
        }

        // Returning here ends onReceive, which is why payment detection has to stay the last step;
        // rebind is read before the try so the flag is at hand throughout it.
        if (!state.startPaymentDetection) return;
        boolean rebind = state.rebindListener;
        try {
            // wholly decides which catch-up runs. Under the whole data saver, a catch-up delayed
            // by 90000 ms is enqueued before the settings are read, so it is queued even when
            // detection turns out to be off.
            boolean wholly = AppPrefs.isWhollyDataSaver(ctx, false);
            if (wholly) {
                JobSpecImpl delayed = (JobSpecImpl) new IdleJobBuilder(
                    PaymentsCatchUpWorker.class)
                    .setInitialDelay(90000L, TimeUnit.MILLISECONDS)
                    .build();
                Context catchCtx = ctx.getApplicationContext();
                WorkScheduler.getInstance(catchCtx)
                    .enqueueUniqueWork("moneytracker.payments.native.catchup",
                        ExistingPolicy.REPLACE, delayed);
            }
            // Prefer the live settings; fall back to the stored copy.
            PaymentsGraph graph = PolicyCodec.cachedGraph;
            // Live settings are used only when both the cached graph and its notifier are
            // non-null; otherwise the "settings" string from the "payments_settings" preferences
            // is parsed, with null passed when it is absent.
            SettingsHolder holder;
            JustPaidConfig s;
            if (graph != null && (holder = graph.notifier) != null) {
                s = holder.current();
            } else {
                s = SettingsParser.parse(ctx.getApplicationContext().getSharedPreferences("payments_settings", Context.MODE_PRIVATE)
                    .getString("settings", null));
            }
            // Detection goes on when it is enabled or when a setup start time is recorded; with
            // neither, no immediate catch-up, maintenance or rebind is scheduled.
            if (!s.enabled && s.setupStartedAt == null) return;

            // The immediate catch-up uses the same unique name and REPLACE as the delayed one;
            // wholly is read once, so only one of the two branches runs per call.
            if (!wholly) {
                JobSpecImpl once = (JobSpecImpl) new IdleJobBuilder(
                    PaymentsCatchUpWorker.class)
                    .setInitialDelay(0L, TimeUnit.MILLISECONDS)
                    .build();
                Context catchCtx = ctx.getApplicationContext();
                WorkScheduler.getInstance(catchCtx)
                    .enqueueUniqueWork("moneytracker.payments.native.catchup",
                        ExistingPolicy.REPLACE, once);
            }
            // Maintenance repeats every 2 hours under DEFAULT constraints and is enqueued with
            // KEEP, whereas both catch-up variants use REPLACE.
            ClientSession maintenance = (ClientSession) new PeriodicJobBuilder(
                PaymentsMaintenanceWorker.class,
                2L, TimeUnit.HOURS)
                .setConstraints(WorkConstraints.DEFAULT).build();
            Context maintCtx = ctx.getApplicationContext();
            WorkScheduler.getInstance(maintCtx).enqueueUniquePeriodicWork(
                "moneytracker.payments.native.maintenance", ExistingPeriodicPolicy.KEEP,
                maintenance);
            // The rebind comes last, after both workers are enqueued, so a failure in any earlier
            // call in this try skips it.
            if (rebind) {
                ListenerRebinder.requestRebind(ctx);
            }
        } catch (Throwable t) {
            Log.w("BootReceiver", "Starting payment detection failed", t);
        }
    }
}
