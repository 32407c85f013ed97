/*
 * Bundles four captured objects and a kind selector into a ResultBlock whose get() runs one of six
 * actions. The actions are two transaction-store writes, a widget refresh, share-intent intake,
 * SMS and accessibility-window handling with wake scheduling, and moving a work item to a
 * foreground service. get() casts the four fields back to the types its kind expects, so each
 * caller must pass objects in the order that case reads them. Cases 0 and 1 return the upserted
 * record, cases 2 to 4 return Unit.INSTANCE, and the default returns null.
 */
package unnamed;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.util.Log;

import androidx.work.impl.foreground.SystemForegroundService;

import dev.vicky.moneytracker.PaymentsWidgetProvider;
import dev.vicky.moneytracker.ShareActivity;

import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Runs one of several captured actions, selected by {@code kind}.
 */
public final class ActionTask implements ResultBlock {
    /**
     * Selects the branch of get(); any value other than 0 to 4 runs the foreground-work branch.
     */
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;

    /**
     * The third parameter is stored in fourth and the last in third, which matches how case 0
     * reads them back.
     */
    public ActionTask(TransactionProcessor paymentsContext, StoredPayment paymentRecord, ObservationPayload legRequest, StoredPayment paymentRecord2) {
        this.kind = 0;
        this.first = paymentsContext;
        this.second = paymentRecord;
        this.fourth = legRequest;
        this.third = paymentRecord2;
    }

