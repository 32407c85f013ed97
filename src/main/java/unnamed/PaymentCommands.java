/*
 * Runs one payments command against the object graph passed to invoke and returns a map, a list of
 * maps, or null to the bridge caller. The branch is fixed by the index given at construction. Each
 * branch casts the graph to PaymentsGraph and parses the command's arguments into a JSONObject. It
 * then reads or changes payments through the pipeline's TransactionStore and serializes results
 * with JsonCodec2 and JsonBridge against the bridge's current snapshot. Payments are changed by
 * copying StoredPayment values and saving the copies, usually followed by a notifier sync so shown
 * notifications match the stored state; any throwable from a branch leaves invoke unchanged
 * through rethrow.
 */
package unnamed;

import android.accessibilityservice.AccessibilityService;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import dev.vicky.moneytracker.payments.capture.PaymentAccessibilityService;
import dev.vicky.moneytracker.payments.work.PaymentsMaintenanceWorker;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.NoSuchElementException;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Payment bridge commands, selected by caseIndex:
 *   0 = write a troubleshooting report, 1 = inject a test signal,
 *   2 = update settings, 3 = list payments,
 *   4 = get a payment, 5 = resolve a payment,
 *   6 = find a payment by record id, 7 = re-attribute the source app,
 *   8 = set the source app, any other = expire stale pending actions
 */
public final class PaymentCommands implements CommandHandler {

    /**
     * Set once in the constructor; invoke switches on it, and any value outside 0 to 8 lands in
     * the default branch that expires stale pending actions.
     */
    private final int caseIndex;
    private final EventTarget bridge;
    /**
     * Raw command arguments; every branch converts them to a fresh JSONObject with
     * EventTarget.toJsonArgs, so changes made to that object in one call are not kept.
     */
    private final CommandArgs arguments;

    public PaymentCommands(EventTarget bridge, CommandArgs arguments, int caseIndex) {
        this.caseIndex = caseIndex;
        this.bridge = bridge;
        this.arguments = arguments;
    }

