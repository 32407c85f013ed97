/*
 * Checks whether the app's payment capture channels (the accessibility service, the notification
 * listener and the SMS permissions) are switched on and actually running. When one of them needs
 * attention it posts a rate-limited health notification, and on request it builds a JSON
 * diagnostics report. All health state is kept as string values in the TransactionStore reached
 * through the PaymentsGraph held in provider, so postHealthNotifications, getReachByPackage,
 * countSuspectedScreenMisses and buildHealthReport read and write shared keys such as
 * "screen.firstBoundAt", "health.dailyPostedAt" and the per-app "screen.*" keys. The same class
 * can instead wrap a ScrollFeedbackProvider and forward scroll callbacks to it, and the
 * constructor used decides which of the two roles an instance can serve.
 */
package unnamed;

import android.accessibilityservice.AccessibilityServiceInfo;
import android.app.ActivityManager;
import android.app.ApplicationStartInfo;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.os.PowerManager;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.ScrollFeedbackProvider;
import android.view.accessibility.AccessibilityManager;

import androidx.core.widget.NestedScrollView;

import dev.vicky.moneytracker.R;
import dev.vicky.moneytracker.payments.capture.PaymentAccessibilityService;
import dev.vicky.moneytracker.payments.capture.PaymentNotificationListener;

import java.time.Instant;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

public final class PaymentHealthReporter implements ScrollFeedbackCallback {
    /**
     * Holds a PaymentsGraph for the health methods, or a ScrollFeedbackProvider for the scroll
     * callbacks, depending on the constructor. Each method casts it to the type it needs, so
     * calling a method of the other role fails with a ClassCastException.
     */
    public final Object provider;

    /**
     * Returns true only when the app's own accessibility service is in the system's enabled list
     * and PaymentAccessibilityService reports itself connected. A missing AccessibilityManager, an
     * empty list or any exception gives false.
     */
    public boolean isAccessibilityServiceBound() {
        try {
            AccessibilityManager accessibilityManager = ((PaymentsGraph) this.provider).context.getSystemService(AccessibilityManager.class);
            if (accessibilityManager == null) {
                return false;
            }
            // -1 is the all-feedback mask, so services of every feedback type are listed.
            List<AccessibilityServiceInfo> enabledAccessibilityServiceList = accessibilityManager.getEnabledAccessibilityServiceList(-1);
            if (enabledAccessibilityServiceList == null || enabledAccessibilityServiceList.isEmpty()) {
                return false;
            }
            for (AccessibilityServiceInfo accessibilityServiceInfo : enabledAccessibilityServiceList) {
                ResolveInfo resolveInfo = accessibilityServiceInfo.getResolveInfo();
                ServiceInfo serviceInfo;
                ComponentName componentName;
                // An entry without resolve or service info gets a null component, which never
                // equals the app's component, so it is passed over.
                if (resolveInfo == null || (serviceInfo = resolveInfo.serviceInfo) == null) {
                    componentName = null;
                } else {
                    componentName = new ComponentName(serviceInfo.packageName, serviceInfo.name);
                }
                // The first entry matching the app's service decides the result. The static
                // connected flag tells a service the system merely lists as enabled apart from one
                // that has really connected.
                if (ObjectUtils.areEqual(componentName, new ComponentName(((PaymentsGraph) this.provider).context, PaymentAccessibilityService.class))) {
                    return PaymentAccessibilityService.connected;
                }
            }
            return false;
        } catch (Throwable unused) {
            return false;
        }
    }

    /**
     * Reports whether the user's accessibility toggle for the app's service is on, by reading the
     * colon-separated secure setting. This differs from isAccessibilityServiceBound because it
     * ignores whether the service is running. Any exception gives false.
     */
    public boolean isAccessibilityEnabledInSettings() {
        PaymentsGraph paymentsGraph = (PaymentsGraph) this.provider;
        try {
            String string = Settings.Secure.getString(paymentsGraph.context.getContentResolver(), "enabled_accessibility_services");
            // A null setting means no service has been enabled, and it is handled the same way as
            // an empty list.
            if (string == null) {
                string = "";
            }
            List split = StringUtils.split(string, new char[]{':'});
            if (!split.isEmpty()) {
                Iterator it = split.iterator();
                while (it.hasNext()) {
                    // An entry that does not parse as a component yields null from
                    // unflattenFromString and simply does not match.
                    if (ObjectUtils.areEqual(ComponentName.unflattenFromString((String) it.next()), new ComponentName(paymentsGraph.context, PaymentAccessibilityService.class))) {
                        return true;
                    }
                }
            }
            return false;
        } catch (Throwable unused) {
            return false;
        }
    }

