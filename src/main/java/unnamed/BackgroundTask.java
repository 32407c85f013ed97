/*
 * Runs one of several unrelated deferred actions, picked by kind, when get() is called; the
 * constructors only fill the three generic slots. get() casts first, second and third to the types
 * its branch expects, so each kind must be paired with objects of matching types or the cast fails
 * with ClassCastException. The branches cover composer state swapping, network callback removal,
 * widget view building, segment list merging, probe and diagnostics logging, payment storage,
 * command dispatch to a main-thread handler, broadcast finishing, work progress updates and
 * updates to uniquely named work.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Handler;
import android.util.SizeF;

import androidx.work.impl.WorkDatabase;

import dev.vicky.moneytracker.payments.notify.WatchActionReceiver;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;

/**
 * Fields are final and get() keeps no result, so each call to get() runs its branch again, side
 * effects included.
 */
public final class BackgroundTask implements ResultBlock
{
    /**
     * Cases 0 to 11 each have their own branch; any other value runs the default branch.
     */
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;

    /**
     * Builds a kind-10 task that handles action against context and then always calls finisher,
     * even if handling throws.
     */
    public BackgroundTask(WatchActionReceiver receiver, PaymentsGraph context, String action, ReceiverFinisher finisher)
    {
        this.kind = 10;
        this.first = context;
        this.second = action;
        this.third = finisher;
    }

    public BackgroundTask(WorkSpec composer, ViewDelegateFragment fragment, GraphCursor cursor, CompositionToken token)
    {
        this.kind = 0;
        this.first = composer;
        this.second = fragment;
        this.third = cursor;
    }

