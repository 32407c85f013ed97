/*
 * Runs one of two background jobs, picked by kind, each reading its inputs from three untyped
 * fields plus the timestamp now. Kind 0 folds a list of duplicate payments into one stored
 * payment: it merges sources and evidence, marks each duplicate cancelled and moves its signal
 * rows to the kept id. Any other kind scans recent usage of installed bank apps for short sessions
 * suggesting an app closed by itself. Within rate limits kept as keys in the transaction store, it
 * then posts one help notification for the most recent such app.
 */
package unnamed;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;

import dev.vicky.moneytracker.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;

import org.json.JSONArray;

public final class TroubleCheckTask implements ResultBlock {
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;
    /**
     * Millisecond reference point for every age and window check; it is also passed into the
     * merged and cancelled payment copies.
     */
    public final long now;

    /**
     * kind selects the branch in get, and first, second and third are cast there to the types that
     * branch needs, so callers must pass them in matching order.
     */
    public TroubleCheckTask(Object obj, Object obj2, Object obj3, long j, int i) {
        this.kind = i;
        this.first = obj;
        this.second = obj2;
        this.third = obj3;
        this.now = j;
    }

    @Override
    public final Object get() {
        int i = this.kind;
        Object list = this.third;
        Object obj = this.second;
        Object obj2 = this.first;
        long j = this.now;
        switch (i) {
            case 0:
                TransactionStore fileTypeDao = (TransactionStore) obj2;
                StoredPayment storedPayment = (StoredPayment) obj;
                List<StoredPayment> list2 = (List) list;
                // Prefers the stored version of the kept payment so the merge builds on its latest
                // sources and evidence; falls back to the passed object when the store has no row
                // for that id.
                StoredPayment current = fileTypeDao.findByAddress(storedPayment.id);
                if (current == null) {
                    current = storedPayment;
                }
                List<String> list3 = current.sources;
                ArrayList arrayList = new ArrayList();
                for (StoredPayment storedPayment2 : list2) {
                    CollectionUtils.addAll(arrayList, storedPayment2.sources);
                }
                // The kept record's sources come first, then every duplicate's, and the set
                // conversion drops repeats. For example, [a, b] plus [b] and [c] keeps a, b and c
                // once each.
                List mergedSources = CollectionUtils.toList(CollectionUtils.toSet(CollectionUtils.plus(list3, arrayList)));
                List<Evidence> list4 = current.evidence;
                ArrayList arrayList2 = new ArrayList();
                Iterator it = list2.iterator();
                while (it.hasNext()) {
                    Iterable<Evidence> iterable = ((StoredPayment) it.next()).evidence;
                    // Each duplicate's evidence entry is copied through Evidence.copy$default
                    // before joining the kept evidence; unlike sources, evidence is not
                    // deduplicated.
                    int capacity = CollectionUtils.sizeOrDefault(iterable);
                    ArrayList arrayList3 = new ArrayList(capacity);
                    for (Evidence evidence : iterable) {
                        arrayList3.add(Evidence.copy$default(evidence, null, 15));
                    }
                    CollectionUtils.addAll(arrayList2, arrayList3);
                }
                // current's copy receives now, mergedSources and the combined evidence list. It is
                // saved before any duplicate is updated.
                StoredPayment merged = StoredPayment.copy(current, 0L, null, null, null, 0L, null, j, null, null, null, null, null, null, null, null, null, mergedSources, 0.0d, null, null, null, null, null, null, false, false, false, null, false, false, 0, null, null, null, null, CollectionUtils.plus(list4, arrayList2), null, -2099201, 7167);
                fileTypeDao.save(merged);
                for (StoredPayment storedPayment3 : list2) {
                    // Each duplicate is saved again as a copy carrying PaymentState.CANCELLED, now
                    // and the kept payment's id, so it stays in the store rather than being
                    // deleted.
                    fileTypeDao.save(StoredPayment.copy(storedPayment3, 0L, PaymentState.CANCELLED, null, null, 0L, null, j, null, null, null, null, null, null, null, null, null, null, 0.0d, null, null, storedPayment.id, null, null, null, false, false, false, null, false, false, 0, null, null, null, null, null, null, -100665349, 8191));
                    // Signal rows listed under the duplicate's id are inserted again as copies
                    // pointing at the kept payment's id.
                    for (SignalRow signalRow : (List<SignalRow>) fileTypeDao.listByPrefix(storedPayment3.id)) {
                        fileTypeDao.insert(SignalRow.copy(signalRow, 0L, storedPayment.id, null, null, 262139));
                    }
                }
                // With an empty duplicate list, this is just current saved with now and with its
                // own sources deduplicated.
                return merged;
            default:
                PaymentsGraph paymentsGraph = (PaymentsGraph) obj2;
                CaptureStateMachine captureStateMachine = (CaptureStateMachine) obj;
                CaptureStateMachine captureStateMachine2 = (CaptureStateMachine) list;
                // When no bank app is installed, nothing is read or written and the branch returns
                // Unit directly.
                List<BankApp> installedApps = BankApps.installed(paymentsGraph.context);
                if (!installedApps.isEmpty()) {
                    ArrayList arrayList4 = new ArrayList(CollectionUtils.sizeOrDefault(installedApps));
                    for (BankApp bankApp : installedApps) {
                        arrayList4.add(bankApp.packageName);
                    }
                    Set packages = CollectionUtils.toSet(arrayList4);
                    // The window starts 3,915,000 ms (65 minutes 15 seconds) before now. Below, a
                    // pair's later session must end at most an hour ago and may start 5 minutes
                    // before that, so its earlier session starts at most 65 minutes ago.
                    long j2 = j - 3915000;
                    UsageEventRepository usageEventRepository = (UsageEventRepository) captureStateMachine.second;
                    List list5 = EmptyLists.INSTANCE;
                    if (!packages.isEmpty()) {
                        // Events are queried for the bank packages only and turned into per-app
                        // sessions ending at now; a null result leaves the empty list, which ends
                        // the check.
                        ArrayList events = usageEventRepository.query(j2, j, new UsageEventFilter(packages, 0));
                        if (events != null) {
                            list5 = UsageSessions.fromEvents(events, j, new UsageEventFilter(packages, 1));
                        }
                    }
                    if (!list5.isEmpty()) {
                        TransactionStore fileTypeDao2 = paymentsGraph.store;
                        ArrayList arrayList5 = new ArrayList(CollectionUtils.sizeOrDefault(list5));
                        Iterator it2 = list5.iterator();
                        while (it2.hasNext()) {
                            arrayList5.add(((UsageSession) it2.next()).packageName);
                        }
                        Set<String> troublePackages = CollectionUtils.toSet(arrayList5);
                        PaymentHealthReporter paymentHealthReporter = paymentsGraph.tickHelper;
                        ArrayList arrayList6 = new ArrayList();
                        for (String str : troublePackages) {
                            // Each package's last hint time is read from the key
                            // trouble.lastAt.<package>. A missing value, or one that does not
                            // parse as a base-10 long, leaves that package out of lastShown, and
                            // it later counts as never shown.
                            String lastAt = fileTypeDao2.findNameFor("trouble.lastAt." + str);
                            Number parsed;
                            Pair categoryRule;
                            if (lastAt != null && (parsed = StringUtils.toLongOrNull(lastAt, 10)) != null) {
                                Long shownAt = parsed.longValue();
                                categoryRule = new Pair(str, shownAt);
                            } else {
                                categoryRule = null;
                            }
                            if (categoryRule != null) {
                                arrayList6.add(categoryRule);
                            }
                        }
                        Map lastShown = MapUtils.toMap(arrayList6);
                        // history holds the timestamps of past hints; it feeds the 30-day limit
                        // below and is rewritten after a hint is posted.
                        List history = TroubleTimestamps.history(fileTypeDao2);
                        ArrayList arrayList7 = new ArrayList();
                        for (Object obj3 : troublePackages) {
                            // Packages whose trouble.notPanam.<package> key equals "1" go into set
                            // and are skipped during the search.
                            if (ObjectUtils.areEqual(fileTypeDao2.findNameFor("trouble.notPanam." + (String) obj3), "1")) {
                                arrayList7.add(obj3);
                            }
                        }
                        Set set = CollectionUtils.toSet(arrayList7);
                        TroubleEvent troubleEvent = null;
                        // A hint is considered only when at least one reader named in the
                        // notification text is active: the notification listener, the
                        // accessibility service, or an SMS permission.
                        if (paymentHealthReporter.isNotificationListenerEnabled() || paymentHealthReporter.isAccessibilityEnabledInSettings() || paymentHealthReporter.hasPermission("android.permission.RECEIVE_SMS") || paymentHealthReporter.hasPermission("android.permission.READ_SMS")) {
                            // Hints shown during the last 30 days
                            if (history.isEmpty()) {
                                i = 0;
                            } else {
                                int i2 = 0;
                                for (Object number : history) {
                                    long longValue = ((Number) number).longValue();
                                    // Counting fails with an error if the int counter wraps
                                    // negative. A hint 29 days old gives a difference below
                                    // 2,592,000,000 and counts; one 31 days old does not.
                                    if (j - longValue < 2592000000L && (i2 = i2 + 1) < 0) {
                                        Check.throwCountOverflow();
                                        throw null;
                                    }
                                }
                                i = i2;
                            }
                            // At most two hints are allowed in any 30 days; with two recent
                            // entries no search runs and troubleEvent stays null.
                            if (i < 2) {
                                // Sessions are grouped by package in insertion order, so packages
                                // are scanned in the order their first session appears.
                                Map linkedHashMap = new LinkedHashMap();
                                for (Object obj4 : list5) {
                                    Object obj5 = ((UsageSession) obj4).packageName;
                                    Object obj6 = linkedHashMap.get(obj5);
                                    if (obj6 == null) {
                                        obj6 = new ArrayList();
                                        linkedHashMap.put(obj5, obj6);
                                    }
                                    ((List) obj6).add(obj4);
                                }
                                ArrayList arrayList8 = new ArrayList();
                                Iterator it3 = linkedHashMap.entrySet().iterator();
                                while (it3.hasNext()) {
                                    Map.Entry entry = (Map.Entry) it3.next();
                                    String str2 = (String) entry.getKey();
                                    List list6 = (List) entry.getValue();
                                    TroubleEvent candidate = null;
                                    search:
                                    if (!set.contains(str2)) {
                                        Long l = (Long) lastShown.get(str2);
                                        // A package is skipped if a hint for it was recorded less
                                        // than 604,800,000 ms (seven days) ago.
                                        if (l == null || j - l.longValue() >= 604800000) {
                                            // Skip apps that are still in the foreground
                                            if (list6 == null || !list6.isEmpty()) {
                                                Iterator it4 = list6.iterator();
                                                while (it4.hasNext()) {
                                                    // An unfinished session has a null endedAt. Leaving
                                                    // the search block here keeps candidate null, and it
                                                    // also guarantees that the endedAt unboxing below
                                                    // never sees null.
                                                    if (((UsageSession) it4.next()).endedAt == null) {
                                                        break search;
                                                    }
                                                }
                                            }
                                            List sorted = CollectionUtils.sortedWith(list6, new ComparatorFactory(5));
                                            ArrayList arrayList9 = new ArrayList();
                                            for (Object obj7 : sorted) {
                                                UsageSession record = (UsageSession) obj7;
                                                // Only sessions shorter than 10,000 ms enter
                                                // arrayList9, which keeps the sorted order.
                                                if (record.endedAt - record.startedAt < 10000) {
                                                    arrayList9.add(obj7);
                                                }
                                            }
                                            // Look for two short sessions close together, not followed by a longer one
                                            int size = arrayList9.size() - 1;
                                            if (size >= 0) {
                                                // Walks the short sessions from the last index
                                                // toward the first. A session that ended under
                                                // 600,000 ms (ten minutes) ago is passed over. One
                                                // that ended over 3,600,000 ms (an hour) ago stops
                                                // the walk for this package. One in between is
                                                // paired with the short session just before it.
                                                while (true) {
                                                    int i3 = size - 1;
                                                    Long l3 = ((UsageSession) arrayList9.get(size)).endedAt;
                                                    long longValue2 = j - l3.longValue();
                                                    check: {
                                                        if (longValue2 >= 600000) {
                                                            if (longValue2 > 3600000) {
                                                                break;
                                                            }
                                                            if (-1 < --size) {
                                                                UsageSession notificationRecord = (UsageSession) arrayList9.get(size);
                                                                // The pair qualifies when the later session ends at
                                                                // most 300,000 ms (five minutes) after the earlier
                                                                // one started.
                                                                if (l3.longValue() - notificationRecord.startedAt <= 300000) {
                                                                    if (!sorted.isEmpty()) {
                                                                        // Any sorted session that starts at or after the
                                                                        // earlier short one and lasts 15,000 ms or more
                                                                        // cancels the pair, and the walk continues at the
                                                                        // earlier index.
                                                                        for (Object obj8 : sorted) {
                                                                            UsageSession notificationRecord2 = (UsageSession) obj8;
                                                                            if (notificationRecord2.startedAt >= notificationRecord.startedAt) {
                                                                                Long l4 = notificationRecord2.endedAt;
                                                                                if (l4.longValue() - notificationRecord2.startedAt >= 15000) {
                                                                                    break check;
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                    // Example: short sessions run from now−1,500,000 to
                                                                    // now−1,495,000 and from now−1,300,000 to
                                                                    // now−1,295,000. The gap of 1,295,000 falls in
                                                                    // range, and 1,500,000−1,295,000 = 205,000 ≤
                                                                    // 300,000. With no long session between them, the
                                                                    // candidate spans now−1,500,000 to now−1,295,000.
                                                                    candidate = new TroubleEvent(str2, notificationRecord.startedAt, l3.longValue());
                                                                    break search;
                                                                }
                                                            }
                                                        }
                                                    }
                                                    // i3 equals size after any decrement above, so each
                                                    // pass moves one index earlier, and the walk ends
                                                    // after index 0.
                                                    if (i3 < 0) {
                                                        break;
                                                    }
                                                    size = i3;
                                                }
                                            }
                                        }
                                    }
                                    if (candidate != null) {
                                        arrayList8.add(candidate);
                                    }
                                }
                                Iterator it6 = arrayList8.iterator();
                                // Among packages with a candidate, the one whose pattern ended
                                // latest wins; on equal lastAt the first in map order is kept,
                                // because the comparison is strict.
                                if (it6.hasNext()) {
                                    troubleEvent = (TroubleEvent) it6.next();
                                    if (it6.hasNext()) {
                                        long j3 = troubleEvent.lastAt;
                                        do {
                                            Object next = it6.next();
                                            long j4 = ((TroubleEvent) next).lastAt;
                                            if (j3 < j4) {
                                                troubleEvent = (TroubleEvent) next;
                                                j3 = j4;
                                            }
                                        } while (it6.hasNext());
                                    }
                                }
                            }
                        }
                        if (troubleEvent != null) {
                            String str3 = troubleEvent.packageName;
                            // If notifications cannot be posted, nothing is recorded, so the same
                            // pattern can still produce a hint on a later run.
                            if (((PaymentNotifier) captureStateMachine2.second).canPostNotifications()) {
                                Iterator it7 = installedApps.iterator();
                                BankApp match;
                                do {
                                    if (!it7.hasNext()) {
                                        // Throws if the package is not among the installed bank
                                        // apps read at the start.
                                        throw new NoSuchElementException("Collection contains no element matching the predicate.");
                                    }
                                    match = (BankApp) it7.next();
                                } while (!ObjectUtils.areEqual(match.packageName, str3));
                                String str4 = match.label;
                                // Writing now under trouble.lastAt.<package> starts that package's
                                // seven-day quiet period.
                                fileTypeDao2.updateKey(HashMath.concat("trouble.lastAt.", str3), String.valueOf(j));
                                ArrayList arrayList10 = new ArrayList();
                                Iterator it8 = history.iterator();
                                while (it8.hasNext()) {
                                    Object next3 = it8.next();
                                    // History is pruned to entries under 30 days old before now is
                                    // appended, so the stored JSON array holds only recent hints.
                                    if ((j - ((Number) next3).longValue() < 2592000000L ? 1 : 0) != 0) {
                                        arrayList10.add(next3);
                                    }
                                }
                                ArrayList updatedHistory = CollectionUtils.plus(arrayList10, j);
                                fileTypeDao2.updateKey("trouble.history", new JSONArray(updatedHistory).toString());
                                Map singletonMap = Collections.singletonMap("package", str3);
                                String checkLabel = captureStateMachine2.getResourceString(R.string.payments_trouble_check, "Check now");
                                Context context = (Context) captureStateMachine2.first;
                                // The content intent and the check action both open bank_app_help
                                // with the package as an extra, under different request codes.
                                PendingIntent checkIntent = IntentRouter.getPendingActivity(context, "bank_app_help", 1879048213, singletonMap);
                                ActionSpec checkAction = new ActionSpecBuilder(0, checkIntent, checkLabel).build();
                                String stopLabel = captureStateMachine2.getResourceString(R.string.payments_trouble_stop, "Don't ask again");
                                // The stop action's intent comes from watchActionIntent with the
                                // TROUBLE_STOP action string.
                                PendingIntent stopIntent = CaptureStateMachine.watchActionIntent(captureStateMachine2, "dev.vicky.moneytracker.payments.TROUBLE_STOP", 1879048216);
                                ActionSpec stopAction = new ActionSpecBuilder(0, stopIntent, stopLabel).build();
                                String bodyText = captureStateMachine2.getResourceString(R.string.payments_trouble_text, "Some bank apps close when another app can read the screen, notifications or SMS. Panam can help you check.");
                                NotificationBuilder builder = new NotificationBuilder(context, "payments_health");
                                builder.notification.icon = R.drawable.ic_stat_panam;
                                builder.color = -890332;
                                // The app's label fills the title's placeholder, and every text
                                // passes through NotificationBuilder.limit.
                                builder.contentTitle = NotificationBuilder.limit(captureStateMachine2.getResourceString(R.string.payments_trouble_title, "Did %1$s close by itself?", str4));
                                builder.contentText = NotificationBuilder.limit(bodyText);
                                BigTextStyle style = new BigTextStyle(0);
                                style.bigText = NotificationBuilder.limit(bodyText);
                                builder.setStyle(style);
                                builder.contentIntent = IntentRouter.getPendingActivity(context, "bank_app_help", 1879048212, singletonMap);
                                builder.addAction(checkAction);
                                builder.addAction(stopAction);
                                builder.setFlag(16, true);
                                builder.localOnly = true;
                                builder.visibility = 0;
                                Notification notification = builder.build();
                                // Posted through the capture state machine, then logged as a
                                // trouble_hint diagnostics event carrying only the package name.
                                captureStateMachine2.postWatchNotification(2, notification);
                                DiagnosticsLog diagnostics = paymentsGraph.diagnostics;
                                Map singletonMap2 = Collections.singletonMap("package", str3);
                                diagnostics.event("trouble_hint", singletonMap2);
                            }
                        }
                    }
                }
                // Every path of this branch returns Unit, whether or not a hint was posted.
                return Unit.INSTANCE;
        }
    }
}
