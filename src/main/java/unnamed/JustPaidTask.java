/*
 * A deferred task whose get() runs one of three jobs, picked by variant, on the untyped
 * owner/first/second/third slots. Variant 0 merges an observed credit leg into a stored payment as
 * a transfer. Variant 1 cancels a payment and its counterpart as a reversal. Any other variant
 * decides whether to post a "did you just pay" notification. It checks recent usage sessions, the
 * ask state kept as JSON under "justpaid.asked", the last ask time under "justpaid.lastAt" and a
 * daily limit. Both keys live in the TransactionStore and are rewritten each time an ask is made.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.service.notification.StatusBarNotification;

import dev.vicky.moneytracker.R;

import java.time.Instant;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * The four Object slots carry different types per variant, and get() casts them back. A caller
 * must fill them in the layout the chosen branch expects, or a ClassCastException is thrown from
 * get().
 */
public final class JustPaidTask implements ResultBlock {
    /**
     * 0 selects the credit-leg merge, 1 the reversal, and every other value the just-paid ask.
     */
    public final int variant;
    public final Object owner;
    public final Object first;
    public final Object second;
    public final Object third;
    /**
     * Written as the update time of the saved rows in variants 0 and 1, and used as "now" for
     * every time window in the just-paid branch.
     */
    public final long timestamp;

    /**
     * Generic constructor that stores the slots exactly as given.
     */
    public JustPaidTask(Object owner, Object first, Object second, Object third, long timestamp, int variant) {
        this.variant = variant;
        this.owner = owner;
        this.first = first;
        this.second = second;
        this.third = third;
        this.timestamp = timestamp;
    }

    /**
     * Reversal constructor. The counterpart goes into second and the observation into third,
     * matching the casts in case 1.
     */
    public JustPaidTask(TransactionProcessor processor, StoredPayment payment, ObservationPayload observation, StoredPayment counterpart, long timestamp) {
        variant = 1;
        this.owner = processor;
        this.first = payment;
        this.third = observation;
        this.second = counterpart;
        this.timestamp = timestamp;
    }