    /**
     * Chooses and posts the health notices for one check. A "screen reading turned off" notice has
     * its own 12-hour limit, and at most one other notice goes out per 24 hours, picked by a fixed
     * priority. Nothing is posted when payment detection is disabled in settings. When quiet is
     * true, the start of an "enabled but not bound" period is not recorded and the "listener not
     * connected" notice is not chosen.
     */
    public void postHealthNotifications(boolean quiet) {
        Integer accessText = R.string.payments_health_access_text;
        Integer accessTitle = R.string.payments_health_access_title;
        AppPrefs.updateScreenOff(((PaymentsGraph) this.provider).context, false);
        JustPaidConfig paymentSettings = ((PaymentsGraph) this.provider).notifier.current();
        PaymentsGraph paymentsGraph = (PaymentsGraph) this.provider;
        TransactionStore store = paymentsGraph.store;
        // now is the graph clock's reading, and every stored health timestamp below is an absolute
        // millisecond value compared against it.
        long now = ((Number) paymentsGraph.clock.get()).longValue();
        if (paymentSettings.enabled) {
            // Muted categories checked below are "screen", "notifications", "sms" and
            // "screen_hidden". A muted category skips only its own notice.
            Set muted = CollectionUtils.toSet(paymentSettings.healthMuted);
            boolean screenWanted = ObjectUtils.areEqual(store.findNameFor("screen.wanted"), "true");
            // The "turned off" path needs all three: screen capture on in settings, the store
            // recording that screen reading was wanted, and the system setting no longer listing
            // the service.
            if (paymentSettings.screen && screenWanted && !isAccessibilityEnabledInSettings()) {
                boolean wasForceStopped;
                try {
                    ActivityManager activityManager;
                    List<ApplicationStartInfo> historicalProcessStartReasons;
                    ApplicationStartInfo applicationStartInfo;
                    // On API 35 and later, the most recent process start record tells whether the
                    // app was force-stopped. On older releases, without a record, or on any error,
                    // the loss is recorded as "turned_off".
                    if (Build.VERSION.SDK_INT >= 35
                            && (activityManager = ((PaymentsGraph) this.provider).context.getSystemService(ActivityManager.class)) != null
                            && (historicalProcessStartReasons = activityManager.getHistoricalProcessStartReasons(1)) != null
                            && (applicationStartInfo = (ApplicationStartInfo) CollectionUtils.firstOrNull(historicalProcessStartReasons)) != null) {
                        wasForceStopped = applicationStartInfo.wasForceStopped();
                    } else {
                        wasForceStopped = false;
                    }
                } catch (Throwable unused) {
                    wasForceStopped = false;
                }
                // The reason is read back by buildHealthReport as "lostReason". It is cleared once
                // the setting shows the service enabled again.
                store.updateKey("accessibility.lostReason", wasForceStopped ? "force_stopped" : "turned_off");
                String lostPostedText = store.findNameFor("health.screenLostPostedAt");
                Long lostPostedParsed;
                long lostPostedAt;
                // A missing or unparseable timestamp counts as 0, so the first loss always clears
                // the 12-hour gap.
                if (lostPostedText != null && (lostPostedParsed = StringUtils.toLongOrNull(lostPostedText, 10)) != null) {
                    lostPostedAt = lostPostedParsed;
                } else {
                    lostPostedAt = 0L;
                }
                // At most one "turned off" notice every 12 hours
                if (now - lostPostedAt > 43200000L && !muted.contains("screen")) {
                    // The post time is stored before posting, so another call within 12 hours
                    // finds it and stays silent.
                    store.updateKey("health.screenLostPostedAt", String.valueOf(now));
                    PaymentNotifier.postHealthNotification(((PaymentsGraph) this.provider).engine, getStringResourceOr("Screen reading was turned off", R.string.payments_health_screen_off_title), getStringResourceOr("Tap to turn it back on.", R.string.payments_health_screen_off_text), "screen", 0, null, 120);
                }
            } else if (isAccessibilityEnabledInSettings()) {
                store.updateKey("accessibility.lostReason", null);
            }
            // With notification capture on and access granted but the listener not connected, a
            // rebind is requested. The request waits until the process has been alive for over a
            // minute, which leaves the listener time to connect by itself after startup.
            if (paymentSettings.notifications && isNotificationListenerEnabled()) {
                if (!PaymentNotificationListener.connected) {
                    long elapsedRealtime = SystemClock.elapsedRealtime();
                    long processStart = 0L;
                    try {
                        // If the start time cannot be read, processStart stays 0 and the check
                        // falls back to time since boot.
                        processStart = android.os.Process.getStartElapsedRealtime();
                    } catch (Throwable unused2) {
                    }
                    // Give the listener a minute after process start before asking for a rebind
                    if (elapsedRealtime - processStart > 60000L) {
                        ListenerRebinder.requestRebind(((PaymentsGraph) this.provider).context);
                    }
                }
            }
            // Computed once so the same bound state drives both the missing-since bookkeeping and
            // the daily "screen stopped" notice.
            boolean isAccessibilityServiceBound = isAccessibilityServiceBound();
            // "health.boundMissingSince" marks when the service was first seen enabled but not
            // bound. It is cleared when the service binds or is disabled. It is only set if
            // absent, so the first observation is kept, and only after the first minute of process
            // life so that a startup gap does not start the clock.
            if (isAccessibilityServiceBound || !isAccessibilityEnabledInSettings()) {
                store.updateKey("health.boundMissingSince", null);
            } else if (!quiet) {
                long elapsedRealtime = SystemClock.elapsedRealtime();
                long processStart = 0L;
                try {
                    processStart = android.os.Process.getStartElapsedRealtime();
                } catch (Throwable unused3) {
                }
                if (elapsedRealtime - processStart > 60000L && store.findNameFor("health.boundMissingSince") == null) {
                    store.updateKey("health.boundMissingSince", String.valueOf(now));
                }
            }
            // The daily notice is chosen in this order: screen reading stopped, notification
            // access missing, listener not connected, SMS permission missing, newly hidden apps,
            // then the book notice. Only the first applicable one is posted.
            String dailyPostedText = store.findNameFor("health.dailyPostedAt");
            Long dailyPostedParsed;
            long dailyPostedAt;
            // A missing or unparseable daily timestamp counts as 0, so a daily notice can be
            // chosen on the first check.
            if (dailyPostedText != null && (dailyPostedParsed = StringUtils.toLongOrNull(dailyPostedText, 10)) != null) {
                dailyPostedAt = dailyPostedParsed;
            } else {
                dailyPostedAt = 0L;
            }
            // At most one daily health notice
            if (now - dailyPostedAt >= 86400000L) {
                HealthNotice healthNotice = null;
                if (paymentSettings.screen && !muted.contains("screen") && isAccessibilityEnabledInSettings() && !isAccessibilityServiceBound) {
                    // The missing period is measured from "health.boundMissingSince". Without that
                    // key missingFor is 0 and no notice is chosen. Example: missing since t and
                    // now t+660000 gives 660000 > 600000 (over ten minutes), so the notice is
                    // chosen.
                    String missingSinceText = ((PaymentsGraph) this.provider).store.findNameFor("health.boundMissingSince");
                    Long missingSince;
                    long missingFor;
                    if (missingSinceText != null && (missingSince = StringUtils.toLongOrNull(missingSinceText, 10)) != null) {
                        missingFor = now - missingSince;
                    } else {
                        missingFor = 0L;
                    }
                    if (missingFor > 600000L) {
                        healthNotice = new HealthNotice(Integer.valueOf(R.string.payments_health_screen_stopped_title), Integer.valueOf(R.string.payments_health_screen_stopped_text), "battery");
                    }
                }
                if (healthNotice == null) {
                    // The shared access title and text serve both the notification-access and the
                    // SMS-permission notices. The third element of the notice carries the category
                    // the notification leads to.
                    if (paymentSettings.notifications && !muted.contains("notifications") && !isNotificationListenerEnabled()) {
                        healthNotice = new HealthNotice(accessTitle, accessText, "notifications");
                    } else {
                        if (paymentSettings.notifications && !muted.contains("notifications") && isNotificationListenerEnabled()
                                && !PaymentNotificationListener.connected && !quiet) {
                            healthNotice = new HealthNotice(Integer.valueOf(R.string.payments_health_listener_title), Integer.valueOf(R.string.payments_health_listener_text), "notifications");
                        }
                        if (healthNotice == null) {
                            // Either SMS permission being denied is enough to choose this notice.
                            if (paymentSettings.sms && !muted.contains("sms") && (!hasPermission("android.permission.RECEIVE_SMS") || !hasPermission("android.permission.READ_SMS"))) {
                                healthNotice = new HealthNotice(accessTitle, accessText, "sms");
                            } else {
                                // Builds a sorted, comma-joined key of the apps whose reach is
                                // "hidden". The notice is chosen only when that key differs from
                                // the one last stored in "health.hiddenPosted". Example: hidden
                                // {phonepe, gpay} gives "gpay,phonepe", which posts once, and
                                // posts again only after the set changes, for example to "gpay".
                                if (paymentSettings.screen && !muted.contains("screen_hidden")) {
                                    PaymentsGraph graph = (PaymentsGraph) this.provider;
                                    LinkedHashMap<String, String> reachByPackage = getReachByPackage();
                                    LinkedHashMap<String, String> hidden = new LinkedHashMap<>();
                                    for (Map.Entry<String, String> entry : reachByPackage.entrySet()) {
                                        if (ObjectUtils.areEqual(entry.getValue(), "hidden")) {
                                            hidden.put(entry.getKey(), entry.getValue());
                                        }
                                    }
                                    String hiddenKey = CollectionUtils.joinToString(CollectionUtils.sorted(hidden.keySet()), ",", null, null, null, 62);
                                    boolean newlyHidden;
                                    // An empty hidden set never posts and leaves the stored key as
                                    // it was. The stored key is overwritten during selection, so
                                    // the same set does not qualify on a later day.
                                    if (hiddenKey.length() == 0 || ObjectUtils.areEqual(graph.store.findNameFor("health.hiddenPosted"), hiddenKey)) {
                                        newlyHidden = false;
                                    } else {
                                        graph.store.updateKey("health.hiddenPosted", hiddenKey);
                                        newlyHidden = true;
                                    }
                                    if (newlyHidden) {
                                        healthNotice = new HealthNotice(Integer.valueOf(R.string.payments_health_hidden_title), Integer.valueOf(R.string.payments_health_hidden_text), "detection");
                                    }
                                }
                                if (healthNotice == null) {
                                    // The book notice needs a snapshot whose hasBook flag is
                                    // false. A null snapshot chooses nothing.
                                    SmsSnapshot smsSnapshot = ((PaymentsGraph) this.provider).snapshotStore.current();
                                    if (smsSnapshot != null && !smsSnapshot.hasBook) {
                                        healthNotice = new HealthNotice(Integer.valueOf(R.string.payments_health_book_title), Integer.valueOf(R.string.payments_health_book_text), "book");
                                    }
                                }
                            }
                        }
                    }
                }
                if (healthNotice != null) {
                    // The daily timestamp is written only when a notice is actually chosen, so a
                    // check with nothing to report does not push back the next one.
                    store.updateKey("health.dailyPostedAt", String.valueOf(now));
                    String title;
                    // The hidden-apps title is formatted with the display names of the hidden
                    // apps, which calls getReachByPackage a second time. Apps without a display
                    // name are left out, and the remaining names are joined with " and ".
                    if (((Number) healthNotice.first).intValue() == R.string.payments_health_hidden_title) {
                        LinkedHashMap<String, String> reachByPackage = getReachByPackage();
                        LinkedHashMap<String, String> hidden = new LinkedHashMap<>();
                        for (Map.Entry<String, String> entry : reachByPackage.entrySet()) {
                            if (ObjectUtils.areEqual(entry.getValue(), "hidden")) {
                                hidden.put(entry.getKey(), entry.getValue());
                            }
                        }
                        ArrayList<String> hiddenNames = new ArrayList<>();
                        for (String app : hidden.keySet()) {
                            String displayName = PaymentAppRegistry.displayNameFor(app);
                            if (displayName != null) {
                                hiddenNames.add(displayName);
                            }
                        }
                        String joined = CollectionUtils.joinToString(hiddenNames, " and ", null, null, null, 62);
                        try {
                            // If formatting the resource fails, the English fallback text is built
                            // from the same joined names.
                            title = ((PaymentsGraph) this.provider).context.getString(R.string.payments_health_hidden_title, new Object[]{joined});
                        } catch (Exception unused4) {
                            title = "Screen reading can't see ".concat(joined);
                        }
                    } else {
                        // Other titles are plain resources, with a generic English fallback when
                        // one cannot be loaded.
                        title = getStringResourceOr("Payment detection needs attention", ((Number) healthNotice.first).intValue());
                    }
                    PaymentNotifier engine = ((PaymentsGraph) this.provider).engine;
                    // The hidden-apps notice is posted with a null category. Every other notice
                    // passes its category string.
                    if (ObjectUtils.areEqual(healthNotice.third, "detection")) {
                        PaymentNotifier.postHealthNotification(engine, title, getStringResourceOr("", ((Number) healthNotice.second).intValue()), null, 0, null, 112);
                    } else {
                        PaymentNotifier.postHealthNotification(engine, title, getStringResourceOr("", ((Number) healthNotice.second).intValue()), (String) healthNotice.third, 0, null, 120);
                    }
                }
            }
        }
    }