    @Override
    public final Object get() {
        switch (this.kind) {
            case 0: {
                TransactionProcessor paymentsContext = (TransactionProcessor) this.first;
                StoredPayment paymentRecord = (StoredPayment) this.second;
                ObservationPayload legRequest = (ObservationPayload) this.fourth;
                StoredPayment paymentRecord2 = (StoredPayment) this.third;
                TransactionStore store = paymentsContext.store;
                // The upserted record, not the input, supplies the id used by both the signal row
                // and the cancelled copy, so the upsert must come first.
                StoredPayment upsert = store.upsert(paymentRecord);
                store.insert(TransactionProcessor.toSignalRow(legRequest, "transaction", upsert.id));
                // Saves a copy of the third-field record with state CANCELLED, a fresh now() value
                // and the upserted id.
                store.save(StoredPayment.copy(paymentRecord2, 0L, PaymentState.CANCELLED, null, null, 0L, null, paymentsContext.now(), null, null, null, null, null, null, null, null, null, null, 0.0, null, null, upsert.id, null, null, null, false, false, false, null, false, false, 0, null, null, null, null, null, null, -33556485, 8191));
                return upsert;
            }
            case 1: {
                TransactionProcessor paymentsContext2 = (TransactionProcessor) this.first;
                StoredPayment paymentRecord3 = (StoredPayment) this.second;
                String str = (String) this.third;
                ObservationPayload legRequest2 = (ObservationPayload) this.fourth;
                TransactionStore store2 = paymentsContext2.store;
                // Upserts a copy of the record whose extra is itself a copy carrying the string
                // from third; the signal row then references the upserted id.
                StoredPayment upsert2 = store2.upsert(StoredPayment.copy(paymentRecord3, 0L, null, null, null, 0L, null, 0L, null, null, null, null, null, null, null, null, null, null, 0.0, null, null, null, null, null, null, false, false, false, null, false, false, 0, null, null, null, null, null, PaymentExtra.copy(paymentRecord3.extra, 0, null, null, false, null, null, 0, null, null, null, null, false, null, str, null, null, null, 0, 0, null, null, null, null, null, null, null, null, 1073676287), -1, 4095));
                store2.insert(TransactionProcessor.toSignalRow(legRequest2, "transaction", upsert2.id));
                return upsert2;
            }
            case 2: {
                PaymentsWidgetProvider paymentsWidgetProvider = (PaymentsWidgetProvider) this.first;
                PaymentsGraph hostContext = (PaymentsGraph) this.second;
                AppWidgetManager appWidgetManager = (AppWidgetManager) this.third;
                ResultBlock actionJob = (ResultBlock) this.fourth;
                // The finally makes actionJob run whether or not the refresh throws; a refresh
                // exception still propagates after it.
                try {
                    paymentsWidgetProvider.refreshFromStore(hostContext, appWidgetManager);
                } finally {
                    actionJob.get();
                }
                return Unit.INSTANCE;
            }
            case 3: {
                Context context = (Context) this.first;
                Intent intent = (Intent) this.second;
                Handler handler = (Handler) this.third;
                ShareActivity shareActivity = (ShareActivity) this.fourth;
                int i = ShareActivity.defaultCode;
                // A failure while keeping the share is only logged, so the handler post below
                // still runs in every case.
                try {
                    int none = ShareIntake.INIT_MARKER;
                    ShareIntake.handleShareIntent(context, intent);
                } catch (Throwable th) {
                    Log.w("ShareActivity", "Couldn't keep the share", th);
                }
                // Hands control back to shareActivity on the handler's thread once intake has
                // finished or failed.
                handler.post(new IntTask(28, shareActivity));
                return Unit.INSTANCE;
            }
            case 4: {
                Map map = (Map) this.first;
                PaymentsGraph hostContext2 = (PaymentsGraph) this.second;
                List list = (List) this.third;
                ReceiverFinisher receiverFinisher = (ReceiverFinisher) this.fourth;
                try {
                    // Accessibility window data is optional; the SMS loop below runs even when map
                    // is null.
                    if (map != null) {
                        hostContext2.runGuarded("a11yWindows", new BackgroundTask(hostContext2, list, map, 9));
                    }
                    for (SmsMessage sms : (List<SmsMessage>) list) {
                        // Each message gets its own PaymentTask under the onSms label.
                        hostContext2.runGuarded("onSms", new PaymentTask(15, hostContext2, sms));
                    }
                    TransactionProcessor payments = hostContext2.pipeline;
                    ResultBlock clock = hostContext2.clock;
                    Long wakeTime = payments.nextWakeAt();
                    // A wake time within the next 6 s is waited for instead of ticking now.
                    if (wakeTime != null && wakeTime <= ((Number) clock.get()).longValue() + 6000L) {
                        long longValue = wakeTime;
                        PaymentTask paymentTask = new PaymentTask(16, hostContext2, receiverFinisher);
                        // Example: with now at 10000 and a wake at 14000, the delay is 4000 ms; a
                        // wake already past, such as 9000, gives max(0, -1000) = 0, so the task
                        // runs at once.
                        long delay = Math.max(0L, longValue - ((Number) clock.get()).longValue());
                        hostContext2.handler.postDelayed(new QueueTask(29, hostContext2, paymentTask), delay);
                    } else {
                        // With no wake due soon, a tick is scheduled and the receiver is finished
                        // here; in the delayed branch receiverFinisher is instead handed to
                        // PaymentTask 16.
                        hostContext2.scheduleTick();
                        receiverFinisher.get();
                    }
                } catch (Throwable th2) {
                    // Errors are reported under sms and still finish the receiver, so the
                    // broadcast is not left open after a failure.
                    hostContext2.diagnostics.error("sms", th2);
                    receiverFinisher.get();
                }
                return Unit.INSTANCE;
            }
            default: {
                WorkRunner workRunner = (WorkRunner) this.first;
                UUID uuid = (UUID) this.second;
                ForegroundRequest foregroundRequest = (ForegroundRequest) this.third;
                Context context2 = (Context) this.fourth;
                String uuid2 = uuid.toString();
                WorkSpecRecord workSpec = workRunner.registry.getWorkSpec(uuid2);
                // Only an existing, unfinished work spec can move to the foreground; otherwise the
                // illegal-state message below is raised.
                if (workSpec != null && !workSpec.state.isFinished()) {
                    WorkProcessor foregroundTracker = workRunner.tracker;
                    // Under the tracker lock, the entry moves from entries to active, and a wake
                    // lock is acquired only when none is held yet.
                    synchronized (foregroundTracker.lock) {
                        LogUtil.get().info(WorkProcessor.TAG, "Moving WorkSpec (" + uuid2 + ") to the foreground");
                        ForegroundEntry foregroundEntry = (ForegroundEntry) foregroundTracker.entries.remove(uuid2);
                        if (foregroundEntry != null) {
                            if (foregroundTracker.wakeLock == null) {
                                (foregroundTracker.wakeLock = WakeLocks.newWakeLock(foregroundTracker.context)).acquire();
                            }
                            foregroundTracker.active.put(uuid2, foregroundEntry);
                            Intent intent2 = ForegroundIntents.startForegroundIntent(foregroundTracker.context, CompatUtils.toPrecomputedParams(foregroundEntry.workSpec), foregroundRequest);
                            Context context3 = foregroundTracker.context;
                            // Starting a foreground service needs the dedicated call from API 26
                            // on; older versions use plain startService.
                            if (Build.VERSION.SDK_INT >= 26) {
                                PermissionUtils.startForegroundService(context3, intent2);
                            } else {
                                context3.startService(intent2);
                            }
                        }
                    }
                    WorkGenerationalId precomputedParams2 = CompatUtils.toPrecomputedParams(workSpec);
                    // ACTION_NOTIFY passes the notification, service type, work id and generation
                    // to SystemForegroundService for this work item.
                    Intent intent3 = new Intent(context2, SystemForegroundService.class);
                    intent3.setAction("ACTION_NOTIFY");
                    intent3.putExtra("KEY_NOTIFICATION_ID", foregroundRequest.notificationId);
                    intent3.putExtra("KEY_FOREGROUND_SERVICE_TYPE", foregroundRequest.foregroundServiceType);
                    intent3.putExtra("KEY_NOTIFICATION", foregroundRequest.notification);
                    intent3.putExtra("KEY_WORKSPEC_ID", precomputedParams2.workSpecId);
                    intent3.putExtra("KEY_GENERATION", precomputedParams2.generation);
                    context2.startService(intent3);
                } else {
                    CollectionFactory.throwIllegalState("Calls to setForegroundAsync() must complete before a ListenableWorker signals completion of work by returning an instance of Result.");
                }
                return null;
            }
        }
    }

    /**
     * General constructor: stores the four objects in order and the given kind.
     */
    public ActionTask(Object obj, Object obj2, Object obj3, Object obj4, int i) {
        this.kind = i;
        this.first = obj;
        this.second = obj2;
        this.third = obj3;
        this.fourth = obj4;
    }
}
