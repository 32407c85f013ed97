/*
 * Turns posted status-bar notifications into capture records and hands each record to a background
 * task, and reacts to the listener connecting and disconnecting. captureNotification reads
 * PolicyCodec.cachedGraph and the current JustPaidConfig. It runs a chain of filters that yield
 * one CaptureDecision, bumps a per-reason counter in the TransactionStore, and dispatches the
 * decision's records through runGuarded. The system callbacks use the same settings gate, then
 * post a PaymentTask on the graph's job queue: the active notifications on connect, one
 * notification per post. The static connected flag is the only state shared across instances.
 */
package dev.vicky.moneytracker.payments.capture;

import android.app.Notification;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;

import unnamed.AppInfo;
import unnamed.BackgroundTask;
import unnamed.BankInfo;
import unnamed.BankLookup;
import unnamed.CaptureDecision;
import unnamed.Pair;
import unnamed.CollectionUtils;
import unnamed.EmptyLists;
import unnamed.CapturedNotification;
import unnamed.NotificationText;
import unnamed.PaymentApp;
import unnamed.PaymentAppRegistry;
import unnamed.JustPaidConfig;
import unnamed.PaymentTask;
import unnamed.PaymentsGraph;
import unnamed.PendingCleanup;
import unnamed.PolicyCodec;
import unnamed.RegexPattern;
import unnamed.SettingsParser;
import unnamed.TransactionStore;
import unnamed.ArrayUtils;
import unnamed.StringUtils;

public final class PaymentNotificationListener extends NotificationListenerService {
    /**
     * Set to true on connect before any settings check, and to false on disconnect; volatile so
     * readers on other threads see the latest value.
     */
    public static volatile boolean connected;