    /**
     * 0 is PackageManager.PERMISSION_GRANTED.
     */
    public boolean hasPermission(String str) {
        return PermissionUtils.checkSelfPermission(((PaymentsGraph) this.provider).context, str) == 0;
    }

    /**
     * Returns the short names of the registry's UPI packages that are installed, in registry
     * order. getPackageInfo throws for a package that is not installed, so shortName stays null
     * and that package is skipped. A package with no short name is skipped as well.
     */
    public ArrayList<String> getInstalledUpiApps() {
        ArrayList<String> installed = new ArrayList<>();
        for (String pkg : (Iterable<String>) PaymentAppRegistry.upiPackages) {
            String shortName = null;
            try {
                ((PaymentsGraph) this.provider).context.getPackageManager().getPackageInfo(pkg, 0);
                shortName = PaymentAppRegistry.shortNameFor(pkg);
            } catch (Exception unused) {
            }
            if (shortName != null) {
                installed.add(shortName);
            }
        }
        return installed;
    }

    /**
     * Returns the stored value under the key as a Long, or JSONObject.NULL when it is absent or
     * not a base-10 number, so the report always holds an explicit value.
     */
    public Object getTimestampSetting(String str) {
        String value = ((PaymentsGraph) this.provider).store.findNameFor(str);
        if (value != null) {
            Long parsed = StringUtils.toLongOrNull(value, 10);
            if (parsed != null) {
                return parsed;
            }
        }
        return JSONObject.NULL;
    }