    /**
     * General form used by callers that pick kind themselves; the slot types must match the branch
     * kind selects.
     */
    public BackgroundTask(Object first, Object second, Object third, int kind)
    {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public final Object get()
    {
        switch (this.kind)
        {
            case 0:
            {
                WorkSpec composer = (WorkSpec) this.first;
                ViewDelegateFragment fragment = (ViewDelegateFragment) this.second;
                GraphCursor cursor = (GraphCursor) this.third;
                DelegateState state = composer.delegateState;
                // The fragment current before the swap is kept here and put back by the outermost
                // finally.
                ViewDelegateFragment previousFragment = state.current;

                try
                {
                    state.current = fragment;
                    GraphCursor previousCursor = composer.cursor;
                    int[] previousSlots = composer.slots;
                    PendingMap previousPending = composer.pending;
                    // slots and pending are cleared while cursor is swapped in, and the saved
                    // values are restored together in the matching finally.
                    composer.slots = null;
                    composer.pending = null;

                    try
                    {
                        composer.cursor = cursor;
                        boolean wasEnabled = state.enabled;

                        try
                        {
                            // enabled stays false only while the inner block runs, and the finally
                            // puts back the earlier value.
                            state.enabled = false;
                            // always ends with a NullPointerException; the saved state is restored on the way out
                            throw null;
                        }
                        finally
                        {
                            state.enabled = wasEnabled;
                        }
                    }
                    finally
                    {
                        // The finally blocks unwind in reverse order of setup: enabled first, then
                        // cursor, slots and pending, then current.
                        composer.cursor = previousCursor;
                        composer.slots = previousSlots;
                        composer.pending = previousPending;
                    }
                }
                finally
                {
                    state.current = previousFragment;
                }
            }
            case 1:
            {
                BooleanHolder registered = (BooleanHolder) this.first;
                ConnectivityManager manager = (ConnectivityManager) this.second;
                ConstraintNetworkCallback callback = (ConstraintNetworkCallback) this.third;
                // The flag guards the call because ConnectivityManager rejects unregistering a
                // callback it never registered, with IllegalArgumentException.
                if (registered.value)
                {
                    LogUtil.get().debug(ConstraintTrackers.TAG, "NetworkRequestConstraintController unregister callback");
                    manager.unregisterNetworkCallback(callback);
                }

                return Unit.INSTANCE;
            }
            case 2:
            {
                MoneyWidgetProvider provider = (MoneyWidgetProvider) this.first;
                Context context = (Context) this.second;
                WidgetContent content = (WidgetContent) this.third;
                int sdk = Build.VERSION.SDK_INT;
                // A map of views keyed by size is built only on API 31 or newer with more than one
                // row; otherwise a single view is built at the size from getTheme.
                if (sdk >= 31
                        && sdk >= 31
                        && provider.getRows().size() > 1)
                {
                    ArrayList sizes = provider.getRows();
                    int capacity = MapUtils.mapCapacity(CollectionUtils.sizeOrDefault(sizes));
                    // Whatever mapCapacity returns, the map starts with room for at least 16
                    // entries.
                    if (capacity < 16)
                    {
                        capacity = 16;
                    }

                    LinkedHashMap views = new LinkedHashMap(capacity);
                    int index = 0;

                    // Rows keep their order in the LinkedHashMap; two rows of equal width and
                    // height give equal SizeF keys, so the later view replaces the earlier one.
                    for (int count = sizes.size(); index < count; ++index)
                    {
                        Pair size = (Pair) sizes.get(index);
                        float width = ((Number) size.first).floatValue();
                        float height = ((Number) size.second).floatValue();
                        views.put(new SizeF(width, height), provider.buildViews(context, content, width, height));
                    }

                    return FrameworkBuilders.newRemoteViews(views);
                }
                else
                {
                    Pair size = provider.getTheme();
                    float width = ((Number) size.first).floatValue();
                    float height = ((Number) size.second).floatValue();
                    return provider.buildViews(context, content, width, height);
                }
            }
            case 3:
            {
                NodeRef node = (NodeRef) this.first;
                SlotEditor args = (SlotEditor) this.second;
                OperationContext data = (OperationContext) this.third;
                // With a node, advance is given the offset from currentGroup to the node's anchor
                // index before the head segments are read; with null the current position is used.
                if (node != null)
                {
                    args.advance(args.anchorIndex(node) - args.currentGroup);
                }

                List head = AppStandbyBucketFetcher.segments(args, null, args.currentGroup, null);
                Segment last = (Segment) CollectionUtils.lastOrNull(head);
                Integer index;
                // index is the last head segment's index, or null when the head is empty.
                if (last != null)
                {
                    index = last.index;
                }
                else
                {
                    index = null;
                }

                List tail = data.segmentsFrom(index);
                // Example: head ends with index 5 and tail is [a, b, c], so tail becomes
                // [Segment(null, 5), b, c]; with an empty head or an empty tail the tail stays
                // unchanged.
                if (index != null && !tail.isEmpty())
                {
                    // the first segment of the tail continues the last index of the head
                    List rest = CollectionUtils.drop(1, tail);
                    tail = CollectionUtils.plus(CollectionUtils.listOf(new Segment(null, index)), rest);
                }

                return CollectionUtils.plus(head, tail);
            }
            case 4:
            {
                PaymentsGraph host = (PaymentsGraph) this.first;
                PendingItem probe = (PendingItem) this.second;
                String result = (String) this.third;
                // The result is stored under the probe's key with a prefix, so a probe key "x"
                // writes "screen.probe.x".
                host.store.updateKey("screen.probe.".concat(probe.key), result);

                DiagnosticsLog analytics = host.diagnostics;
                String lastError = probe.lastError;
                // A null lastError is logged as "-".
                String root = lastError == null ? "-" : lastError;
                // Logged under the names own, app and other are progressCode, retryCount and
                // attemptCount, in that order.
                analytics.event("probe", MapUtils.mapOf(
                            new Pair("result", result),
                            new Pair("own", probe.progressCode),
                            new Pair("app", probe.retryCount),
                            new Pair("other", probe.attemptCount),
                            new Pair("root", root)
                        ));
                return Unit.INSTANCE;
            }
            case 5:
            {
                PaymentsGraph host = (PaymentsGraph) this.first;
                CapturedNotification event = (CapturedNotification) this.second;
                String source = (String) this.third;
                host.pipeline.onNotification(event, source);
                return Unit.INSTANCE;
            }
            case 6:
            {
                TransactionProcessor payments = (TransactionProcessor) this.first;
                Holder holder = (Holder) this.second;
                ObservationPayload payload = (ObservationPayload) this.third;
                TransactionStore store = payments.store;
                // The upsert runs first because the signal row takes its id from the stored
                // record.
                StoredPayment record = store.upsert((StoredPayment) holder.value);
                // The row is tagged "enrich" when the payload only enriches an existing payment,
                // and "transaction" otherwise.
                store.insert(TransactionProcessor.toSignalRow(payload, payload.enrichOnly ? "enrich" : "transaction", record.id));
                return record;
            }
            case 7:
            {
                CommandHandler command = (CommandHandler) this.first;
                EventTarget target = (EventTarget) this.second;
                Handler mainHandler = (Handler) target.mainHandler;
                MethodResult callback = (MethodResult) this.third;

                // The command runs on the calling thread; its outcome reaches callback only
                // through tasks posted to mainHandler.
                try
                {
                    Object value = command.invoke(target.getSettings());
                    mainHandler.post(new QueueTask(22, callback, value));
                }
                catch (AlreadyResolvedException e)
                {
                    // The conflicting record goes back as JSON, formatted with the current SMS
                    // snapshot or, when there is none, with a new FormatContext.
                    StoredPayment record = e.record;
                    SmsSnapshot info = target.getSettings().snapshotStore.current();
                    Object payload = JsonBridge.jsonToMap(JsonCodec2.paymentToJson(record, info != null ? info.snapshot : new FormatContext()));
                    mainHandler.post(new FailureTask(callback, e, payload, 2));
                }
                catch (NoSuchElementException e)
                {
                    // Each expected failure type is posted with its own code (23, 24 or 25),
                    // separate from the success code 22.
                    mainHandler.post(new QueueTask(23, callback, e));
                }
                catch (IllegalArgumentException e)
                {
                    mainHandler.post(new QueueTask(24, callback, e));
                }
                catch (SecurityException e)
                {
                    mainHandler.post(new QueueTask(25, callback, e));
                }
                catch (Throwable e)
                {
                    // Only failures that none of the earlier clauses catch are written to
                    // diagnostics before being posted with code 26.
                    target.getSettings().diagnostics.error("channel", e);
                    mainHandler.post(new QueueTask(26, callback, e));
                }

                // Unit is returned on every path that doesn't throw, so the caller learns the
                // outcome only from the posted task.
                return Unit.INSTANCE;
            }
            case 8:
            {
                CommandHandler command = (CommandHandler) this.first;
                PaymentsGraph host = (PaymentsGraph) this.second;
                CountDownLatch latch = (CountDownLatch) this.third;

                try
                {
                    command.invoke(host);
                }
                finally
                {
                    // countDown runs even when the command throws, so a thread waiting on the
                    // latch is released; the exception still propagates.
                    latch.countDown();
                }

                return Unit.INSTANCE;
            }
            case 9:
            {
                PaymentsGraph host = (PaymentsGraph) this.first;
                List messages = (List) this.second;
                Map windows = (Map) this.third;
                // The trusted senders are read once, before the loop, and used for every message.
                Set senders = CollectionUtils.toSet(host.notifier.current().trustedSenders);

                if (!messages.isEmpty())
                {
                    Iterator iterator = messages.iterator();
                    // The loop stops at the first message whose sender parses as a bank, so the
                    // windows event is logged at most once, and never when no message comes from a
                    // bank.
                    while (iterator.hasNext())
                    {
                        SmsMessage message = (SmsMessage) iterator.next();
                        if (SenderIdParser.parseSender(message.address, senders).type != SenderType.BANK)
                        {
                            continue;
                        }

                        host.diagnostics.event("a11y_windows", windows);
                        break;
                    }
                }

                return Unit.INSTANCE;
            }
            case 10:
            {
                PaymentsGraph host = (PaymentsGraph) this.first;
                String action = (String) this.second;
                ReceiverFinisher finisher = (ReceiverFinisher) this.third;

                try
                {
                    WatchActionReceiver.handleWatchAction(host, action);
                }
                finally
                {
                    // Called in finally so the finisher runs even when handling the action throws.
                    finisher.get();
                }

                return Unit.INSTANCE;
            }
            case 11:
            {
                WorkProgressUpdater updater = (WorkProgressUpdater) this.first;
                UUID id = (UUID) this.second;
                WorkData data = (WorkData) this.third;

                String workId = id.toString();
                LogUtil logger = LogUtil.get();
                String tag = WorkProgressUpdater.TAG;
                logger.debug(tag, "Updating progress for " + id + " (" + data + ")");

                WorkDatabase db = updater.workDatabase;
                // db.q() is reached only when the block completes without throwing, and db.m() is
                // called on both paths: inside the catch's finally before rethrowing, or after the
                // try on success.
                db.b();

                try
                {
                    WorkSpecRecord spec = db.x().getWorkSpec(workId);
                    // A missing spec means the work has already finished and its record is gone,
                    // so the progress call is refused.
                    if (spec == null)
                    {
                        throw new IllegalStateException("Calls to setProgressAsync() must complete before a ListenableWorker signals completion of work by returning an instance of Result.");
                    }

                    // Progress is written only for running work; for any other state a warning is
                    // logged and nothing is stored.
                    if (spec.state == WorkState.RUNNING)
                    {
                        WorkProgress progress = new WorkProgress(workId, data);
                        WorkProgressDao progressDao = db.w();
                        // The write runs through performBlocking on the progress DAO's database as
                        // a kind-14 DaoTask.
                        AppStandbyBucketFetcher.performBlocking(progressDao.database, false, true, new DaoTask(14, progressDao, progress));
                    }
                    else
                    {
                        LogUtil.get().warning(tag, "Ignoring setProgressAsync(...). WorkSpec (" + workId + ") is not in a RUNNING state.");
                    }

                    db.q();
                }
                catch (Throwable e)
                {
                    try
                    {
                        LogUtil.get().error(tag, "Error updating Worker progress", e);
                        throw e;
                    }
                    finally
                    {
                        db.m();
                    }
                }

                db.m();

                // This branch returns null, unlike the others, which return Unit or a value.
                return null;
            }
            default:
            {
                WorkScheduler manager = (WorkScheduler) this.first;
                String name = (String) this.second;
                JobSpec request = (JobSpec) this.third;
                WorkSpecDao specDao = manager.workDatabase.x();
                // Applies an update to the single work item registered under name, or enqueues
                // request when none exists.
                List idsAndStates = specDao.getIdsAndStates(name);
                // More than one entry means a chain of work, which this path rejects.
                if (idsAndStates.size() > 1)
                {
                    throw new UnsupportedOperationException("Can't apply UPDATE policy to the chains of work.");
                }

                IdAndState current = (IdAndState) CollectionUtils.firstOrNull(idsAndStates);
                if (current == null)
                {
                    List requests = CollectionUtils.listOf(request);
                    // No existing work: the request is enqueued under name with the KEEP policy.
                    EnqueueExecutor.execute(new EnqueueTask(manager, name, ExistingPolicy.KEEP, requests, 0));
                }
                else
                {
                    String currentId = current.id;
                    WorkSpecRecord existing = specDao.getWorkSpec(currentId);
                    if (existing == null)
                    {
                        throw new IllegalStateException("WorkSpec with " + currentId + ", that matches a name \"" + name + "\", wasn't found");
                    }

                    // Only periodic work may be updated here; an existing one-time spec is
                    // refused.
                    if (!existing.isPeriodic())
                    {
                        throw new UnsupportedOperationException("Can't update OneTimeWorker to Periodic Worker. Update operation must preserve worker's type.");
                    }

                    // Cancelled work is deleted and replaced by enqueuing the request fresh, not
                    // updated in place.
                    if (current.state == WorkState.CANCELLED)
                    {
                        specDao.delete(currentId);
                        List requests = CollectionUtils.listOf(request);
                        EnqueueExecutor.execute(new EnqueueTask(manager, name, ExistingPolicy.KEEP, requests, 0));
                    }
                    else
                    {
                        // The request's spec is copied onto the existing id, so the updated spec
                        // replaces the old one under the same id.
                        WorkSpecRecord updated = WorkSpecRecord.copy(
                                    request.workSpec, current.id, null, null, null, 0, 0L, 0, 0, 0L, 0, 33554430);

                        WorkProcessor processor = manager.processor;
                        WorkDatabase db = manager.workDatabase;
                        WorkConfiguration configuration = manager.configuration;
                        List schedulers = manager.schedulers;
                        Set tags = request.tags;

                        String updatedId = updated.id;
                        WorkSpecRecord old = db.x().getWorkSpec(updatedId);
                        // If the spec has vanished by now, Check.fail gets the message and the
                        // branch returns null.
                        if (old == null)
                        {
                            Check.fail(HashMath.concat("Worker with ", updatedId, " doesn't exist"));
                            return null;
                        }

                        // When the old spec has already finished, nothing is changed and the
                        // branch returns Unit.
                        if (!old.state.isFinished())
                        {
                            if (old.isPeriodic() ^ updated.isPeriodic())
                            {
                                throw new UnsupportedOperationException(HashMath.appendAndBuild(new StringBuilder("Can't update ").append(old.isPeriodic() ? "Periodic" : "OneTime").append(" Worker to "), updated.isPeriodic() ? "Periodic" : "OneTime", " Worker. Update operation must preserve worker's type."));
                            }

                            boolean running;
                            // Whether the worker is running is read under the processor's lock,
                            // and the result decides both the cancel below and the reschedule
                            // after the update.
                            synchronized (processor.lock)
                            {
                                running = processor.getWorker(updatedId) != null;
                            }

                            // Idle work is cancelled in every scheduler before the update, so no
                            // scheduler keeps the old spec.
                            if (!running)
                            {
                                Iterator iterator = schedulers.iterator();
                                while (iterator.hasNext())
                                {
                                    ((SchedulerBackend) iterator.next()).cancel(updatedId);
                                }
                            }

                            // running goes into the update task, and the work is rescheduled below
                            // only when it was not running.
                            UpdateTask update = new UpdateTask(db, old, updated, schedulers, updatedId, tags, running);
                            db.p(update);
                            if (!running)
                            {
                                WorkUtils.schedule(configuration, db, schedulers);
                            }
                        }
                    }
                }

                return Unit.INSTANCE;
            }
        }
    }
}