    /**
     * Returns true only when the decision carries at least one record and every record was handed
     * to runGuarded. Returns false when the graph has not been built yet, when capture or
     * notifications are off, or when a filter rejects the notification.
     */
    public static boolean captureNotification(StatusBarNotification notification) {
        PaymentsGraph deps = PolicyCodec.cachedGraph;
        if (deps == null) {
            return false;
        }
        JustPaidConfig settings = deps.notifier.current();
        if (!settings.enabled || !settings.notifications) {
            return false;
        }
        // Calibration is judged at the clock's current time and only changes how unknown,
        // unwatched packages are treated below.
        boolean calibrating = settings.isCalibratingAt(((Number) deps.clock.get()).longValue());
        RegexPattern amountMatcher = NotificationText.amountMatcher;
        String pkg = notification.getPackageName();
        String key = notification.getKey();
        long postTime = notification.getPostTime();
        // A notification with no Notification object gets flags 0 and null extras, so it ends as
        // "no_extras" unless an earlier filter decides first.
        int flags = notification.getNotification() != null ? notification.getNotification().flags : 0;
        Bundle extras = notification.getNotification() != null ? notification.getNotification().extras : null;
        EmptyLists emptyList = EmptyLists.INSTANCE;
        CaptureDecision result;
        // Each branch assigns result and breaks out, so the counter update and dispatch after the
        // block run exactly once for any outcome.
        decide:
        {
            if (pkg.equals("dev.vicky.moneytracker")) {
                result = new CaptureDecision(4, "own", emptyList);
                break decide;
            }
            AppInfo info = PaymentAppRegistry.findAppInfo(pkg);
            boolean watched = settings.watchedPackages.contains(pkg);
            // Neither known to PaymentAppRegistry nor in the user's watched list.
            if (info == null && !watched) {
                // While calibrating, unknown apps that look like payments are suggested for the list
                if (calibrating && !PaymentAppRegistry.ignoredPackages.contains(pkg)) {
                    // Text, big text and title are joined with spaces so that the amount matcher
                    // and keyword matcher can find their matches across fields.
                    String joined = CollectionUtils.joinToString(CollectionUtils.listOf(new String[]{
                            NotificationText.extractText("android.text", extras),
                            NotificationText.extractText("android.bigText", extras),
                            NotificationText.extractText("android.title", extras)}), " ", null, null, null, 62);
                    if (amountMatcher.containsMatchIn(joined) && NotificationText.keywordMatcher.containsMatchIn(joined)) {
                        result = new CaptureDecision("not_listed", pkg, emptyList);
                        break decide;
                    }
                }
                // Reached when not calibrating, when the package is ignored, or when the text
                // lacks an amount or a keyword; no records are produced.
                result = new CaptureDecision(4, "not_listed", emptyList);
                break decide;
            }
            // 0x200: group summary
            if ((flags & 0x200) != 0) {
                result = new CaptureDecision(4, "group_summary", emptyList);
                break decide;
            }
            // 2: ongoing
            boolean ongoing = (flags & 2) != 0;
            // The ongoing flag only rejects SMS_APP packages; ongoing notifications from other
            // apps continue, with ongoing stored in the record.
            if (ongoing) {
                AppInfo ongoingInfo = PaymentAppRegistry.findAppInfo(pkg);
                if ((ongoingInfo != null ? ongoingInfo.type : null) == PaymentApp.SMS_APP) {
                    result = new CaptureDecision(4, "ongoing", emptyList);
                    break decide;
                }
            }
            if (extras == null) {
                result = new CaptureDecision(4, "no_extras", emptyList);
                break decide;
            }
            String title = NotificationText.extractText("android.title", extras);
            if ((info != null ? info.type : null) == PaymentApp.EMAIL) {
                if (!settings.email) {
                    result = new CaptureDecision(4, "email_off", emptyList);
                    break decide;
                }
                // An email notification passes only when its title, after BankLookup.normalize, is
                // a key of banksByNormalizedSender; a null title fails the same way.
                Set knownNames = BankLookup.banksByNormalizedSender.keySet();
                if ((title != null ? (BankInfo) BankLookup.banksByNormalizedSender.get(BankLookup.normalize(title)) : null) == null) {
                    result = new CaptureDecision(4, "email_not_bank", emptyList);
                    break decide;
                }
            }
            // Null entries and entries whose toString is null are dropped; a missing array gives
            // an empty list.
            CharSequence[] lines = extras.getCharSequenceArray("android.textLines");
            List textLines;
            if (lines != null) {
                ArrayList lineList = new ArrayList<>();
                for (CharSequence line : lines) {
                    String lineText = line != null ? line.toString() : null;
                    if (lineText != null) {
                        lineList.add(lineText);
                    }
                }
                textLines = lineList;
            } else {
                textLines = emptyList;
            }
            // Base record from the standard extras keys; the messaging branch below copies it once
            // per message.
            CapturedNotification record = new CapturedNotification(
                    pkg,
                    title,
                    NotificationText.extractText("android.text", extras),
                    NotificationText.extractText("android.bigText", extras),
                    NotificationText.extractText("android.subText", extras),
                    NotificationText.extractText("android.summaryText", extras),
                    NotificationText.extractText("android.infoText", extras),
                    textLines,
                    ongoing,
                    postTime,
                    768);
            Parcelable[] messageParcels = null;
            // Reading the parcelable array may throw; any failure leaves messageParcels null,
            // which is handled as no messages.
            try {
                messageParcels = extras.getParcelableArray("android.messages");
            } catch (Throwable th) {
            }
            Collection messages;
            if (messageParcels == null) {
                messages = emptyList;
            } else {
                ArrayList messageList = new ArrayList<>();
                messages = messageList;
                for (Parcelable parcel : messageParcels) {
                    Bundle bundle = parcel instanceof Bundle ? (Bundle) parcel : null;
                    Pair message;
                    CharSequence messageChars;
                    String messageText;
                    // An entry is kept only when it is a Bundle with a non-null "text"; other
                    // entries are skipped without ending the loop.
                    if (bundle != null && (messageChars = bundle.getCharSequence("text")) != null
                            && (messageText = messageChars.toString()) != null) {
                        String limited = StringUtils.take(messageText, 4096);
                        // Bundle.getLong yields 0 when "time" is absent, so such a message gets
                        // time 0.
                        Long time = bundle.getLong("time");
                        message = new Pair(limited, time);
                    } else {
                        message = null;
                    }
                    if (message != null) {
                        messageList.add(message);
                    }
                }
            }
            // For example, three readable messages produce three records, each with one message as
            // its text and its own time, all paired with the same notification key.
            if (!messages.isEmpty()) {
                // One record per message of a messaging-style notification
                ArrayList items = new ArrayList<>(CollectionUtils.sizeOrDefault(messages));
                for (Pair kv : (Collection<Pair>) messages) {
                    String text = (String) kv.first;
                    long time = ((Number) kv.second).longValue();
                    CapturedNotification r = CapturedNotification.copy(record, text, null, CollectionUtils.listOf(text), time, 7283);
                    items.add(new Pair(r, key));
                }
                result = new CaptureDecision(6, null, items);
            } else {
                // Without messages, the base record is the single record, with the notification's
                // own post time.
                result = new CaptureDecision(6, null, CollectionUtils.listOf(new Pair(record, key)));
            }
        }
        // Counts each reason under "suggested.<reason>". A missing or non-numeric stored value
        // counts as 0, so the first hit stores "1" and a stored "3" becomes "4".
        String reason = result.reason;
        if (reason != null) {
            String counterKey = "suggested.".concat(reason);
            TransactionStore store = deps.store;
            String stored = store.findNameFor(counterKey);
            Integer parsed;
            int count;
            if (stored != null && (parsed = StringUtils.toIntOrNull(stored)) != null) {
                count = parsed;
            } else {
                count = 0;
            }
            count++;
            store.updateKey(counterKey, String.valueOf(count));
        }
        if (!result.records.isEmpty()) {
            // Both timestamps are written before dispatch; each one reads the clock again rather
            // than reusing an earlier value.
            deps.store.updateKey("nls.lastEventAt", String.valueOf(((Number) deps.clock.get()).longValue()));
            String sbnPackage = notification.getPackageName();
            if (sbnPackage != null && sbnPackage.equals("com.google.android.gm")) {
                deps.store.updateKey("email.lastSeenAt", String.valueOf(((Number) deps.clock.get()).longValue()));
            }
            for (Pair element : (List<Pair>) result.records) {
                CapturedNotification rec = (CapturedNotification) element.first;
                String recordKey = (String) element.second;
                // Each record gets its own guarded BackgroundTask, so one record's failure is kept
                // inside runGuarded under the "onNotification" label.
                deps.runGuarded("onNotification", new BackgroundTask(deps, rec, recordKey, 5));
            }
            return true;
        }
        return false;
    }