    /**
     * Reports whether notification-listener access is granted to the app's listener. From API 27
     * it asks NotificationManager directly. Earlier releases parse the colon-separated secure
     * setting the same way isAccessibilityEnabledInSettings does. Any exception gives false.
     */
    public boolean isNotificationListenerEnabled() {
        PaymentsGraph paymentsGraph = (PaymentsGraph) this.provider;
        try {
            if (Build.VERSION.SDK_INT >= 27) {
                NotificationManager notificationManager = paymentsGraph.context.getSystemService(NotificationManager.class);
                if (notificationManager != null) {
                    return notificationManager.isNotificationListenerAccessGranted(new ComponentName(paymentsGraph.context, PaymentNotificationListener.class));
                }
                return false;
            }
            String string = Settings.Secure.getString(paymentsGraph.context.getContentResolver(), "enabled_notification_listeners");
            if (string == null) {
                string = "";
            }
            List split = StringUtils.split(string, new char[]{':'});
            if (!split.isEmpty()) {
                Iterator it = split.iterator();
                while (it.hasNext()) {
                    if (ObjectUtils.areEqual(ComponentName.unflattenFromString((String) it.next()), new ComponentName(paymentsGraph.context, PaymentNotificationListener.class))) {
                        return true;
                    }
                }
            }
            return false;
        } catch (Throwable unused) {
            return false;
        }
    }