    /**
     * Any Throwable from the branches, including checked JSONException from the JSON calls, is
     * rethrown unchanged through sneakyThrow.
     */
    @Override
    public final Object get() {
        try {
            switch (variant) {
                // Credit-leg merge: owner is a TransactionProcessor, first the partner payment,
                // second its AccountKind, third the observation.
                case 0: {
                    TransactionProcessor processor = (TransactionProcessor) owner;
                    StoredPayment partner = (StoredPayment) first;
                    AccountKind kind = (AccountKind) second;
                    ObservationPayload observation = (ObservationPayload) third;
                    TransactionStore txDao = processor.store;
                    StoredPayment existing = txDao.findByAddress(partner.id);
                    // Prefer the stored copy of the partner, looked up by its id. The passed
                    // object is used only when the store has none, so fields saved since it was
                    // read are not overwritten.
                    StoredPayment base = existing != null ? existing : partner;
                    String accountMask = base.accountMask;
                    String bank = base.bank;
                    ParsedTransaction pt = observation.parsed;
                    ScreenType screenType = observation.source;
                    // The transfer links the base payment's account mask and bank with the mask
                    // and bank parsed from the observation.
                    TransferInfo newTransfer = new TransferInfo(kind, accountMask, bank, pt.mask, pt.bank, 32);
                    boolean isBill = kind == AccountKind.CC_BILL;
                    // quiet never goes from true back to false here, and a CC_BILL kind forces it
                    // on.
                    boolean quiet = base.quiet || isBill;
                    // The observation's screen key is added to the existing sources, then the list
                    // is sorted and deduplicated.
                    List sources = CollectionUtils.distinct(CollectionUtils.sorted(CollectionUtils.plus(base.sources, screenType.key)));
                    // Each merge appends one "credit_leg" evidence entry with the screen key,
                    // sender, filter keys and receive time of the observation.
                    ArrayList evidence = CollectionUtils.plus(base.evidence, new Evidence(screenType.key, observation.sender, "credit_leg", processor.recordFactory.collectFilterKeys(observation), observation.receivedAt));
                    // The non-default arguments to copy are the timestamp, the new sources, the
                    // transfer, quiet and the evidence list.
                    StoredPayment updated = StoredPayment.copy(base, 0L, null, null, null, 0L, null, timestamp, null, null, null, null, null, null,
                            null, null, null, sources, 0.0, newTransfer, null, null, null, null, null, false, false, false,
                            null, quiet, false, 0, null, null, null, null, evidence, null, -10487809, 7165);
                    txDao.save(updated);
                    // The signal row links the observation to updated.id, so it is written after
                    // the payment is built.
                    txDao.insert(TransactionProcessor.toSignalRow(observation, "transaction", updated.id));
                    return updated;
                }
                // Reversal: owner is a TransactionProcessor, first the payment, second the
                // counterpart, third the observation. Both payments end as CANCELLED.
                case 1: {
                    TransactionProcessor processor = (TransactionProcessor) owner;
                    StoredPayment payment = (StoredPayment) first;
                    ObservationPayload observation = (ObservationPayload) third;
                    StoredPayment counterpart = (StoredPayment) second;
                    TransactionStore txDao = processor.store;
                    PaymentState cancelled = PaymentState.CANCELLED;
                    // The payment's extra is tagged "reversal_cancelled". The row returned by
                    // upsert supplies the id for the signal row below, so this write must come
                    // first. Unlike the counterpart copy, this copy passes 0L in the timestamp
                    // slot.
                    StoredPayment cancelledPayment = txDao.upsert(StoredPayment.copy(payment, 0L, cancelled, null, null, 0L, null, 0L, null, null, null, null, null, null,
                            null, null, null, null, 0.0, null, null, null, null, null, null, false, false, false,
                            null, false, false, 0, null, null, null, null, null,
                            PaymentExtra.copy(payment.extra, 0, null, null, false, null, null, 0, null, null, null, null, false, null,
                                    "reversal_cancelled", null, null, null, 0, 0, null, null, null, null, null, null, null,
                                    null, 1073676287), -5, 4095));
                    txDao.insert(TransactionProcessor.toSignalRow(observation, "transaction", cancelledPayment.id));
                    // The counterpart's extra is tagged "reversed_nothing", so the two sides of
                    // the reversal can be told apart.
                    PaymentExtra counterpartMeta = PaymentExtra.copy(counterpart.extra, 0, null, null, false, null, null, 0, null, null, null, null, false, null,
                            "reversed_nothing", null, null, null, 0, 0, null, null, null, null, null, null, null,
                            null, 1073676287);
                    // The counterpart is saved with this task's timestamp, but no signal row is
                    // written for it.
                    txDao.save(StoredPayment.copy(counterpart, 0L, cancelled, null, null, 0L, null, timestamp, null, null, null, null, null, null, null,
                            null, null, null, 0.0, null, null, null, null, null, null, false, false, false, null,
                            false, false, 0, null, null, null, null, null, counterpartMeta, -67110917, 4095));
                    // The caller gets the cancelled payment as stored by upsert, not the
                    // counterpart.
                    return cancelledPayment;
                }
                // Just-paid ask: owner is the PaymentsGraph, first the JustPaidConfig, second and
                // third two CaptureStateMachine instances. The third supplies the Context and the
                // notifier.
                default: {
                    PaymentsGraph graph = (PaymentsGraph) owner;
                    JustPaidConfig config = (JustPaidConfig) first;
                    // With justPaid off, only the cleanup of the watch notification below runs,
                    // and no new ask is made.
                    boolean wasEnabled = config.justPaid;
                    CaptureStateMachine captureStateMachine = (CaptureStateMachine) second;
                    CaptureStateMachine captureStateMachine2 = (CaptureStateMachine) third;
                    Context context = (Context) captureStateMachine2.first;
                    // The same 500 is passed as the last argument to both listFiltered calls.
                    Integer num = 500;
                    TransactionStore mmkv = graph.store;
                    // A missing key, a missing sessionFrom, day or countToday, or malformed JSON
                    // all leave state null, and null is treated as never having asked.
                    String askedJson = mmkv.findNameFor("justpaid.asked");
                    JustPaidState state;
                    if (askedJson != null) {
                        try {
                            JSONObject jSONObject = new JSONObject(askedJson);
                            long sessionFrom = jSONObject.getLong("sessionFrom");
                            String day = jSONObject.getString("day");
                            day.getClass();
                            int countToday = jSONObject.getInt("countToday");
                            // Only answered is optional; it defaults to false when absent.
                            boolean answered = jSONObject.optBoolean("answered", false);
                            state = new JustPaidState(countToday, sessionFrom, day, answered);
                        } catch (Exception e) {
                            state = null;
                        }
                    } else {
                        state = null;
                    }
                    // Without a snapshot, recent is an empty list and settled below is null.
                    SmsSnapshot load = graph.snapshotStore.current();
                    List recent = load != null ? load.recent : null;
                    if (recent == null) {
                        recent = EmptyLists.INSTANCE;
                    }
                    long now = timestamp;
                    // Cleanup step: after an earlier ask, the watch notification is cancelled once
                    // Preconditions.withinWindow accepts the span from one minute before the asked
                    // session to now.
                    if (state != null) {
                        // Only look further when the payments watch notification is still showing.
                        boolean watchShown = false;
                        // Errors while reading active notifications are swallowed, and watchShown
                        // then stays false.
                        try {
                            NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
                            if (notificationManager != null) {
                                StatusBarNotification[] activeNotifications = notificationManager.getActiveNotifications();
                                if (activeNotifications != null) {
                                    for (StatusBarNotification notification : activeNotifications) {
                                        if (ObjectUtils.areEqual(notification.getTag(), "payments_watch") && notification.getId() == 1) {
                                            watchShown = true;
                                            break;
                                        }
                                    }
                                }
                            }
                        } catch (Throwable ignored) {
                        }
                        if (watchShown) {
                            long sessionFrom = state.sessionFrom;
                            // Stored rows are fetched from 3660000 ms (61 minutes) before the
                            // asked session start.
                            if (Preconditions.withinWindow(sessionFrom - 60000L, now, mmkv.listFiltered(null, sessionFrom - 3660000L, num), recent)) {
                                try {
                                    // A failing cancel is ignored, so cleanup never stops the ask
                                    // logic below.
                                    new NotificationManagerCompat(context).cancel("payments_watch", 1);
                                } catch (Throwable ignored) {
                                }
                            }
                        }
                    }
                    if (wasEnabled) {
                        // Usage sessions from the last 10800000 ms (3 hours). With none, no ask is
                        // considered.
                        List eventsBetween = ((UsageEventRepository) captureStateMachine.second).eventsBetween(now - 10800000L, now);
                        if (!eventsBetween.isEmpty()) {
                            Iterator it = eventsBetween.iterator();
                            if (!it.hasNext()) {
                                Check.noSuchElement();
                                return null;
                            }
                            // Earliest session start among the recent events.
                            long earliest = ((UsageSession) it.next()).startedAt;
                            while (it.hasNext()) {
                                long firstAt = ((UsageSession) it.next()).startedAt;
                                if (earliest > firstAt) {
                                    earliest = firstAt;
                                }
                            }
                            // The same 61-minute lead as the cleanup check, now measured from the
                            // earliest session start.
                            List listFiltered = mmkv.listFiltered(null, earliest - 3660000L, num);
                            List<UnresolvedFlow> recentSummaries = graph.pipeline.unresolvedFlows();
                            String lastAtText = mmkv.findNameFor("justpaid.lastAt");
                            // lastAskedAt is null when the key is absent or its text is not a
                            // base-10 long, and null lifts the 20-minute cooldown below.
                            Long lastAskedAt = lastAtText != null ? StringUtils.toLongOrNull(lastAtText, 10) : null;
                            // Only an explicit false blocks the ask. A null settled, from a
                            // missing snapshot, lets it go ahead.
                            Boolean settled = load != null ? Boolean.valueOf(load.settled) : null;
                            boolean canPostNotifications = ((PaymentNotifier) captureStateMachine2.second).canPostNotifications();
                            PendingAsk pendingAsk = null;
                            // Every gate must pass: the config is enabled, justPaid is on, the
                            // snapshot is not unsettled, and notifications can be posted.
                            if (config.enabled && wasEnabled && !ObjectUtils.areEqual(settled, Boolean.FALSE) && canPostNotifications) {
                                // Ask only once every recent session has ended.
                                boolean anyOpen = false;
                                if (!eventsBetween.isEmpty()) {
                                    Iterator openIterator = eventsBetween.iterator();
                                    while (openIterator.hasNext()) {
                                        if (((UsageSession) openIterator.next()).endedAt == null) {
                                            anyOpen = true;
                                            break;
                                        }
                                    }
                                }
                                // With no open session, every endedAt is non-null, so the unboxing
                                // below cannot fail. The loop keeps the session that ended last,
                                // and on equal end times the earlier one in the list wins, because
                                // the comparison is strict.
                                if (!anyOpen) {
                                    Iterator latestIterator = eventsBetween.iterator();
                                    UsageSession notificationRecord = null;
                                    if (latestIterator.hasNext()) {
                                        Object next = latestIterator.next();
                                        if (latestIterator.hasNext()) {
                                            Long lastAt = ((UsageSession) next).endedAt;
                                            lastAt.getClass();
                                            long latestEnd = lastAt;
                                            do {
                                                Object candidate = latestIterator.next();
                                                Long candidateLastAt = ((UsageSession) candidate).endedAt;
                                                candidateLastAt.getClass();
                                                long candidateEnd = candidateLastAt;
                                                if (latestEnd < candidateEnd) {
                                                    next = candidate;
                                                    latestEnd = candidateEnd;
                                                }
                                            } while (latestIterator.hasNext());
                                        }
                                        notificationRecord = (UsageSession) next;
                                    }
                                    if (notificationRecord != null) {
                                        long sessionStart = notificationRecord.startedAt;
                                        Long lastAt = notificationRecord.endedAt;
                                        lastAt.getClass();
                                        long sessionEnd = lastAt;
                                        // Sessions shorter than 15000 ms (15 seconds) never
                                        // trigger an ask.
                                        if (sessionEnd - sessionStart >= 15000L) {
                                            long sinceEnd = now - sessionEnd;
                                            // The session must have ended between 2 and 15 minutes
                                            // ago. For example, an end at now-300000 gives
                                            // sinceEnd 300000 and passes, while an end at
                                            // now-60000 is too recent. The window check must also
                                            // reject the span starting one minute before the
                                            // session.
                                            if (sinceEnd >= 120000L && sinceEnd <= 900000L && !Preconditions.withinWindow(sessionStart - 60000L, now, listFiltered, recent)) {
                                                boolean alreadyRecorded = false;
                                                if (!recentSummaries.isEmpty()) {
                                                    Iterator<UnresolvedFlow> summaryIterator = recentSummaries.iterator();
                                                    while (summaryIterator.hasNext()) {
                                                        UnresolvedFlow summary = summaryIterator.next();
                                                        // An unresolved flow from the same package at or
                                                        // after the session start means the payment is
                                                        // already tracked, so no ask is made.
                                                        if (summary.app.equals(notificationRecord.packageName) && summary.at >= sessionStart) {
                                                            alreadyRecorded = true;
                                                            break;
                                                        }
                                                    }
                                                }
                                                // Each session is asked about at most once, because
                                                // its start must be later than the last asked
                                                // sessionFrom. A 1200000 ms (20-minute) gap since
                                                // the last ask is also required.
                                                if (!alreadyRecorded && (state == null || state.sessionFrom < sessionStart)
                                                        && (lastAskedAt == null || now - lastAskedAt >= 1200000L)) {
                                                    boolean dailyLimitReached = false;
                                                    if (state != null) {
                                                        String day = state.day;
                                                        String localDate = Instant.ofEpochMilli(now).atZone(ZoneHolder.ZONE).toLocalDate().toString();
                                                        localDate.getClass();
                                                        // Days are compared as ISO local-date strings in
                                                        // ZoneHolder.ZONE. The limit is 4 asks per day: a
                                                        // countToday of 4 blocks the fifth, and a new day
                                                        // lifts the limit.
                                                        dailyLimitReached = day.equals(localDate) && state.countToday >= 4;
                                                    }
                                                    if (!dailyLimitReached) {
                                                        pendingAsk = new PendingAsk(notificationRecord.packageName, notificationRecord.startedAt, sessionEnd);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            // Ask step: the state is persisted first, then the notification is
                            // built and posted.
                            if (pendingAsk != null) {
                                String app = pendingAsk.app;
                                String localDate = Instant.ofEpochMilli(now).atZone(ZoneHolder.ZONE).toLocalDate().toString();
                                localDate.getClass();
                                // Example: a stored day equal to today with countToday 2 gives 3.
                                // A stored day from yesterday, or no state, restarts the count at
                                // 1.
                                int countToday = state != null && state.day.equals(localDate) ? state.countToday + 1 : 1;
                                long sessionFrom = pendingAsk.sessionFrom;
                                String newAskedJson = new JSONObject().put("sessionFrom", sessionFrom).put("day", localDate).put("countToday", countToday).put("answered", false).toString();
                                newAskedJson.getClass();
                                // Both keys are written before the notification is built, so a
                                // failure later still counts as an ask and starts the cooldown.
                                mmkv.updateKey("justpaid.asked", newAskedJson);
                                mmkv.updateKey("justpaid.lastAt", String.valueOf(now));
                                app.getClass();
                                String account;
                                if (load != null) {
                                    // The account is kept only when the app was matched as
                                    // "learned_app", "learned_exact" or "preset". Any other basis,
                                    // or a null app, drops it.
                                    AppSelection selectApp = UpiAppSelector.selectApp(load, app, null, null, load.appHint, null, true, null, false);
                                    String how = selectApp.basis;
                                    account = selectApp.app;
                                    if (account == null || !how.equals("learned_app") && !how.equals("learned_exact") && !how.equals("preset")) {
                                        account = null;
                                    }
                                } else {
                                    account = null;
                                }
                                // The package name itself is shown when the registry has no
                                // display name for it.
                                String displayNameFor = PaymentAppRegistry.displayNameFor(app);
                                if (displayNameFor == null) {
                                    displayNameFor = app;
                                }
                                // The extras passed to the add screen are type=expense, then
                                // account only when it matches IntentRouter.tokenPattern, then
                                // from=justpaid.
                                Pair[] categoryRuleArr = {new Pair("type", "expense")};
                                int capacityFor = MapUtils.mapCapacity(1);
                                LinkedHashMap linkedHashMap = new LinkedHashMap(capacityFor);
                                MapUtils.putPairs(linkedHashMap, categoryRuleArr);
                                if (account != null && IntentRouter.tokenPattern.matches(account)) {
                                    linkedHashMap.put("account", account);
                                }
                                linkedHashMap.put("from", "justpaid");
                                String text = captureStateMachine2.getResourceString(R.string.payments_justpaid_add, "Add entry");
                                // The action and the content tap use different request codes, so
                                // each gets its own PendingIntent with the same extras.
                                PendingIntent activity = IntentRouter.getPendingActivity(context, "add", 1879048209, linkedHashMap);
                                ActionSpec actionSpec = new ActionSpecBuilder(0, activity, text).build();
                                String text2 = captureStateMachine2.getResourceString(R.string.payments_justpaid_no, "No");
                                PendingIntent pendingIntent = CaptureStateMachine.watchActionIntent(captureStateMachine2, "dev.vicky.moneytracker.payments.JUST_PAID_NO", 1879048214);
                                ActionSpec actionSpec2 = new ActionSpecBuilder(0, pendingIntent, text2).build();
                                String text3 = captureStateMachine2.getResourceString(R.string.payments_justpaid_text, "Panam didn't see a payment. Tap to add it.");
                                NotificationBuilder notificationBuilder = new NotificationBuilder(context, "payments_quiet");
                                Notification notification = notificationBuilder.notification;
                                notification.icon = R.drawable.ic_stat_panam;
                                notificationBuilder.color = -890332;
                                notificationBuilder.contentTitle = NotificationBuilder.limit(captureStateMachine2.getResourceString(R.string.payments_justpaid_title, "Did you just pay with %1$s?", displayNameFor));
                                notificationBuilder.contentText = NotificationBuilder.limit(text3);
                                BigTextStyle bigTextStyle = new BigTextStyle(0);
                                bigTextStyle.bigText = NotificationBuilder.limit(text3);
                                notificationBuilder.setStyle(bigTextStyle);
                                notificationBuilder.contentIntent = IntentRouter.getPendingActivity(context, "add", 1879048208, linkedHashMap);
                                // Dismissing the notification sends the JUST_PAID_DISMISSED
                                // action, separate from the JUST_PAID_NO button.
                                notification.deleteIntent = CaptureStateMachine.watchActionIntent(captureStateMachine2, "dev.vicky.moneytracker.payments.JUST_PAID_DISMISSED", 1879048215);
                                notificationBuilder.addAction(actionSpec);
                                notificationBuilder.addAction(actionSpec2);
                                notificationBuilder.setFlag(16, true);
                                notificationBuilder.silent = true;
                                notificationBuilder.setFlag(8, true);
                                notificationBuilder.showWhen = true;
                                notificationBuilder.category = "reminder";
                                notificationBuilder.priority = 0;
                                Notification build = notificationBuilder.build();
                                build.getClass();
                                // Posted with id 1, the same id checked against the payments_watch
                                // tag in the cleanup step.
                                captureStateMachine2.postWatchNotification(1, build);
                                DiagnosticsLog analytics = graph.diagnostics;
                                Map singletonMap = Collections.singletonMap("app", app);
                                singletonMap.getClass();
                                // One analytics event per ask, carrying only the package name.
                                analytics.event("just_paid_asked", singletonMap);
                            }
                        }
                    }
                    // Unit is returned whether or not an ask was posted.
                    return Unit.INSTANCE;
                }
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions (such as JSONException) without wrapping them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is erased at run time, so this cast does nothing and the original Throwable is thrown
        // as is.
        throw (T) thrown;
    }
}