    @Override
    public void onListenerConnected() {
        List notifications = EmptyLists.INSTANCE;
        // Set before the settings gate, so connected stays true even when capture is off and the
        // method returns early.
        PaymentNotificationListener.connected = true;
        try {
            Context applicationContext = getApplicationContext();
            applicationContext.getClass();
            PaymentsGraph graph = PolicyCodec.cachedGraph;
            // If the graph or its notifier is absent, settings are parsed from the "settings"
            // string in the private "payments_settings" preferences, so the gate works before the
            // graph exists.
            JustPaidConfig s = graph != null && graph.notifier != null
                    ? graph.notifier.current()
                    : SettingsParser.parse(applicationContext.getApplicationContext()
                            .getSharedPreferences("payments_settings", Context.MODE_PRIVATE).getString("settings", null));
            // Proceeds when capture is enabled or setup has started; only both false skips the
            // work.
            if (!s.enabled && s.setupStartedAt == null) {
                return;
            }
            Context appContext = getApplicationContext();
            appContext.getClass();
            // Unlike the cached read above, this call supplies a graph for the given context,
            // which the job below needs.
            PaymentsGraph deps = PolicyCodec.INSTANCE.getPaymentsGraph(appContext);
            try {
                // Null or a thrown error leaves the empty list, so the job still runs, with
                // nothing to replay.
                StatusBarNotification[] activeNotifications = getActiveNotifications();
                if (activeNotifications != null) {
                    notifications = ArrayUtils.toList(activeNotifications);
                }
            } catch (Throwable th) {
            }
            deps.postJob(new PaymentTask(deps, notifications, this));
        } catch (Throwable th2) {
            // Any failure, including the NullPointerException that getClass() raises on a null
            // context, is logged rather than thrown back to the system.
            Log.w("PaymentNLS", "onListenerConnected failed", th2);
        }
    }

    @Override
    public void onListenerDisconnected() {
        // Cleared first so it is false even if the cleanup below throws.
        PaymentNotificationListener.connected = false;
        try {
            Context applicationContext = this.getApplicationContext();
            applicationContext.getClass();
            PendingCleanup.clearPending(applicationContext);
        } catch (Throwable th) {
        }
    }

    /**
     * Uses the same gate as onListenerConnected, then queues one PaymentTask per posted
     * notification; errors are swallowed so the callback never throws.
     */
    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        // A null notification is ignored before any context or settings work.
        if (sbn == null) {
            return;
        }
        try {
            Context appCtx = getApplicationContext();
            appCtx.getClass();
            PaymentsGraph graph = PolicyCodec.cachedGraph;
            JustPaidConfig s = graph != null && graph.notifier != null
                    ? graph.notifier.current()
                    : SettingsParser.parse(appCtx.getApplicationContext()
                            .getSharedPreferences("payments_settings", Context.MODE_PRIVATE).getString("settings", null));
            if (!s.enabled && s.setupStartedAt == null) {
                return;
            }
            Context appContext = this.getApplicationContext();
            appContext.getClass();
            PaymentsGraph deps = PolicyCodec.INSTANCE.getPaymentsGraph(appContext);
            deps.postJob(new PaymentTask(this, sbn, deps));
        } catch (Throwable th) {
        }
    }
}