    /**
     * Classifies each installed UPI app, keyed by short name, as "hidden", "suspected", "unknown"
     * or "" (reachable). A probe result of "hidden" or two or more missed sessions give "hidden".
     * An event in the last 14 days gives "". Otherwise the app is "suspected" when the service has
     * been bound for at least a day, nothing was seen since binding and countSuspectedScreenMisses
     * is at least 2, and "unknown" in all remaining cases.
     */
    public LinkedHashMap<String, String> getReachByPackage() {
        PaymentsGraph paymentsGraph = (PaymentsGraph) this.provider;
        TransactionStore store = paymentsGraph.store;
        ArrayList<String> installedUpiApps = getInstalledUpiApps();
        long now = ((Number) paymentsGraph.clock.get()).longValue();
        ArrayList lastEventPairs = new ArrayList<>();
        for (String app : installedUpiApps) {
            // Apps without a parseable "screen.lastEventAt.<app>" value get no entry in
            // lastEventByPkg.
            String lastEventText = store.findNameFor("screen.lastEventAt." + app);
            Long lastEvent;
            Pair pair;
            if (lastEventText != null && (lastEvent = StringUtils.toLongOrNull(lastEventText, 10)) != null) {
                pair = new Pair(app, lastEvent);
            } else {
                pair = null;
            }
            if (pair != null) {
                lastEventPairs.add(pair);
            }
        }
        Map lastEventByPkg = MapUtils.toMap(lastEventPairs);
        // An unparseable first-bound time becomes null from toLongOrNull, exactly as an absent one
        // does.
        String firstBoundText = store.findNameFor("screen.firstBoundAt");
        Long firstBoundAt;
        if (firstBoundText != null) {
            firstBoundAt = StringUtils.toLongOrNull(firstBoundText, 10);
        } else {
            firstBoundAt = null;
        }
        ArrayList probePairs = new ArrayList<>();
        for (String app : installedUpiApps) {
            // The raw probe string is kept for each app that has one. Only the value "hidden"
            // affects the result below.
            String probe = store.findNameFor("screen.probe." + app);
            Pair pair;
            if (probe != null) {
                pair = new Pair(app, probe);
            } else {
                pair = null;
            }
            if (pair != null) {
                probePairs.add(pair);
            }
        }
        Map probeByPkg = MapUtils.toMap(probePairs);
        int suspectedScreenMisses = countSuspectedScreenMisses();
        Map missCounts;
        // Misses are counted only when the first-bound time is known and usage access is granted.
        // Otherwise the map is empty and no app can reach two misses.
        if (firstBoundAt != null) {
            if (PermissionUtils.hasUsageAccess(paymentsGraph.context)) {
                UsageEventRepository repository = new UsageEventRepository(paymentsGraph.context);
                // Usage is examined over the last 3 days, starting no earlier than the first
                // binding.
                long windowStart = now - 259200000L;
                Iterable sessions = repository.eventsBetween(Math.max(firstBoundAt, windowStart), now);
                ArrayList<UsageSession> usage = new ArrayList<>();
                for (Object session : sessions) {
                    // Only sessions whose package name is in the installed list are checked.
                    if (installedUpiApps.contains(((UsageSession) session).packageName)) {
                        usage.add((UsageSession) session);
                    }
                }
                int capacity = MapUtils.mapCapacity(CollectionUtils.sizeOrDefault(installedUpiApps));
                LinkedHashMap<String, List> eventsByPkg = new LinkedHashMap<>(capacity < 16 ? 16 : capacity);
                for (String app : installedUpiApps) {
                    // "screen.events.<app>" holds comma-separated timestamps. Parts that do not
                    // parse are dropped, and an absent key gives an empty list.
                    String eventsText = store.findNameFor("screen.events." + app);
                    List events;
                    if (eventsText != null) {
                        ArrayList<Long> parsedEvents = new ArrayList<>();
                        for (String part : (Iterable<String>) StringUtils.split(eventsText, new char[]{','})) {
                            Long event = StringUtils.toLongOrNull(part, 10);
                            if (event != null) {
                                parsedEvents.add(event);
                            }
                        }
                        events = parsedEvents;
                    } else {
                        events = null;
                    }
                    if (events == null) {
                        events = EmptyLists.INSTANCE;
                    }
                    eventsByPkg.put(app, events);
                }
                HashMap<String, Integer> counts = new HashMap<>();
                missCounts = counts;
                // A long enough app session with no screen event inside it counts as a miss
                sessionLoop:
                for (UsageSession session : usage) {
                    Long endedAt = session.endedAt;
                    String app = session.packageName;
                    long startedAt = session.startedAt;
                    long end;
                    if (endedAt != null) {
                        end = endedAt;
                    } else {
                        end = now;
                    }
                    // A session counts only if it started after binding, lies inside the window
                    // and lasted at least 3 seconds. A session still open (endedAt null) is taken
                    // to run until now.
                    if (startedAt >= firstBoundAt && startedAt >= windowStart && end - startedAt >= 3000L) {
                        List events = eventsByPkg.get(app);
                        if (events == null) {
                            events = EmptyLists.INSTANCE;
                        }
                        for (Object event : events) {
                            long eventAt = ((Number) event).longValue();
                            // Any event within 2 seconds on either side of the session means the
                            // screen reader saw it. Example: session 10000–20000 with an event at
                            // 21500 is within 22000, so it is not a miss.
                            if (eventAt <= end + 2000L && startedAt - 2000L <= eventAt) {
                                continue sessionLoop;
                            }
                        }
                        Long lastEvent = (Long) lastEventByPkg.get(app);
                        // The app's last event also clears the session when it falls at or after 2
                        // seconds before the start. Long.MIN_VALUE stands in when there is none,
                        // so the comparison fails and the session counts as a miss.
                        if ((lastEvent != null ? lastEvent.longValue() : Long.MIN_VALUE) >= startedAt - 2000L) {
                            continue;
                        }
                        Integer count = counts.get(app);
                        int misses;
                        if (count != null) {
                            misses = count;
                        } else {
                            misses = 0;
                        }
                        misses++;
                        counts.put(app, misses);
                    }
                }
            } else {
                missCounts = EmptyArgs.INSTANCE;
            }
        } else {
            missCounts = EmptyArgs.INSTANCE;
        }
        Iterable apps = CollectionUtils.toList(CollectionUtils.distinct(installedUpiApps));
        int capacity = MapUtils.mapCapacity(CollectionUtils.sizeOrDefault(apps));
        LinkedHashMap<String, String> reachByPackage = new LinkedHashMap<>(capacity < 16 ? 16 : capacity);
        for (Object element : apps) {
            String app = (String) element;
            Long lastEvent = (Long) lastEventByPkg.get(app);
            String reach = "hidden";
            if (!ObjectUtils.areEqual(probeByPkg.get(app), "hidden")) {
                Integer misses = (Integer) missCounts.get(app);
                if ((misses != null ? misses.intValue() : 0) < 2) {
                    // Example: last event 20 days ago, first binding 10 days ago and 3 suspected
                    // misses gives "suspected". The same case with a last event 3 days ago gives
                    // "" instead.
                    reach = lastEvent != null && now - lastEvent.longValue() <= 1209600000L ? ""
                            : firstBoundAt != null && now - firstBoundAt.longValue() >= 86400000L
                            && (lastEvent == null || lastEvent.longValue() < firstBoundAt.longValue()) && suspectedScreenMisses >= 2 ? "suspected" : "unknown";
                }
            }
            reachByPackage.put(app, reach);
        }
        return reachByPackage;
    }