    /**
     * The graph argument must be a PaymentsGraph for every branch, because each one casts it
     * before doing anything else.
     */
    @Override
    public Object invoke(Object graph) {
        // The single try around the whole switch lets checked exceptions such as IOException from
        // the log reads or JSONException from getString reach the caller unwrapped through
        // rethrow.
        try {
            switch (caseIndex) {
            case 0: {
                PaymentsGraph payments = (PaymentsGraph) graph;
                JSONObject args = EventTarget.toJsonArgs(arguments);
                // A missing days argument means 7; the value is clamped to 1..7 further down
                // before any day files are read.
                int days = args.optInt("days", 7);
                String versionName = "?";
                Context ctx = (Context) bridge.context;
                // A failed package lookup is swallowed, so the report header shows "?" as the
                // version instead of aborting the whole report.
                try {
                    android.content.pm.PackageInfo pi = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
                    versionName = pi.versionName != null ? pi.versionName : "?";
                } catch (Exception e) {}
                int sdk = Build.VERSION.SDK_INT;
                String man = Build.MANUFACTURER;
                String mod = Build.MODEL;
                JSONObject state = payments.tickHelper.buildHealthReport();
                // The balanceReports entry is dropped from the health report before it is
                // serialized, so it never appears in the written file.
                state.remove("balanceReports");
                // toString(2) pretty-prints the state with a two-space indent, which keeps the
                // report readable as plain text.
                String stateJson = state.toString(2);
                StringBuilder sb = new StringBuilder();
                sb.append("Panam payment troubleshooting\n");
                sb.append("version ").append(versionName)
                  .append(" \u00b7 sdk ").append(sdk).append(" \u00b7 ").append(man).append(" ").append(mod).append("\n")
                  .append(stateJson);
                String report = sb.toString();
                DiagnosticsLog log = payments.diagnostics;
                File cacheDir = ctx.getCacheDir();
                ResultBlock clock = log.clock;
                // This first clock read anchors the day keys; a second read further down stamps
                // the file name, so the two can differ if the minute rolls over in between.
                long now = ((Number) clock.get()).longValue();
                // One day key per requested day (1..7), starting today
                IntRange span = Ranges.until(0, Ranges.coerceIn(days, 1, 7));
                ArrayList dayKeys = new ArrayList(CollectionUtils.sizeOrDefault(span));
                Iterator dayIterator = span.iterator();
                // The loop reads the IntIterator's hasMore field instead of calling hasNext, and
                // it ends when the range is exhausted.
                while (true) {
                    IntIterator step = (IntIterator) dayIterator;
                    if (!step.hasMore) {
                        break;
                    }
                    // Each offset is multiplied by 86,400,000 ms as a long, so with offset 2 the
                    // key is built from now minus two days, with no int overflow.
                    dayKeys.add(DiagnosticsLog.dayKey(now - step.nextInt() * 86400000L));
                }
                // The keys were built newest-first, so reversing them makes the oldest day's lines
                // come first in the report.
                Iterable orderedDays = CollectionUtils.reversed(dayKeys);
                ArrayList lines = new ArrayList();
                for (String day : (Iterable<String>) orderedDays) {
                    // Each day's entries live in a file named diag-<dayKey>.jsonl under the log
                    // directory; a day with no file adds no lines.
                    File dayFile = new File(log.directory, HashMath.concat("diag-", day, ".jsonl"));
                    Iterable dayLines;
                    if (dayFile.exists()) {
                        Charset charset = DefaultCharsets.UTF_8;
                        ArrayList all = new ArrayList();
                        // Log files are decoded as UTF-8 regardless of the device's default
                        // charset.
                        BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(dayFile), charset));
                        try {
                            for (Iterator lineIterator = new OnceSequence(new ReaderLines(1, reader)).iterator(); lineIterator.hasNext();) {
                                all.add((String) lineIterator.next());
                            }
                        } catch (Throwable e) {
                            Closeables.closeFinally(reader, e);
                            throw e;
                        }
                        reader.close();
                        // Blank or whitespace-only lines are filtered out, so they are not counted
                        // in the returned line total.
                        ArrayList nonBlank = new ArrayList();
                        dayLines = nonBlank;
                        int size = all.size();
                        int index = 0;
                        while (index < size) {
                            Object line = all.get(index);
                            index++;
                            if (!StringUtils.isBlank((String) line)) {
                                nonBlank.add(line);
                            }
                        }
                    } else {
                        dayLines = EmptyLists.INSTANCE;
                    }
                    CollectionUtils.addAll(lines, dayLines);
                }
                Pair[] entries = new Pair[2];
                // Locale.ROOT keeps the digits in the timestamp stable across device locales; two
                // reports made in the same minute get the same file name.
                DateFormat format = new SimpleDateFormat("yyyyMMdd-HHmm", Locale.ROOT);
                long stamp = ((Number) clock.get()).longValue();
                File file = new File(cacheDir, HashMath.concat("payments-troubleshooting-", format.format(new Date(stamp)), ".txt"));
                // The file holds the trimmed report, one empty line, then every kept log line in
                // day order, one per line, ending with a newline.
                FileUtils.writeText(file, StringUtils.trim(report).toString() + "\n\n" + CollectionUtils.joinToString(lines, "\n", null, null, null, 62) + "\n");
                String path = file.getPath();
                int lineCount = lines.size();
                entries[0] = new Pair("path", path);
                entries[1] = new Pair("lines", Integer.valueOf(lineCount));
                // The result carries the file path and the number of non-blank log lines across
                // all the days that were read.
                return MapUtils.mapOf(entries);
            }
            case 1: {
                PaymentsGraph payments = (PaymentsGraph) graph;
                TransactionProcessor ctrl = payments.pipeline;
                ResultBlock clock = payments.clock;
                // Injection is refused only when both gates fail: the tested application flag bit
                // is clear and the settings are not calibrating at the current clock time; the
                // exception text names these as debug build and calibration mode.
                if ((((Context) bridge.context).getApplicationInfo().flags & 0x2) == 0
                        && !payments.notifier.current().isCalibratingAt(((Number) clock.get()).longValue())) {
                    throw new SecurityException("injectTestSignal needs calibration mode or a debug build");
                }
                JSONObject args = EventTarget.toJsonArgs(arguments);
                // One timestamp serves as the message time and, for notifications, as the key
                // suffix, for example "inject-1700000000000".
                long at = ((Number) clock.get()).longValue();
                ExclusionRule outcome;
                String source = args.optString("source");
                if (ObjectUtils.areEqual(source, "sms")) {
                    SmsMessage sms = new SmsMessage(JsonCodec2.optStringOrNull(args, "sender"), args.optString("body"), at, Long.valueOf(at), null, null);
                    outcome = ctrl.onSms(sms, false);
                } else if (ObjectUtils.areEqual(source, "notification")) {
                    CapturedNotification notification = new CapturedNotification(args.optString("package"), JsonCodec2.optStringOrNull(args, "title"), JsonCodec2.optStringOrNull(args, "text"), null, null, null, null, null, false, at, 4088);
                    outcome = ctrl.onNotification(notification, "inject-" + at);
                } else {
                    // Any source other than "sms" or "notification", including a missing one, ends
                    // in a null return after the warning, and no tick is scheduled.
                    Check.warn("source must be sms or notification");
                    return null;
                }
                // A tick is scheduled only after the pipeline has actually processed the injected
                // signal.
                payments.scheduleTick();
                // Outcomes map to labels: created and merged return their payment id, linked
                // returns the link id, excluded returns "excluded:" plus the reason key with a
                // null id, and anything else returns its lower-cased toString with a null id.
                if (outcome instanceof CreatedResult) {
                    return MapUtils.mapOf(new Pair[] {new Pair("outcome", "created"), new Pair("paymentId", ((CreatedResult) outcome).paymentId)});
                }
                if (outcome instanceof MergedResult) {
                    return MapUtils.mapOf(new Pair[] {new Pair("outcome", "merged"), new Pair("paymentId", ((MergedResult) outcome).paymentId)});
                }
                if (outcome instanceof LinkRecord) {
                    return MapUtils.mapOf(new Pair[] {new Pair("outcome", "linked"), new Pair("paymentId", ((LinkRecord) outcome).linkId)});
                }
                if (outcome instanceof Excluded) {
                    return MapUtils.mapOf(new Pair[] {new Pair("outcome", "excluded:".concat(((Excluded) outcome).reason.key)), new Pair("paymentId", null)});
                }
                return MapUtils.mapOf(new Pair[] {new Pair("outcome", outcome.toString().toLowerCase(Locale.ROOT)), new Pair("paymentId", null)});
            }
            case 2: {
                PaymentsGraph payments = (PaymentsGraph) graph;
                TransactionStore store = payments.store;
                SettingsHolder s = payments.notifier;
                JSONObject args = EventTarget.toJsonArgs(arguments);
                Context guard = (Context) bridge.context;
                // enabled=false explicitly marks the owner as having disabled payments,
                // enabled=true clears that mark, and a missing enabled key leaves ownerDisabled as
                // it was in args.
                if (args.has("enabled") && !args.optBoolean("enabled", true)) {
                    args.put("ownerDisabled", true);
                }
                if (args.optBoolean("enabled", false)) {
                    args.put("ownerDisabled", false);
                }
                // The previous config is kept so that every side effect below fires only on a
                // transition, not on every settings write.
                JustPaidConfig prev = s.current();
                boolean prevVal = prev.justPaid;
                // update returns the new config built from args, and the checks below compare it
                // field by field against prev.
                JustPaidConfig settings = s.update(new InboxTaskHandler(args, 2));
                // Screen capture counts as turned off if enabled-and-screen was true and is no
                // longer both true, or if screen alone went from true to false; the screen.wanted
                // key is cleared and the running accessibility service, if any, is asked to
                // disable itself, ignoring failures.
                if (prev.enabled && prev.screen && !(settings.enabled && settings.screen) || prev.screen && !settings.screen) {
                    store.updateKey("screen.wanted", null);
                    try { AccessibilityService svc = PaymentAccessibilityService.instance; if (svc != null) svc.disableSelf(); } catch (Throwable e) {}
                }
                // When screen is newly turned on, the screenOff330 timestamp is written only if it
                // is absent, so the first time it was recorded is kept; commit writes it
                // synchronously.
                if (!prev.screen && settings.screen) {
                    LazyHolder companion = AppPrefs.companion;
                    try { SharedPreferences p = AppPrefs.sharedPrefs(guard); if (!p.contains("screenOff330")) p.edit().putLong("screenOff330", AppPrefs.nowMillis()).putBoolean("screenOffWasOn", false).commit(); } catch (Throwable e) {}
                    store.updateKey("screen.wanted", null);
                }
                JustPaidConfig result;
                // When justPaid is newly turned on, the streak is reset to "0", and if
                // justPaidOffAt is set a second settings update runs, and its config becomes the
                // result.
                if (!prevVal && settings.justPaid) {
                    store.updateKey("justpaid.streak", "0");
                    if (settings.justPaidOffAt != null) {
                        result = s.update(new ActionDispatcher(22));
                    } else {
                        result = settings;
                    }
                } else {
                    result = settings;
                }
                // Only an owner-initiated switch-off stops periodic maintenance and wipes the
                // payment snapshot file and its .tmp sibling, then resets the in-memory cache;
                // this is done while holding the store's monitor so the reset happens as one step
                // with respect to other code that locks the store.
                if (prev.enabled && !settings.enabled && settings.ownerDisabled) {
                    try { WorkScheduler g = WorkScheduler.getInstance(guard.getApplicationContext()); g.cancelUniqueWork("moneytracker.payments.native.maintenance"); } catch (Throwable e) {}
                    PaymentSnapshotStore snapshotStore = payments.snapshotStore;
                    synchronized (snapshotStore) { try { snapshotStore.snapshotFile().delete(); new File(snapshotStore.directory, "snapshot.json.tmp").delete(); } catch (Exception e) {} snapshotStore.cachedSnapshot = null; snapshotStore.snapshotHash = null; snapshotStore.loaded = true; }
                }
                // An off-to-on transition enqueues the two-hourly maintenance worker; the KEEP
                // policy leaves an already scheduled run in place rather than replacing it.
                boolean wasOff = !prev.enabled && settings.enabled;
                if (wasOff) {
                    try { WorkScheduler g = WorkScheduler.getInstance(guard.getApplicationContext()); g.enqueueUniquePeriodicWork("moneytracker.payments.native.maintenance", ExistingPeriodicPolicy.KEEP, (ClientSession) ((PeriodicJobBuilder) new PeriodicJobBuilder(PaymentsMaintenanceWorker.class, 2L, TimeUnit.HOURS).setConstraints(WorkConstraints.DEFAULT)).build()); } catch (Throwable e) {}
                }
                // The follow-up job is posted only when enabled, justPaid or troubleHints differ
                // between the old config and the final result.
                if (prev.enabled != result.enabled || prevVal != result.justPaid || prev.troubleHints != result.troubleHints) {
                    payments.postJob(new ServiceTaskCallable(payments, 4));
                }
                // Status listeners are notified on every settings call, even when nothing changed,
                // and the final config is returned as a map.
                payments.notifyStatusChanged();
                return JsonBridge.jsonToMap(result.toJson());
            }
            case 3: {
                PaymentsGraph payments = (PaymentsGraph) graph;
                JSONObject args = EventTarget.toJsonArgs(arguments);
                // Unknown state names are skipped; a missing states key leaves states null, which
                // is passed on as no state filter.
                JSONArray stateJson = args.optJSONArray("states");
                Set states = null;
                if (stateJson != null) {
                    Iterable raw = JsonCodec2.stringList(stateJson);
                    ArrayList parsed = new ArrayList();
                    for (String name : (Iterable<String>) raw) {
                        PaymentState v = PaymentState.find(name);
                        if (v != null) {
                            parsed.add(v);
                        }
                    }
                    states = CollectionUtils.toSet((Iterable) parsed);
                }
                // since and limit become null both when the key is absent and when it holds JSON
                // null, and listFiltered receives them as they are.
                Long since = args.has("since") && !args.isNull("since") ? Long.valueOf(args.optLong("since")) : null;
                Integer limit = args.has("limit") && !args.isNull("limit") ? Integer.valueOf(args.optInt("limit")) : null;
                Iterable found = payments.store.listFiltered(states, since, limit);
                int n = CollectionUtils.sizeOrDefault(found);
                ArrayList out = new ArrayList(n);
                for (StoredPayment p : (Iterable<StoredPayment>) found) {
                    out.add(JsonBridge.jsonToMap(JsonCodec2.paymentToJson(p, bridge.getSnapshot())));
                }
                return out;
            }
            case 4: {
                PaymentsGraph payments = (PaymentsGraph) graph;
                JSONObject args = EventTarget.toJsonArgs(arguments);
                String id = args.optString("id");
                // optString returns an empty string for a missing id, so an absent key and an
                // empty string are both rejected here.
                if (id.length() == 0) {
                    Check.warn("getPayment needs id");
                    return null;
                }
                StoredPayment p = payments.store.findByAddress(id);
                return p == null ? null : JsonBridge.jsonToMap(JsonCodec2.paymentToJson(p, bridge.getSnapshot()));
            }
            case 5: {
                PaymentsGraph payments = (PaymentsGraph) graph;
                JSONObject args = EventTarget.toJsonArgs(arguments);
                // getString throws JSONException when id or outcome is missing, and that exception
                // reaches the caller through rethrow.
                String id = args.getString("id");
                String outcome = args.getString("outcome");
                String recordId = JsonCodec2.optStringOrNull(args, "recordId");
                String categoryId = JsonCodec2.optStringOrNull(args, "categoryId");
                String categoryName = JsonCodec2.optStringOrNull(args, "categoryName");
                String accountId = JsonCodec2.optStringOrNull(args, "accountId");
                String accountName = JsonCodec2.optStringOrNull(args, "accountName");
                String note = JsonCodec2.optStringOrNull(args, "note");
                String categorySource = JsonCodec2.optStringOrNull(args, "categorySource");
                String by = JsonCodec2.optStringOrNull(args, "by");
                // The resolver defaults to "app" when by is absent or null.
                if (by == null) {
                    by = "app";
                }
                String app2 = JsonCodec2.optStringOrNull(args, "app");
                boolean categoryGuessed = args.optBoolean("categoryGuessed");
                boolean accountGuessed = args.optBoolean("accountGuessed");
                TransactionProcessor processor = payments.pipeline;
                processor.now();
                MessageHandler notifier = processor.notifier;
                TransactionStore store = processor.store;
                StoredPayment payment = store.findByAddress(id);
                // A missing payment aborts with NoSuchElementException carrying the id, before the
                // dispatcher is touched.
                if (payment == null) {
                    throw new NoSuchElementException(id);
                }
                // A supplied app name is applied only when the payment has none, so an existing
                // attribution is never overwritten here; the extra is tagged "owner".
                if (app2 != null && payment.app == null) {
                    payment = StoredPayment.copy(payment, 0L, null, null, null, 0L, null, 0L, app2, null, null, null, null, null, null,
                            null, null, null, 0.0, null, null, null, null, null, null, false, false, false,
                            null, false, false, 0, null, null, null, null, null,
                            PaymentExtra.copy(payment.extra, 0, null, null, false, null, null, 0, null, null, null, null, false,
                            null, null, null, null, null, 0, 0, null, null, "owner", null, null, null, null,
                            null, 1056964607), -4097, 4095);
                }
                // promptedAt is read before any copy, so it reflects the stored value; it is used
                // as the reopen timestamp and in the notification decision below.
                Long detectedAt = payment.promptedAt;
                long now = processor.now();
                PaymentState state = payment.state;
                boolean wasResolved = state == PaymentState.LOGGED || state == PaymentState.MATCHED;
                // The payment's pending dispatcher work is cancelled before the outcome is even
                // checked, so an unknown outcome still cancels it.
                processor.dispatcher.cancel(payment.id);
                StoredPayment resolved;
                switch (outcome) {
                    case "logged":
                    case "matched":
                        // A payment that is already LOGGED or MATCHED may be resolved again only
                        // with the same recordId. Example: stored recordId "r1" with request "r2"
                        // throws AlreadyResolvedException, while "r1" rewrites the resolution.
                        if (wasResolved) {
                            CategoryInfo previous = payment.resolution;
                            if (!ObjectUtils.areEqual(previous != null ? previous.recordId : null, recordId)) {
                                throw new AlreadyResolvedException(payment);
                            }
                        }
                        // "logged" yields LOGGED and "matched" yields MATCHED, and the resolution
                        // records the category, account, note, resolver and both guessed flags at
                        // time now.
                        resolved = StoredPayment.copy(payment, 0L, !outcome.equals("logged") ? PaymentState.MATCHED : PaymentState.LOGGED, null, null, 0L, null, now,
                                null, null, null, null, null, null, null, null, null, null, 0.0, null, null, null,
                                null, null, null, false, false, false, null, false, false, 0, null, null, null,
                                new CategoryInfo(outcome, recordId, categoryId, categoryName, accountName, note, categorySource, null, by, now, categoryGuessed, accountGuessed),
                                null,
                                PaymentExtra.copy(payment.extra, 0, null, null, false, null, null, 0, "logged", null, categoryName, null, false,
                                null, null, now, recordId, null, 0, 0, null, null, null, null, null, null, null, null,
                                1073343487), -2053, 3327);
                        break;
                    case "reopen":
                        // Reopen puts the payment back to DETECTED, increments recordGeneration,
                        // and uses the earlier promptedAt or, failing that, now.
                        resolved = StoredPayment.copy(payment, 0L, PaymentState.DETECTED, null, null, 0L, null, now, null, null, null, null, null,
                                null, null, null, null, null, 0.0, null, null, null, null, null,
                                detectedAt != null ? detectedAt.longValue() : now, true, false, false, null, false,
                                false, payment.recordGeneration + 1, null, null, null, null, null, null, -939526149, 7390);
                        break;
                    case "ignored":
                        // Ignoring records a resolution with the same fields as logging, but the
                        // state becomes IGNORED.
                        resolved = StoredPayment.copy(payment, 0L, PaymentState.IGNORED, null, null, 0L, null, now, null, null, null,
                                null, null, null, null, null, null, null, 0.0, null, null, null, null,
                                null, null, false, false, false, null, false, false, 0, null, null,
                                null,
                                new CategoryInfo(outcome, recordId, categoryId, categoryName, accountName, note, categorySource, null, by, now, categoryGuessed,
                                accountGuessed), null, null, -2053, 7423);
                        break;
                    default:
                        // An unknown outcome saves nothing and returns null, but the dispatcher
                        // cancel above has already happened.
                        Check.warn("Unknown outcome ".concat(outcome));
                        return null;
                }
                // The resolved payment is saved before any notifier call, so the notifier works
                // from a stored state.
                store.save(resolved);
                // The state-to-case table decides the notification action: states mapped to 1
                // repost the notification, and all other states only cancel one that was shown.
                int mapped = PaymentStateMappings.$SwitchMap$unnamed$cw[resolved.state.ordinal()];
                boolean notified = payment.notificationShown;
                switch (mapped) {
                    case 1:
                        // Nothing is reposted for a payment that was never shown and never
                        // prompted.
                        if (!notified && detectedAt == null) {
                            break;
                        }
                        notifier.postPayment(StoredPayment.copy(resolved, 0L, null, null, null, 0L, null, 0L, null, null, null, null, null, null,
                                null, null, null, null, 0.0, null, null, null, null, null, null, false, false,
                                false, null, false, false, 0, null, null, null, null, null, null, 1073741823,
                                8191), false);
                        break;
                    default:
                        if (notified) {
                            notifier.cancelPayment(resolved);
                        }
                        break;
                }
                // The payment is copied from resolved once more and saved a second time after the
                // notifier calls.
                StoredPayment saved = StoredPayment.copy(resolved, 0L, null, null, null, 0L, null, 0L, null, null, null, null, null, null,
                        null, null, null, null, 0.0, null, null, null, null, null, null, false, false, false,
                        null, false, false, 0, null, null, null, null, null, null, 1073741823, 8191);
                store.save(saved);
                // Only this payment's notification is synced, then the prompt queue is rebuilt so
                // it no longer offers a resolved payment.
                notifier.syncActive(CollectionUtils.setOf(saved.id));
                processor.refreshPromptQueue(null);
                return JsonBridge.jsonToMap(JsonCodec2.paymentToJson(saved, bridge.getSnapshot()));
            }
            case 6: {
                PaymentsGraph payments = (PaymentsGraph) graph;
                JSONObject args = EventTarget.toJsonArgs(arguments);
                String recordId = args.optString("recordId");
                if (recordId.length() == 0) {
                    Check.warn("byRecord needs recordId");
                    return null;
                }
                // A linear scan over every stored payment returns the first one whose resolution
                // recordId or last recorded id matches; null is returned if none match.
                for (StoredPayment p : (Iterable<StoredPayment>) payments.pipeline.store.listFiltered(null, null, null)) {
                    if (ObjectUtils.areEqual(p.resolution != null ? p.resolution.recordId : null, recordId) || ObjectUtils.areEqual(p.extra.lastRecordId, recordId)) {
                        return JsonBridge.jsonToMap(JsonCodec2.paymentToJson(p, bridge.getSnapshot()));
                    }
                }
                return null;
            }
            case 7: {
                PaymentsGraph payments = (PaymentsGraph) graph;
                JSONObject args = EventTarget.toJsonArgs(arguments);
                String id = args.optString("id");
                if (id.length() == 0) {
                    Check.warn("attributeApp needs id");
                    return null;
                }
                TransactionProcessor processor = payments.pipeline;
                TransactionStore store = processor.store;
                StoredPayment payment = store.findByAddress(id);
                StoredPayment p = payment;
                // Suggestions are recomputed only for payments the policy marks as unattributed
                // UPI debits; any other payment is returned as stored.
                if (payment != null && NotificationChannelPolicy.isUnattributedUpiDebit(payment)) {
                    StoredPayment next = processor.refreshSuggestions(payment);
                    // The payment is saved when either the suggestion or the extra changed, but
                    // the notification is resynced only when the suggestion itself changed.
                    boolean decisionChanged = !ObjectUtils.areEqual(next.suggestion, payment.suggestion) || !ObjectUtils.areEqual(next.extra, payment.extra);
                    if (decisionChanged) {
                        store.save(next);
                    }
                    if (!ObjectUtils.areEqual(next.suggestion, payment.suggestion)) {
                        processor.notifier.syncActive(CollectionUtils.setOf(next.id));
                    }
                    p = next;
                }
                return p == null ? null : JsonBridge.jsonToMap(JsonCodec2.paymentToJson(p, bridge.getSnapshot()));
            }
            case 8: {
                return setPaymentApp(graph);
            }
            default: {
                PaymentsGraph payments = (PaymentsGraph) graph;
                JSONObject args = EventTarget.toJsonArgs(arguments);
                // The default age limit is 120,000 ms, that is two minutes.
                long olderThan = args.optLong("olderThanMs", 120000L);
                TransactionProcessor processor = payments.pipeline;
                long now = processor.now();
                ArrayList expired = new ArrayList();
                TransactionStore store = processor.store;
                // Only payments in the ACTION_PENDING, WAITING_NETWORK and RETRYING states are
                // examined.
                for (StoredPayment p : (List<StoredPayment>) store.listFiltered(CollectionUtils.setOf(new PaymentState[] {PaymentState.ACTION_PENDING, PaymentState.WAITING_NETWORK, PaymentState.RETRYING}), null, null)) {
                    PendingAction pending = p.pendingAction;
                    // Example: a pending action with at=1,000 and now=100,000 has age 99,000,
                    // which is below 120,000, so it is skipped; claimed actions are skipped at any
                    // age.
                    if (pending == null || now - pending.at < olderThan || pending.claimedAt != null) continue;
                    boolean queueReady = false;
                    // A failing queue lookup counts as not queued, so that action is expired
                    // rather than left waiting.
                    try {
                        queueReady = processor.dispatcher.isQueued(p.id);
                    } catch (Exception e) {}
                    if (queueReady) continue;
                    // The completed copy of the action carries the current time, and the payment
                    // holding it is saved right away.
                    PendingAction completed = PendingAction.copy(pending, 0L, now, null, 0, null, null, 261951);
                    StoredPayment saved = StoredPayment.copy(p, 0L, null, null, null, 0L, null, 0L, null, null, null, null, null, null, null, null, null, null, 0.0, null, null, null, null, null, null, false, false, false, null, false, false, 0, null, null, completed, null, null, null, -1, 7935);
                    store.save(saved);
                    // Each expired action becomes an order built from the completed action and the
                    // saved payment, and the orders are serialized in scan order.
                    PaymentOrder completedOrder = new PaymentOrder(completed.orderId, p.id, completed.type, completed.text, completed.categoryId, completed.fromAccountId, completed.toAccountId, completed.recordId, completed.by, completed.offline, completed.attempt, completed.at, saved);
                    expired.add(completedOrder);
                }
                int n = CollectionUtils.sizeOrDefault(expired);
                ArrayList out = new ArrayList(n);
                int size = expired.size();
                int index = 0;
                while (index < size) {
                    PaymentOrder o = (PaymentOrder) expired.get(index);
                    index++;
                    out.add(JsonBridge.jsonToMap(JsonCodec2.orderToJson(o, bridge.getSnapshot(), 4)));
                }
                return out;
            }
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Sets the source app by id, but only on a payment that has none; an already attributed
     * payment is returned as stored without saving, and an unknown id returns null.
     */
    private final Object setPaymentApp(Object graph) {
        PaymentsGraph payments = (PaymentsGraph) graph;
        JSONObject args = EventTarget.toJsonArgs(arguments);
        String id = args.optString("id");
        if (id.length() == 0) {
            Check.warn("setPaymentApp needs id");
            return null;
        }
        String app = args.optString("app");
        if (app.length() == 0) {
            Check.warn("setPaymentApp needs app");
            return null;
        }
        TransactionProcessor ctrl = payments.pipeline;
        TransactionStore store = ctrl.store;
        StoredPayment payment = store.findByAddress(id);
        if (payment == null) {
            payment = null;
        } else if (payment.app == null) {
            PaymentExtra nextExtra = PaymentExtra.copy(payment.extra, 0, null, null, false, null, null, 0, null, null, null, null, false, null, null, null, null, null, 0, 0, null, null, "owner", null, null, null, null, null, 1056964607);
            payment = StoredPayment.copy(payment, 0L, null, null, null, 0L, null, ctrl.now(), app, null, null, null, null, null, null, null, null, null, 0.0, null, null, null, null, null, null, false, false, false, null, false, false, 0, null, null, null, null, null, nextExtra, -6145, 4095);
            PaymentState status = payment.state;
            // Suggestions are rebuilt only for payments in a RESETTABLE state that already had a
            // suggestion; the rebuild uses the payment after the new app has been applied.
            if (PaymentState.RESETTABLE.contains(status) && payment.suggestion != null) {
                payment = StoredPayment.copy(payment, 0L, null, null, null, 0L, null, 0L, null, null, null, null, null, null, null, null, null, null, 0.0, null, null, null, null, null, null, false, false, false, null, false, false, 0, ctrl.buildSuggestions(payment), null, null, null, null, null, -1, 8127);
            }
            // The payment is saved and its notification synced only when the app was actually set.
            store.save(payment);
            ctrl.notifier.syncActive(CollectionUtils.setOf(payment.id));
        }
        return payment == null ? null : JsonBridge.jsonToMap(JsonCodec2.paymentToJson(payment, bridge.getSnapshot()));
    }

    // Rethrows any throwable, checked or not, without wrapping it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original throwable object is thrown as it is; the
        // RuntimeException return type only lets invoke write throw rethrow(...), and no value is
        // ever returned.
        throw (T) thrown;
    }
}