    /**
     * Assembles the diagnostics report covering the device, the capture channels, battery and
     * standby state, tracked flows and stored summaries. Any throwable, including checked JSON
     * exceptions, is rethrown unchanged through sneakyThrow. Building the report also deletes
     * stale or malformed balance entries from the store.
     */
    public JSONObject buildHealthReport() {
        try {
            PaymentsGraph paymentsGraph = (PaymentsGraph) this.provider;
            TransactionStore store = paymentsGraph.store;
            JustPaidConfig paymentSettings = paymentsGraph.notifier.current();
            long now = ((Number) ((PaymentsGraph) this.provider).clock.get()).longValue();
            JSONObject lastEventAtByApp = new JSONObject();
            // Last events are listed for these four short names whether or not the apps are
            // installed, and names without a parseable value are omitted.
            for (String app : (List<String>) CollectionUtils.listOf(new String[]{"gpay", "phonepe", "paytm", "bhim"})) {
                String lastEventText = store.findNameFor("screen.lastEventAt." + app);
                if (lastEventText != null) {
                    Long lastEvent = StringUtils.toLongOrNull(lastEventText, 10);
                    if (lastEvent != null) {
                        lastEventAtByApp.put(app, lastEvent.longValue());
                    }
                }
            }
            Iterable unresolvedFlows = ((PaymentsGraph) this.provider).pipeline.unresolvedFlows();
            ArrayList flowEntries = new ArrayList<>(CollectionUtils.sizeOrDefault(unresolvedFlows));
            for (UnresolvedFlow acc : (Iterable<UnresolvedFlow>) unresolvedFlows) {
                // Each unresolved flow is labelled with its app's short name, or with the raw app
                // value when the registry has none.
                String appName = PaymentAppRegistry.shortNameFor(acc.app);
                if (appName == null) {
                    appName = acc.app;
                }
                flowEntries.add(new JSONObject().put("app", appName).put("", acc.amountMinor));
            }
            JSONArray unresolvedArray = new JSONArray(flowEntries);
            // Each "suggested.<package>" key holds a count, where an unparseable value counts as
            // 0. The label comes from the package manager and becomes NULL when the package cannot
            // be looked up.
            Iterable suggestedKeys = store.listSimple("suggested.");
            ArrayList suggestedEntries = new ArrayList<>(CollectionUtils.sizeOrDefault(suggestedKeys));
            for (String key : (Iterable<String>) suggestedKeys) {
                String pkg = StringUtils.removePrefix(key, "suggested.");
                JSONObject withPackage = new JSONObject().put("package", pkg);
                String countText = store.findNameFor(key);
                Integer parsedCount;
                int count;
                if (countText != null && (parsedCount = StringUtils.toIntOrNull(countText)) != null) {
                    count = parsedCount;
                } else {
                    count = 0;
                }
                JSONObject withCount = withPackage.put("count", count);
                Object label = null;
                try {
                    PackageManager pm = ((PaymentsGraph) this.provider).context.getPackageManager();
                    label = pm.getApplicationLabel(pm.getApplicationInfo(pkg, 0)).toString();
                } catch (Throwable unused) {
                }
                if (label == null) {
                    label = JSONObject.NULL;
                }
                suggestedEntries.add(withCount.put("label", label));
            }
            JSONArray suggestedArray = new JSONArray(suggestedEntries);
            JSONObject report = new JSONObject().put("sdk", Build.VERSION.SDK_INT);
            String manufacturer = Build.MANUFACTURER;
            String manufacturerLower;
            if (manufacturer != null) {
                // Locale.ROOT keeps locale-specific casing rules from changing the manufacturer
                // string.
                manufacturerLower = manufacturer.toLowerCase(Locale.ROOT);
            } else {
                manufacturerLower = "";
            }
            String model = Build.MODEL;
            report.put("manufacturer", manufacturerLower).put("model", model != null ? model : "")
                    .put("sideloaded", PlatformUtils.isSideloaded(((PaymentsGraph) this.provider).context))
                    .put("restrictedSettings", PlatformUtils.getRestrictedSettingsState(((PaymentsGraph) this.provider).context))
                    .put("notificationsAllowed", ((PaymentsGraph) this.provider).engine.canPostNotifications())
                    .put("promptChannelEnabled", ((PaymentsGraph) this.provider).engine.isPromptChannelEnabled());
            JSONObject accessibility = new JSONObject();
            accessibility.put("enabled", isAccessibilityEnabledInSettings());
            accessibility.put("bound", isAccessibilityServiceBound());
            accessibility.put("connected", PaymentAccessibilityService.connected);
            accessibility.put("wanted", ObjectUtils.areEqual(store.findNameFor("screen.wanted"), "true"));
            Object lostReason = store.findNameFor("accessibility.lostReason");
            accessibility.put("lostReason", lostReason == null ? JSONObject.NULL : lostReason);
            accessibility.put("lastEventAt", getTimestampSetting("screen.lastEventAt"));
            accessibility.put("connectedAt", getTimestampSetting("screen.connectedAt"));
            accessibility.put("lastEventAtByApp", lastEventAtByApp);
            accessibility.put("firstBoundAt", getTimestampSetting("screen.firstBoundAt"));
            LinkedHashMap<String, String> reachByPackage = getReachByPackage();
            boolean enabled = isAccessibilityEnabledInSettings();
            boolean bound = isAccessibilityServiceBound();
            String reach = "";
            // The overall reach is "not_bound" when the service is enabled but not bound, then
            // "hidden" or "suspected" if any app has that value, then "unknown" when no app is
            // reachable. With no installed UPI apps the map is empty and the result is "unknown".
            if (enabled && !bound) {
                reach = "not_bound";
            } else if (reachByPackage.values().contains("hidden")) {
                reach = "hidden";
            } else if (reachByPackage.values().contains("suspected")) {
                reach = "suspected";
            } else if (!reachByPackage.values().contains("")) {
                reach = "unknown";
            }
            accessibility.put("reach", reach);
            accessibility.put("reachByApp", new JSONObject(reachByPackage));
            LinkedHashMap<String, String> hidden = new LinkedHashMap<>();
            for (Map.Entry<String, String> entry : reachByPackage.entrySet()) {
                if (ObjectUtils.areEqual(entry.getValue(), "hidden")) {
                    hidden.put(entry.getKey(), entry.getValue());
                }
            }
            accessibility.put("hiddenApps", new JSONArray(CollectionUtils.sorted(hidden.keySet())));
            JSONObject probeBlock = new JSONObject();
            for (String app : getInstalledUpiApps()) {
                String probe = store.findNameFor("screen.probe." + app);
                if (probe != null) {
                    probeBlock.put(app, probe);
                }
            }
            accessibility.put("probe", probeBlock);
            report.put("accessibility", accessibility);
            report.put("notificationAccess", new JSONObject().put("granted", isNotificationListenerEnabled()).put("connected", PaymentNotificationListener.connected).put("lastEventAt", getTimestampSetting("nls.lastEventAt")))
                    .put("sms", new JSONObject().put("receive", hasPermission("android.permission.RECEIVE_SMS")).put("read", hasPermission("android.permission.READ_SMS")).put("lastSmsAt", getTimestampSetting("status.lastSmsAt")).put("lastBankSmsAt", getTimestampSetting("status.lastBankSmsAt")))
                    .put("email", new JSONObject().put("enabled", paymentSettings.email).put("lastSeenAt", getTimestampSetting("email.lastSeenAt")));
            JSONObject battery = new JSONObject();
            PaymentsGraph paymentsGraph2 = (PaymentsGraph) this.provider;
            boolean isIgnoringBatteryOptimizations;
            try {
                PowerManager pm2 = paymentsGraph2.context.getSystemService(PowerManager.class);
                if (pm2 != null) {
                    isIgnoringBatteryOptimizations = pm2.isIgnoringBatteryOptimizations(paymentsGraph2.context.getPackageName());
                } else {
                    isIgnoringBatteryOptimizations = false;
                }
            } catch (Throwable unused2) {
                isIgnoringBatteryOptimizations = false;
            }
            report.put("battery", battery.put("ignoringOptimizations", isIgnoringBatteryOptimizations));
            String unusedAppRestrictions = "enabled";
            try {
                // From API 30, when accessibility or listener access is enabled, the report says
                // "exempt" without querying. Otherwise it waits up to 2 seconds for the fetched
                // status: 2 maps to "disabled", 1 to "not_applicable", 0 to "unknown", and any
                // other value leaves "enabled". A timeout or any other error gives "unknown".
                if (Build.VERSION.SDK_INT >= 30 && (isAccessibilityEnabledInSettings() || isNotificationListenerEnabled())) {
                    unusedAppRestrictions = "exempt";
                } else {
                    Integer status = (Integer) AppStandbyBucketFetcher.fetchBucket(((PaymentsGraph) this.provider).context).get(2L, TimeUnit.SECONDS);
                    if (status != null && status.intValue() == 2) {
                        unusedAppRestrictions = "disabled";
                    } else if (status != null && status.intValue() == 1) {
                        unusedAppRestrictions = "not_applicable";
                    } else if (status != null && status.intValue() == 0) {
                        unusedAppRestrictions = "unknown";
                    }
                }
            } catch (Throwable unused3) {
                unusedAppRestrictions = "unknown";
            }
            report.put("unusedAppRestrictions", unusedAppRestrictions)
                    .put("forceStoppedGap", JSONObject.NULL)
                    .put("suspectScreenMisses", countSuspectedScreenMisses())
                    .put("usageAccess", PermissionUtils.hasUsageAccess(((PaymentsGraph) this.provider).context))
                    .put("unresolvedFlows", unresolvedArray)
                    .put("openCount", ((PaymentsGraph) this.provider).pipeline.countTracked(null))
                    .put("", ((PaymentsGraph) this.provider).pipeline.countTracked(Long.valueOf(now - 604800000L)))
                    .put("lastCaptureAt", getTimestampSetting("status.lastCaptureAt"))
                    .put("storeResetAt", getTimestampSetting("status.storeResetAt"));
            Long calibrationUntil = paymentSettings.calibrationUntil;
            Object calibration;
            if (calibrationUntil != null) {
                calibration = calibrationUntil;
            } else {
                calibration = JSONObject.NULL;
            }
            report.put("calibrationUntil", calibration).put("upiAppsInstalled", new JSONArray(getInstalledUpiApps()));
            TransactionProcessor pipeline = ((PaymentsGraph) this.provider).pipeline;
            // Only UPI Lite summaries from the last 7 days
            String cutoffDate = Instant.ofEpochMilli(pipeline.now()).atZone(pipeline.zone).toLocalDate().minusDays(7L).toString();
            TransactionStore pipelineStore = pipeline.store;
            ArrayList summaries = new ArrayList<>();
            for (String key : (Iterable<String>) pipelineStore.listSimple("lite.summary.")) {
                JSONObject summary;
                try {
                    // A summary that is absent or does not parse as JSON is skipped instead of
                    // failing the whole report.
                    String summaryText = pipelineStore.findNameFor(key);
                    if (summaryText != null) {
                        summary = new JSONObject(summaryText);
                        if (summary.optString("date").compareTo(cutoffDate) < 0) {
                            summary = null;
                        }
                    } else {
                        summary = null;
                    }
                } catch (Exception unused4) {
                    summary = null;
                }
                if (summary != null) {
                    summaries.add(summary);
                }
            }
            report.put("upiLiteSummaries", new JSONArray(summaries)).put("suggestedPackages", suggestedArray);
            Context context = ((PaymentsGraph) this.provider).context;
            Object screenOffNotice;
            try {
                SharedPreferences preferences = AppPrefs.sharedPrefs(context);
                // The screen-off notice time is reported only when the preference key exists.
                // Otherwise, or if reading the preferences fails, the report holds NULL.
                if (preferences.contains("screenOffNotice")) {
                    screenOffNotice = preferences.getLong("screenOffNotice", 0L);
                } else {
                    screenOffNotice = null;
                }
            } catch (Throwable unused5) {
                screenOffNotice = null;
            }
            report.put("screenOffNotice", screenOffNotice == null ? JSONObject.NULL : screenOffNotice);
            Iterable troubleTimestamps = TroubleTimestamps.history(store);
            JSONObject watch = new JSONObject();
            String streakText = store.findNameFor("justpaid.streak");
            Integer parsedStreak;
            int streak;
            // A missing or unparseable streak counts as 0. The two timestamps below become NULL in
            // the same situation.
            if (streakText != null && (parsedStreak = StringUtils.toIntOrNull(streakText)) != null) {
                streak = parsedStreak;
            } else {
                streak = 0;
            }
            watch.put("justPaidStreak", streak);
            String lastAtText = store.findNameFor("justpaid.lastAt");
            Object lastJustPaidAt;
            if (lastAtText == null || (lastJustPaidAt = StringUtils.toLongOrNull(lastAtText, 10)) == null) {
                lastJustPaidAt = JSONObject.NULL;
            }
            watch.put("lastJustPaidAt", lastJustPaidAt);
            String tappedText = store.findNameFor("justpaid.tappedAt");
            Object lastJustPaidTappedAt;
            if (tappedText == null || (lastJustPaidTappedAt = StringUtils.toLongOrNull(tappedText, 10)) == null) {
                lastJustPaidTappedAt = JSONObject.NULL;
            }
            watch.put("lastJustPaidTappedAt", lastJustPaidTappedAt);
            // lastTroubleAt is the largest value in the trouble history, or NULL when the history
            // is empty.
            Comparable comparable = null;
            Iterator it = troubleTimestamps.iterator();
            if (it.hasNext()) {
                Comparable latest = (Comparable) it.next();
                while (it.hasNext()) {
                    Comparable candidate = (Comparable) it.next();
                    if (latest.compareTo(candidate) < 0) {
                        latest = candidate;
                    }
                }
                comparable = latest;
            }
            Object lastTroubleAt = (Long) comparable;
            watch.put("lastTroubleAt", lastTroubleAt == null ? JSONObject.NULL : lastTroubleAt);
            report.put("watch", watch);
            boolean usageAccessAvailable;
            try {
                // Records whether any activity on the device handles the usage-access settings
                // screen.
                usageAccessAvailable = ((PaymentsGraph) this.provider).context.getPackageManager()
                        .resolveActivity(new Intent("android.settings.USAGE_ACCESS_SETTINGS"), 0) != null;
            } catch (Throwable unused6) {
                usageAccessAvailable = false;
            }
            report.put("usageAccessAvailable", usageAccessAvailable);
            boolean gmailInstalled;
            try {
                ((PaymentsGraph) this.provider).context.getPackageManager().getPackageInfo("com.google.android.gm", 0);
                gmailInstalled = true;
            } catch (Exception unused7) {
                gmailInstalled = false;
            }
            report.put("gmailInstalled", gmailInstalled);
            ArrayList<String> banks = new ArrayList<>();
            // Distinct bank names are gathered from up to 500 stored payments of the last 30 days.
            for (StoredPayment flo : (Iterable<StoredPayment>) store.listFiltered(null, now - 2592000000L, 500)) {
                String bank = flo.bank;
                if (bank != null) {
                    banks.add(bank);
                }
            }
            report.put("", new JSONArray(CollectionUtils.toList(CollectionUtils.distinct(banks))));
            ArrayList balanceReports = new ArrayList<>();
            for (String key : (List<String>) store.listSimple("balance.")) {
                String balanceText = store.findNameFor(key);
                JSONObject balance;
                if (balanceText != null) {
                    // Entries that do not parse or lack the checked fields become null here.
                    try {
                        balance = new JSONObject(balanceText);
                        if (!balance.has("balanceMinor") || !balance.has("")) {
                            balance = null;
                        }
                    } catch (Exception unused8) {
                        balance = null;
                    }
                } else {
                    balance = null;
                }
                // Keep reports from the last week, drop the rest from the store
                if (balance != null && now - balance.optLong("", 0L) <= 604800000L) {
                    balanceReports.add(balance);
                    continue;
                }
                store.updateKey(key, null);
            }
            report.put("balanceReports", new JSONArray(CollectionUtils.sortedWith(balanceReports, new ComparatorFactory(4))));
            return report;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Resolves a string resource through the graph's context and returns the given fallback when
     * the lookup throws.
     */
    public String getStringResourceOr(String fallback, int resId) {
        try {
            return ((PaymentsGraph) this.provider).context.getString(resId);
        } catch (Exception unused) {
            return fallback;
        }
    }

    /**
     * Counts debits from the last 7 days, up to 300 stored payments, that occurred after the first
     * binding, are UPI or of unknown kind, have at least one source with every source a text
     * source, and are not cancelled. Returns 0 when the first-bound time is absent or unparseable.
     * Example: a UPI debit seen through "sms" and "bank_notification" counts, while one whose
     * sources include any other value does not.
     */
    public int countSuspectedScreenMisses() {
        PaymentsGraph paymentsGraph = (PaymentsGraph) this.provider;
        long since = ((Number) paymentsGraph.clock.get()).longValue() - 604800000L;
        TransactionStore store = paymentsGraph.store;
        String firstBoundText = store.findNameFor("screen.firstBoundAt");
        int count = 0;
        if (firstBoundText != null) {
            Long firstBoundAt = StringUtils.toLongOrNull(firstBoundText, 10);
            if (firstBoundAt != null) {
                long firstBound = firstBoundAt;
                Set textSources = CollectionUtils.setOf(new String[]{"sms", "bank_notification", "email", "sms_notification"});
                List payments = store.listFiltered(null, since, 300);
                // UPI debits seen only through text sources are payments the screen reader missed
                paymentLoop:
                for (StoredPayment payment : (List<StoredPayment>) payments) {
                    PaymentDirection direction = payment.direction;
                    List sources = payment.sources;
                    if (direction == PaymentDirection.DEBIT && payment.occurredAt >= firstBound) {
                        PaymentKind channel = payment.kind;
                        // A payment with an empty source list is skipped, which keeps the
                        // every-source test below from counting it by default.
                        if (channel != PaymentKind.UPI && channel != PaymentKind.UNKNOWN || sources.isEmpty()) {
                            continue;
                        }
                        for (Object source : sources) {
                            if (!textSources.contains((String) source)) {
                                continue paymentLoop;
                            }
                        }
                        if (payment.state != PaymentState.CANCELLED) {
                            count++;
                        }
                    }
                }
            }
        }
        return count;
    }

    /**
     * Forwards to the wrapped provider. Only instances built from a NestedScrollView can handle
     * this call.
     */
    @Override
    public void onScrollLimit(int i, int i2, int i3, boolean z) {
        ((ScrollFeedbackProvider) this.provider).onScrollLimit(i, i2, i3, z);
    }

    /**
     * Forwards scroll progress unchanged to the wrapped provider, so the same constructor
     * restriction applies.
     */
    @Override
    public void onScrollProgress(int i, int i2, int i3, int i4) {
        ((ScrollFeedbackProvider) this.provider).onScrollProgress(i, i2, i3, i4);
    }

    /**
     * Creates the platform's scroll feedback provider for the view. Instances built this way serve
     * only the scroll callbacks.
     */
    public PaymentHealthReporter(NestedScrollView nestedScrollView) {
        this.provider = ScrollFeedbackProvider.createProvider(nestedScrollView);
    }

    /**
     * Instances built this way serve only the health methods, which reach the context, store,
     * clock and notifier through the graph.
     */
    public PaymentHealthReporter(PaymentsGraph paymentsGraph) {
        this.provider = paymentsGraph;
    }

    // Rethrows checked JSON exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original throwable is thrown as it is. The declared
        // return type only lets callers write "throw sneakyThrow(...)".
        throw (T) thrown;
    }
}
