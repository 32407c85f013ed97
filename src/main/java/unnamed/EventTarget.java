/*
 * Routes calls and events between two named message channels and the Android platform, using one
 * class whose field types change with `variant`. For payments, `handlePaymentCall` answers simple
 * requests on the calling thread and hands the rest to `runAsync$instantChannel`, which queues
 * them on the `PaymentsGraph` that `getSettings` resolves. SMS permission requests wait in
 * `pending` until `notifyPermissionStatus` or `detach` answers them together. For voice,
 * `startCapture` and `stopCapture` own one `CaptureSession` tied to a nonzero session id. The
 * remembered-value role is reset by `prepare`/`clear` and drained by `disposeEffects`. Each cast
 * assumes the matching variant, so calling a method from another role fails with a
 * ClassCastException.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Trace;
import android.text.TextUtils;
import android.util.Log;

import dev.vicky.moneytracker.MainActivity;
import dev.vicky.moneytracker.payments.capture.PaymentAccessibilityService;
import dev.vicky.moneytracker.payments.capture.PaymentNotificationListener;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.json.JSONObject;

// Serves three roles picked by `variant`: the payments method/event channels (0),
// a holder of remembered values (1) and the voice audio channels (2).
public final class EventTarget implements CallHandler, StreamHandler {
    /**
     * Set by onListen and cleared by onCancel and detach; while null, events meant for the
     * listener are not sent.
     */
    public Object eventSink;
    /**
     * Variant 0: the permission launcher given to the constructor, which may be null. Variant 2:
     * the system AudioManager or null. Variant 1: the stack of remembered observers.
     */
    public final Object audioManager;
    /**
     * A MethodChannel in variants 0 and 2. In variant 1, a stack that remember pushes onto and
     * disposeEffects walks from the top.
     */
    public final Object methodChannel;
    /**
     * The MainActivity in variants 0 and 2. In variant 1, the Set supplied to prepare;
     * disposeEffects and clearAbandons do nothing while it is null.
     */
    public Object activity;
    /**
     * In variant 1 it refers to the same stack as audioManager, both after construction and after
     * clear.
     */
    public Object mainHandler;
    public final Object eventChannel;
    /**
     * Variant 0: the Context used for preferences, permissions and package lookups. Variant 2: the
     * KeepScreenOnController. Variant 1: the WorkerContext from prepare, which may be null.
     */
    public Object context;
    /**
     * Variant 0: a CommandHandler that getSettings calls with the context to obtain the
     * PaymentsGraph. Variant 2: the SessionIdHolder, where 0 means no capture. Variant 1: an
     * ObjectMap.
     */
    public final Object session;
    /**
     * Variant 0: the MethodResults waiting for a permission outcome. Variant 2: the running
     * CaptureSession or null. Variant 1: set to null by clear.
     */
    public Object pending;
    /**
     * Fixed by whichever constructor ran; onMethodCall, onListen, onCancel and detach branch on
     * it.
     */
    public final int variant;

    /**
     * Payments role. This object is registered as the handler of both channels, so it must stay
     * alive until detach removes it. A null launcher makes requestSmsPermission answer at once
     * without asking the user.
     */
    public EventTarget(MainActivity activity, Context headless, BinaryMessenger messenger, ActivityResultLauncher health) {
        this.variant = 0;
        // getSettings calls this resolver on every use rather than keeping the PaymentsGraph in a
        // field.
        ActionDispatcher graphResolver = new ActionDispatcher(17);
        this.activity = activity;
        this.context = headless;
        this.audioManager = health;
        this.session = graphResolver;
        this.mainHandler = new Handler(Looper.getMainLooper());
        MethodChannel methodChannel = new MethodChannel(messenger, "moneytracker/payments");
        methodChannel.setMethodCallHandler(this);
        this.methodChannel = methodChannel;
        EventChannel eventChannel = new EventChannel(messenger, "moneytracker/payments/events");
        eventChannel.setStreamHandler(this);
        this.eventChannel = eventChannel;
        // Filled by requestSmsPermission and emptied by notifyPermissionStatus and detach.
        this.pending = new ArrayList();
    }

    /**
     * Voice role. The keep-awake controller is stored in `context`. The registration in
     * VoiceRegistry lets other code reach this capture; detach removes it only while it still
     * points at this instance.
     */
    public EventTarget(MainActivity activity, BinaryMessenger messenger, KeepScreenOnController keepAwake) {
        this.variant = 2;
        this.activity = activity;
        this.context = keepAwake;
        MethodChannel methodChannel = new MethodChannel(messenger, "moneytracker/voice_audio");
        methodChannel.setMethodCallHandler(this);
        this.methodChannel = methodChannel;
        EventChannel eventChannel = new EventChannel(messenger, "moneytracker/voice_audio/pcm");
        eventChannel.setStreamHandler(this);
        this.eventChannel = eventChannel;
        this.mainHandler = new Handler(Looper.getMainLooper());
        Object systemService = activity.getSystemService("audio");
        // May stay null; stopCapture checks for null before unregistering the recording callback.
        this.audioManager = systemService instanceof AudioManager ? (AudioManager) systemService : null;
        // Session id starts at 0, the value meaning no capture; start refuses 0, so a real session
        // can never match the idle state.
        this.session = new SessionIdHolder(0, 0);
        RecognitionTracker recognitionTracker = new RecognitionTracker(13, this);
        VoiceRegistry.captureRegistration = new Pair(this, recognitionTracker);
    }

    /**
     * Reports the end of a capture only when it belongs to the current session. For example, with
     * session 5 active, an end for 4 or 0 is dropped. For 5, the sink gets {s: 5, error: text} and
     * stopCapture resets the id to 0, so a repeated end for 5 is ignored.
     */
    public static void onCaptureEnded$instantChannel(EventTarget eventTarget, int i, String str) {
        SessionIdHolder logUtil = (SessionIdHolder) eventTarget.session;
        if (i != 0 && i == logUtil.sessionId) {
            Log.i("VoiceAudio", "Capture ended: ".concat(str));
            EventSink eventSink = (EventSink) eventTarget.eventSink;
            if (eventSink != null) {
                eventSink.send(MapUtils.mapOf(new Pair[]{new Pair("s", Integer.valueOf(i)), new Pair("error", str)}));
            }
            eventTarget.stopCapture();
        }
    }

    /**
     * Never returns null: missing or non-object arguments become an empty JSONObject, so later
     * optString calls see "" instead of failing.
     */
    public static JSONObject toJsonArgs(CommandArgs arguments) {
        JSONObject asJsonObject = JsonBridge.asJsonObject(arguments.arguments);
        return asJsonObject == null ? new JSONObject() : asJsonObject;
    }

    /**
     * Dispatches one payments method by name. Some methods reply here; most queue a CommandHandler
     * through runAsync$instantChannel, which replies later. Only exceptions thrown while
     * dispatching on this thread reach the catch blocks below.
     */
    private void handlePaymentCall(CommandArgs call, MethodResult reply) {
        EmptyLists emptyList = EmptyLists.INSTANCE;
        try {
            Context context = (Context) this.context;
            // A failed preference read counts as the key being absent, so updateScreenOff runs. If
            // that call throws, the outer catch reports native_error.
            boolean noticed = false;
            try {
                noticed = AppPrefs.sharedPrefs(context).contains("screenOff330");
            } catch (Throwable ignored) {
            }
            if (!noticed) {
                AppPrefs.updateScreenOff((Context) this.context, false);
            }
            String method = call.method;
            MethodResult result = (MethodResult) reply;
            switch (method) {
                case "scanInbox": {
                    JSONObject args = toJsonArgs(call);
                    if (ObjectUtils.areEqual(args.optString("mode"), "cardBills")) {
                        // Settings come from the live graph's notifier when one is cached.
                        // Otherwise they are parsed from the stored "settings" string, and the
                        // same lookup repeats in several cases below.
                        PaymentsGraph graph = PolicyCodec.cachedGraph;
                        SettingsHolder store;
                        JustPaidConfig settings;
                        if (graph != null && (store = graph.notifier) != null) {
                            settings = store.current();
                        } else {
                            settings = SettingsParser.parse(context.getApplicationContext().getSharedPreferences("payments_settings", Context.MODE_PRIVATE)
                                    .getString("settings", null));
                        }
                        // Payments are off and setup never started, so the reply comes without
                        // queuing work: zero facts.
                        if (!settings.enabled && settings.setupStartedAt == null) {
                            result.success(MapUtils.mapOf(Pairs.of("facts", 0)));
                            return;
                        }
                        // The integer picks the handler's mode: 0 for "cardBills" and 1 for
                        // "calibrate". Any other mode, including a missing one, reaches the
                        // generic dispatcher below.
                        runAsync$instantChannel(result, new InboxTaskHandler(args, 0));
                        return;
                    }
                    if (ObjectUtils.areEqual(args.optString("mode"), "calibrate")) {
                        runAsync$instantChannel(result, new InboxTaskHandler(args, 1));
                        return;
                    }
                    runAsync$instantChannel(result, new ActionDispatcher(18));
                    return;
                }
                case "listPayments": {
                    PaymentsGraph graph = PolicyCodec.cachedGraph;
                    SettingsHolder store;
                    JustPaidConfig settings;
                    if (graph != null && (store = graph.notifier) != null) {
                        settings = store.current();
                    } else {
                        settings = SettingsParser.parse(context.getApplicationContext().getSharedPreferences("payments_settings", Context.MODE_PRIVATE)
                                .getString("settings", null));
                    }
                    // Gated the same way: when disabled, the list calls answer with the shared
                    // empty list.
                    if (!settings.enabled && settings.setupStartedAt == null) {
                        result.success(emptyList);
                        return;
                    }
                    runAsync$instantChannel(result, new PaymentCommands(this, call, 3));
                    return;
                }
                case "openApp": {
                    // A "package" argument takes precedence. Without either argument an empty name
                    // is passed, which openAppByName resolves like any other name.
                    String packageName = (String) call.getArgument("package");
                    boolean opened;
                    if (packageName != null) {
                        opened = openAppByPackage(packageName);
                    } else {
                        String app = (String) call.getArgument("app");
                        opened = openAppByName(app != null ? app : "");
                    }
                    result.success(Boolean.valueOf(opened));
                    return;
                }
                case "exportDiagnostics":
                    runAsync$instantChannel(result, new PaymentCommands(this, call, 0));
                    return;
                case "troubleResult":
                    runAsync$instantChannel(result, new BridgeRequest(this, call, 3));
                    return;
                case "listCardFacts": {
                    PaymentsGraph graph = PolicyCodec.cachedGraph;
                    SettingsHolder store;
                    JustPaidConfig settings;
                    if (graph != null && (store = graph.notifier) != null) {
                        settings = store.current();
                    } else {
                        settings = SettingsParser.parse(context.getApplicationContext().getSharedPreferences("payments_settings", Context.MODE_PRIVATE)
                                .getString("settings", null));
                    }
                    if (!settings.enabled && settings.setupStartedAt == null) {
                        result.success(emptyList);
                        return;
                    }
                    // sinceMillis is optional and is passed along as null when absent.
                    Long since = JsonCodec2.optLongOrNull(toJsonArgs(call), "sinceMillis");
                    runAsync$instantChannel(result, new ValueCommand(9, since));
                    return;
                }
                case "attributeApp":
                    runAsync$instantChannel(result, new PaymentCommands(this, call, 7));
                    return;
                case "setSettings":
                    runAsync$instantChannel(result, new PaymentCommands(this, call, 2));
                    return;
                case "getSettings": {
                    PaymentsGraph graph = PolicyCodec.cachedGraph;
                    SettingsHolder store;
                    JustPaidConfig settings;
                    if (graph != null && (store = graph.notifier) != null) {
                        settings = store.current();
                    } else {
                        settings = SettingsParser.parse(context.getApplicationContext().getSharedPreferences("payments_settings", Context.MODE_PRIVATE)
                                .getString("settings", null));
                    }
                    // Answered synchronously and without the enabled gate, so the current settings
                    // are always returned.
                    result.success(JsonBridge.jsonToMap(settings.toJson()));
                    return;
                }
                // Built on this thread: each installed bank app becomes a map with package, label,
                // kind and id.
                case "listBankApps": {
                    Iterable apps = BankApps.installed((Context) this.context);
                    ArrayList list = new ArrayList<>(CollectionUtils.sizeOrDefault(apps));
                    Iterator iterator = apps.iterator();
                    while (iterator.hasNext()) {
                        BankApp app = (BankApp) iterator.next();
                        Pair[] entry = new Pair[4];
                        entry[0] = Pairs.of("package", app.packageName());
                        entry[1] = Pairs.of("label", app.label());
                        entry[2] = Pairs.of("kind", app.kind());
                        entry[3] = Pairs.of("id", app.id());
                        list.add(MapUtils.mapOf(entry));
                    }
                    result.success(list);
                    return;
                }
                case "appStarted": {
                    PaymentsGraph graph = PolicyCodec.cachedGraph;
                    SettingsHolder store;
                    JustPaidConfig settings;
                    if (graph != null && (store = graph.notifier) != null) {
                        settings = store.current();
                    } else {
                        settings = SettingsParser.parse(context.getApplicationContext().getSharedPreferences("payments_settings", Context.MODE_PRIVATE)
                                .getString("settings", null));
                    }
                    // When disabled, the unique maintenance work is also cancelled. A failure
                    // there is ignored, and the reply is still null.
                    if (!settings.enabled && settings.setupStartedAt == null) {
                        try {
                            Context applicationContext = ((Context) this.context).getApplicationContext();
                            WorkScheduler.getInstance(applicationContext).cancelUniqueWork("moneytracker.payments.native.maintenance");
                        } catch (Throwable ignored) {
                        }
                        result.success(null);
                        return;
                    }
                    runAsync$instantChannel(result, new StatusListener(this, 1));
                    return;
                }
                case "openSystemSettings": {
                    String target = (String) call.getArgument("target");
                    result.success(Boolean.valueOf(openSystemSettings(target != null ? target : "")));
                    return;
                }
                case "probeScreenReading":
                    runAsync$instantChannel(result, new BridgeRequest(this, call, 1));
                    return;
                case "postTestPrompt":
                    runAsync$instantChannel(result, new ActionDispatcher(19));
                    return;
                case "reset":
                    // Runs on its own new thread instead of the graph's job queue that
                    // runAsync$instantChannel uses.
                    new Thread(new BoundRunnable(20, this, result)).start();
                    return;
                case "completeOrder":
                    runAsync$instantChannel(result, new BridgeRequest(this, call, 2));
                    return;
                case "putSnapshot": {
                    PaymentsGraph graph = PolicyCodec.cachedGraph;
                    SettingsHolder store;
                    JustPaidConfig settings;
                    if (graph != null && (store = graph.notifier) != null) {
                        settings = store.current();
                    } else {
                        settings = SettingsParser.parse(context.getApplicationContext().getSharedPreferences("payments_settings", Context.MODE_PRIVATE)
                                .getString("settings", null));
                    }
                    // When disabled, any stored snapshot and its temporary file are deleted and
                    // the reply says nothing changed; the enabled path hands the call to
                    // BridgeRequest.
                    if (!settings.enabled && settings.setupStartedAt == null) {
                        File dir = new File(((Context) this.context).getNoBackupFilesDir(), "payments");
                        try {
                            new File(dir, "snapshot.json").delete();
                            new File(dir, "snapshot.json.tmp").delete();
                        } catch (Exception ignored) {
                        }
                        result.success(MapUtils.mapOf(Pairs.of("changed", Boolean.FALSE)));
                        return;
                    }
                    runAsync$instantChannel(result, new BridgeRequest(call));
                    return;
                }
                case "getPayment":
                    runAsync$instantChannel(result, new PaymentCommands(this, call, 4));
                    return;
                case "injectTestSignal":
                    runAsync$instantChannel(result, new PaymentCommands(this, call, 1));
                    return;
                case "ackScreenOffNotice": {
                    try {
                        // commit writes synchronously, so the key is gone before the reply is
                        // sent.
                        AppPrefs.sharedPrefs(context).edit().remove("screenOffNotice").commit();
                    } catch (Throwable ignored) {
                    }
                    result.success(null);
                    return;
                }
                case "getStatus":
                    runAsync$instantChannel(result, new StatusListener(this, 0));
                    return;
                case "requestBatteryExemption":
                    // True means only that the system dialog opened, not that the exemption was
                    // granted.
                    result.success(Boolean.valueOf(requestBatteryExemption()));
                    return;
                case "resolve":
                    runAsync$instantChannel(result, new PaymentCommands(this, call, 5));
                    return;
                case "clearDiagnostics":
                    runAsync$instantChannel(result, new ActionDispatcher(20));
                    return;
                case "turnOffScreenReading":
                    runAsync$instantChannel(result, new ActionDispatcher(this));
                    return;
                case "byRecord":
                    runAsync$instantChannel(result, new PaymentCommands(this, call, 6));
                    return;
                case "takeStaleOrders": {
                    PaymentsGraph graph = PolicyCodec.cachedGraph;
                    SettingsHolder store;
                    JustPaidConfig settings;
                    if (graph != null && (store = graph.notifier) != null) {
                        settings = store.current();
                    } else {
                        settings = SettingsParser.parse(context.getApplicationContext().getSharedPreferences("payments_settings", Context.MODE_PRIVATE)
                                .getString("settings", null));
                    }
                    if (!settings.enabled && settings.setupStartedAt == null) {
                        result.success(emptyList);
                        return;
                    }
                    runAsync$instantChannel(result, new PaymentCommands(this, call, 9));
                    return;
                }
                case "probeResult":
                    runAsync$instantChannel(result, new ActionDispatcher(21));
                    return;
                case "requestSmsPermission":
                    // The reply may be held back until the permission result arrives; see
                    // requestSmsPermission.
                    requestSmsPermission(result);
                    return;
                case "setPaymentApp":
                    runAsync$instantChannel(result, new PaymentCommands(this, call, 8));
                    return;
                default:
                    break;
            }
            // Reached only for method names no case handles.
            result.notImplemented();
        } catch (IllegalArgumentException e) {
            // IllegalArgumentException maps to "bad_arguments"; every other throwable, including
            // UnsupportedOperationException from openSystemSettings, maps to "native_error".
            String message = e.getMessage();
            ((MethodResult) reply).error("bad_arguments", message, null);
        } catch (Throwable e) {
            String message = e.getMessage();
            ((MethodResult) reply).error("native_error", message, null);
        }
    }

    /**
     * True only when SMS permission is missing, no rationale would be shown, and either the app
     * was asked before or it runs on API 35+ and PlatformUtils.isSideloaded says so. Example:
     * denied with "don't ask again", smsAsked true and no rationale gives true; a first-time state
     * with smsAsked false on API 34 gives false.
     */
    public boolean isSmsPermissionBlocked() {
        Context context = (Context) this.context;
        if (hasSmsPermissions()) {
            return false;
        }
        MainActivity mainActivity = (MainActivity) this.activity;

        // On API 31 the rationale flag is read from PackageManager by reflection.
        boolean showRationale;
        int sdk = Build.VERSION.SDK_INT;
        if (sdk < 33 && TextUtils.equals("android.permission.POST_NOTIFICATIONS", "android.permission.RECEIVE_SMS")) {
            showRationale = false;
        } else if (sdk >= 32) {
            showRationale = mainActivity.shouldShowRequestPermissionRationale("android.permission.RECEIVE_SMS");
        } else if (sdk == 31) {
            try {
                PackageManager packageManager = mainActivity.getApplication().getPackageManager();
                showRationale = (Boolean) PackageManager.class.getMethod("shouldShowRequestPermissionRationale", String.class)
                        .invoke(packageManager, "android.permission.RECEIVE_SMS");
            } catch (NoSuchMethodException | InvocationTargetException | IllegalAccessException e) {
                showRationale = mainActivity.shouldShowRequestPermissionRationale("android.permission.RECEIVE_SMS");
            }
        } else {
            showRationale = mainActivity.shouldShowRequestPermissionRationale("android.permission.RECEIVE_SMS");
        }

        // Written by requestSmsPermission just before it launches the request.
        boolean smsAsked = context.getSharedPreferences("payments_channel", Context.MODE_PRIVATE).getBoolean("smsAsked", false);
        return (!showRationale && ((Build.VERSION.SDK_INT >= 35 && PlatformUtils.isSideloaded(context)) || smsAsked)) ? true : false;
    }

    /**
     * Wraps the handler and the reply in a BackgroundTask and posts it to the graph's job queue;
     * that task delivers the reply. The graph is resolved again on each call through getSettings.
     */
    public void runAsync$instantChannel(MethodResult methodResult, CommandHandler commandHandler) {
        getSettings().postJob(new BackgroundTask(commandHandler, this, methodResult, 7));
    }

    /**
     * Returns false instead of throwing when no activity handles the intent or starting it is
     * refused; both cases are common for vendor-specific settings screens.
     */
    public boolean startActivitySafely(Intent intent) {
        try {
            ((MainActivity) this.activity).startActivity(intent);
            return true;
        } catch (ActivityNotFoundException unused) {
            return false;
        } catch (SecurityException unused2) {
            return false;
        }
    }

    /**
     * Returns true only when the requested screen itself opened. The two detail targets fall back
     * to the general list and still return false, so the caller can tell the exact page was not
     * reached. Unknown targets are logged and return false.
     */
    public boolean openSystemSettings(String str) {
        Context context = (Context) this.context;
        String packageName = context.getPackageName();
        // Flattened component names identify this app's services on the detail screens.
        String flattenToString = new ComponentName(context, PaymentAccessibilityService.class).flattenToString();
        String flattenToString2 = new ComponentName(context, PaymentNotificationListener.class).flattenToString();
        boolean z = false;
        switch (str) {
            case "accessibility":
                return startActivitySafely(new Intent("android.settings.ACCESSIBILITY_SETTINGS"));
            case "accessibilityDetails":
                // The accessibility detail screen is only tried on API 31 and above.
                if (Build.VERSION.SDK_INT >= 31) {
                    Intent putExtra = new Intent("android.settings.ACCESSIBILITY_DETAILS_SETTINGS").putExtra("android.intent.extra.COMPONENT_NAME", flattenToString);
                    if (startActivitySafely(putExtra)) {
                        return true;
                    }
                }
                startActivitySafely(new Intent("android.settings.ACCESSIBILITY_SETTINGS"));
                return false;
            case "batteryOptimization":
                return startActivitySafely(new Intent("android.settings.IGNORE_BATTERY_OPTIMIZATION_SETTINGS"));
            case "appDetails":
                return startActivitySafely(new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", Uri.parse("package:" + packageName)));
            case "appNotifications":
                Intent intent = new Intent("android.settings.APP_NOTIFICATION_SETTINGS");
                intent.putExtra("android.provider.extra.APP_PACKAGE", packageName);
                return startActivitySafely(intent);
            case "notificationChannel":
                Intent intent2 = new Intent("android.settings.CHANNEL_NOTIFICATION_SETTINGS");
                intent2.putExtra("android.provider.extra.APP_PACKAGE", packageName);
                intent2.putExtra("android.provider.extra.CHANNEL_ID", "payments_prompt");
                return startActivitySafely(intent2);
            case "notificationAccess":
                return startActivitySafely(new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS"));
            case "notificationAccessDetails":
                // The notification-listener detail screen is only tried on API 30 and above.
                if (Build.VERSION.SDK_INT >= 30) {
                    Intent putExtra2 = new Intent("android.settings.NOTIFICATION_LISTENER_DETAIL_SETTINGS").putExtra("android.provider.extra.NOTIFICATION_LISTENER_COMPONENT_NAME", flattenToString2);
                    if (startActivitySafely(putExtra2)) {
                        return true;
                    }
                }
                startActivitySafely(new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS"));
                return false;
            case "usage_access":
            case "usageAccess":
                // startActivitySafely already handles the two usual failures; any other exception
                // retries without the package data.
                try {
                    return startActivitySafely(new Intent("android.settings.USAGE_ACCESS_SETTINGS", Uri.parse("package:" + packageName)));
                } catch (Exception unused) {
                    return startActivitySafely(new Intent("android.settings.USAGE_ACCESS_SETTINGS"));
                }
            case "unusedApps":
                PackageManager packageManager = context.getPackageManager();
                // Supported on API 30+, or below that only when a permission-controller package is
                // found; otherwise the exception is caught by handlePaymentCall and reported as
                // native_error.
                if (Build.VERSION.SDK_INT >= 30 || AppStandbyBucketFetcher.findPermissionPackage(packageManager) != null) {
                    z = true;
                }
                if (!z) {
                    throw new UnsupportedOperationException("Unused App Restriction features are not available on this device");
                }
                // API 31+ opens the app's details page; older versions use the auto-revoke action,
                // pinned below API 30 to the package found above.
                Intent data = Build.VERSION.SDK_INT >= 31 ? new Intent("android.settings.APPLICATION_DETAILS_SETTINGS").setData(Uri.fromParts("package", packageName, null)) : new Intent("android.intent.action.AUTO_REVOKE_PERMISSIONS").setData(Uri.fromParts("package", packageName, null));
                if (Build.VERSION.SDK_INT < 30) {
                    String findPermissionPackage = AppStandbyBucketFetcher.findPermissionPackage(context.getPackageManager());
                    Objects.requireNonNull(findPermissionPackage);
                    data = data.setPackage(findPermissionPackage);
                }
                return startActivitySafely(data);
            default:
                Check.logError("Unknown target: ".concat(str));
                return false;
        }
    }

    /**
     * Both RECEIVE_SMS and READ_SMS must be granted, where 0 is the library's granted value; one
     * missing permission gives false.
     */
    public boolean hasSmsPermissions() {
        List listOf = CollectionUtils.listOf(new String[]{"android.permission.RECEIVE_SMS", "android.permission.READ_SMS"});
        if (!listOf.isEmpty()) {
            Iterator it = listOf.iterator();
            while (it.hasNext()) {
                if (PermissionUtils.checkSelfPermission((Context) this.context, (String) it.next()) != 0) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Variant 0 unregisters from both channels and removes the graph listener only if a sink had
     * installed one. Waiting permission replies are emptied from the list before any is answered,
     * each with the current grant and blocked false. Other variants also stop capture and force
     * the keep-awake release.
     */
    public void detach() {
        switch (this.variant) {
            case 0:
                ((MethodChannel) this.methodChannel).setMethodCallHandler(null);
                ((EventChannel) this.eventChannel).setStreamHandler(null);
                if (((EventSink) this.eventSink) != null) {
                    getSettings().listener = null;
                }
                this.eventSink = null;
                Iterable arrayList = CollectionUtils.toList((ArrayList) this.pending);
                ((ArrayList) this.pending).clear();
                Iterator it = arrayList.iterator();
                while (it.hasNext()) {
                    ((MethodResult) it.next()).success(MapUtils.mapOf(new Pair[]{new Pair("granted", Boolean.valueOf(hasSmsPermissions())), new Pair("blocked", Boolean.FALSE)}));
                }
                return;
            case 1:
            case 2:
            default:
                ((MethodChannel) this.methodChannel).setMethodCallHandler(null);
                ((EventChannel) this.eventChannel).setStreamHandler(null);
                this.eventSink = null;
                stopCapture();
                ((KeepScreenOnController) this.context).releaseKeepAwake("audio", true);
                // Each registration is cleared only while it still names this instance, so a newer
                // instance's registration survives.
                Pair categoryRule = VoiceRegistry.captureRegistration;

                Object first;
                if (categoryRule != null) {
                    first = categoryRule.first;
                } else {
                    first = null;
                }
                if (first == this) {
                    VoiceRegistry.captureRegistration = null;
                }

                Pair categoryRule2 = VoiceRegistry.activeRecognizer;
                Object first2;

                if (categoryRule2 != null) {
                    first2 = categoryRule2.first;
                } else {
                    first2 = null;
                }

                if (first2 == this) {
                    VoiceRegistry.activeRecognizer = null;
                    return;
                }
                return;
        }
    }

    /**
     * Only meaningful for variant 0, where `session` is the resolver and `context` is a Context.
     */
    public PaymentsGraph getSettings() {
        return (PaymentsGraph) ((CommandHandler) this.session).invoke((Context) this.context);
    }

    /**
     * An empty FormatContext stands in when no SMS snapshot is stored, so callers never get null.
     */
    public FormatContext getSnapshot() {
        SmsSnapshot smsSnapshot = getSettings().snapshotStore.current();
        return smsSnapshot == null ? new FormatContext() : smsSnapshot.snapshot;
    }

    /**
     * For payments, the StatusListener is also installed on the graph, so graph events can reach
     * this sink until onCancel or detach removes it.
     */
    @Override
    public void onListen(EventSink events) {
        switch (this.variant) {
            case 0:
                this.eventSink = events;
                getSettings().listener = new StatusListener(this, 2);
                return;
            default:
                this.eventSink = events;
                return;
        }
    }

    /**
     * Answers every waiting permission reply with the same map. When permission is now granted, a
     * ShutdownCallable is posted to the graph's queue; a denial queues nothing.
     */
    public void notifyPermissionStatus() {
        Map mapOf = MapUtils.mapOf(new Pair[]{new Pair("granted", Boolean.valueOf(hasSmsPermissions())), new Pair("blocked", Boolean.valueOf(isSmsPermissionBlocked()))});
        ArrayList arrayList = (ArrayList) this.pending;
        Iterable arrayList2 = CollectionUtils.toList(arrayList);
        arrayList.clear();
        Iterator it = arrayList2.iterator();
        while (it.hasNext()) {
            ((MethodResult) it.next()).success(mapOf);
        }
        if (ObjectUtils.areEqual(mapOf.get("granted"), Boolean.TRUE)) {
            getSettings().postJob(new ShutdownCallable(this, 0));
        }
    }

    /**
     * The short name must map to a package in the registry and that package must be in
     * upiPackages; any other name is logged as unknown and gives false.
     */
    public boolean openAppByName(String name) {
        String packageName = PaymentAppRegistry.packageForShortName(name);
        if (packageName != null) {
            // Only names whose package is in PaymentAppRegistry.upiPackages are launched. A package without a
            // launch intent gives false.
            if (!PaymentAppRegistry.upiPackages.contains(packageName)) {
                packageName = null;
            }
            if (packageName != null) {
                Intent launchIntent = ((Context) this.context).getPackageManager().getLaunchIntentForPackage(packageName);
                if (launchIntent == null) {
                    return false;
                }
                return startActivitySafely(launchIntent);
            }
        }
        Check.logError("Unknown app: ".concat(name));
        return false;
    }

    /**
     * Only packages known to BankApps are launched; others are logged as a warning and give false.
     */
    public boolean openAppByPackage(String packageName) {
        if (BankApps.byPackage.containsKey(packageName)) {
            Intent launchIntent = ((Context) this.context).getPackageManager().getLaunchIntentForPackage(packageName);
            if (launchIntent == null) {
                return false;
            }
            return startActivitySafely(launchIntent);
        }
        Check.warn("Unknown app: ".concat(packageName));
        return false;
    }

    /**
     * Voice calls switch on the name's hash and confirm with equals, so a name that only shares a
     * hash falls through to notImplemented.
     */
    @Override
    public void onMethodCall(CommandArgs commandArgs, MethodResult replyHandle) {
        switch (this.variant) {
            case 0:
                handlePaymentCall(commandArgs, replyHandle);
                return;
            default:
                String str = commandArgs.method;
                try {
                    switch (str.hashCode()) {
                        case -1367724422:
                            if (str.equals("cancel")) {
                                stopCapture();
                                ((MethodResult) replyHandle).success(null);
                                return;
                            }
                            break;
                        case 3540994:
                            if (str.equals("stop")) {
                                // A stop with a missing or stale session still succeeds but leaves
                                // the capture running. For example, with session 7 active, stop(6)
                                // replies null and 7 keeps recording.
                                Integer num = (Integer) commandArgs.getArgument("session");
                                int i = ((SessionIdHolder) this.session).sessionId;
                                if (num == null || num.intValue() != i) {
                                    ((MethodResult) replyHandle).success(null);
                                    return;
                                } else {
                                    stopCapture();
                                    ((MethodResult) replyHandle).success(null);
                                    return;
                                }
                            }
                            break;
                        case 109757538:
                            if (str.equals("start")) {
                                Integer num2 = (Integer) commandArgs.getArgument("session");
                                // 0 is the idle value of the session holder, so it cannot name a
                                // real session.
                                if (num2 != null && num2.intValue() != 0) {
                                    startCapture(num2.intValue(), (MethodResult) replyHandle);
                                    return;
                                }
                                ((MethodResult) replyHandle).error("bad_arguments", "start needs a session", null);
                                return;
                            }
                            break;
                    }
                    ((MethodResult) replyHandle).notImplemented();
                    return;
                } catch (RuntimeException e) {
                    Log.w("VoiceAudio", str.concat(" failed"), e);
                    stopCapture();
                    String message = e.getMessage();
                    ((MethodResult) replyHandle).error("unavailable", message, null);
                    return;
                }
        }
    }

    /**
     * Every call ends by pushing the value onto the methodChannel stack, which disposeEffects
     * later walks from the top.
     */
    public void remember(RememberedObserver value) {
        ValueStack valueStack = (ValueStack) this.audioManager;
        ObjectMap map = (ObjectMap) this.session;
        if (map.contains(value)) {
            map.add(value);
            if (!((ValueStack) this.mainHandler).contains(value) && !valueStack.contains(value)) {
                ValueStack valueStack2 = valueStack;
                Object[] objArr = valueStack2.items;
                int i = valueStack2.size;
                for (int i2 = 0; i2 < i; i2++) {
                    ((RememberedObserver) objArr[i2]).getClass();
                }
            }
            Set set = (Set) this.activity;
            if (set == null) {
                return;
            }
            set.add(null);
        }
        ((ValueStack) this.methodChannel).push(value);
    }

    /**
     * Empties the abandoning set inside a trace section; it does nothing when no set was supplied
     * or the set is already empty.
     */
    public void clearAbandons() {
        Set set = (Set) this.activity;
        if (set == null || ((Collection) set).isEmpty()) {
            return;
        }
        Trace.beginSection("Compose:abandons");
        try {
            Iterator it = set.iterator();
            while (it.hasNext()) {
                it.next();
                it.remove();
            }
        } finally {
            Trace.endSection();
        }
    }

    /**
     * Does nothing until prepare supplies a set. The methodChannel stack is walked from the last
     * entry back to the first, then the remembered stack in insertion order, each inside a trace
     * section. A throwable gets the WorkerContext and the current value attached before it is
     * rethrown.
     */
    public void disposeEffects() {
        ValueStack valueStack = (ValueStack) this.audioManager;
        ValueStack mutableVector = (ValueStack) this.methodChannel;
        Set set = (Set) this.activity;
        if (set != null) {
            if (mutableVector.size != 0) {
                Trace.beginSection("Compose:onForgotten");
                try {
                    // Newest first: with three entries the indexes visited are 2, 1 and 0.
                    for (int i = mutableVector.size - 1; -1 < i; i--) {
                        Object rememberedValue = mutableVector.items[i];
                        try {
                            if (rememberedValue instanceof RememberedObserver) {
                                set.remove(null);
                            }
                        } catch (Throwable th) {
                            WorkerContext workerContext = (WorkerContext) this.context;
                            if (workerContext != null) {
                                ComposeStackTrace.attachContext(th, new PaymentTask(2, workerContext, rememberedValue));
                            }
                            throw th;
                        }
                    }
                } finally {
                    Trace.endSection();
                }
            }
            if (valueStack.size != 0) {
                Trace.beginSection("Compose:onRemembered");
                try {
                    Set set2 = (Set) this.activity;
                    if (set2 != null) {
                        Object[] objArr = valueStack.items;
                        int i2 = valueStack.size;
                        for (int i3 = 0; i3 < i2; i3++) {
                            RememberedObserver rememberedValue2 = (RememberedObserver) objArr[i3];
                            rememberedValue2.getClass();
                            set2.remove(null);
                            try {
                                throw null;
                            } catch (Throwable th2) {
                                WorkerContext workerContext2 = (WorkerContext) this.context;
                                if (workerContext2 != null) {
                                    ComposeStackTrace.attachContext(th2, new PaymentTask(2, workerContext2, rememberedValue2));
                                }
                                throw th2;
                            }
                        }
                        return;
                    }
                } finally {
                    Trace.endSection();
                }
            }
        }
    }

    /**
     * For payments, the graph listener is removed along with the sink, so graph events stop until
     * the next onListen.
     */
    @Override
    public void onCancel() {
        switch (this.variant) {
            case 0:
                this.eventSink = null;
                getSettings().listener = null;
                return;
            default:
                this.eventSink = null;
                return;
        }
    }

    /**
     * Variant 1 only: the other variants hold non-stack objects in these fields, so the casts
     * would throw. mainHandler is pointed back at the remembering stack, restoring the alias made
     * by the constructor.
     */
    public void clear() {
        this.activity = null;
        this.context = null;
        ValueStack remembering = (ValueStack) this.audioManager;
        remembering.clear();
        ((ObjectMap) this.session).clear();
        this.mainHandler = remembering;
        ((ValueStack) this.methodChannel).clear();
        ((ValueStack) this.eventChannel).clear();
        this.eventSink = null;
        this.pending = null;
    }

    /**
     * Order matters: clear nulls `activity` and `context`, so the new set and worker context must
     * be assigned after it.
     */
    public void prepare(Set abandoning, WorkerContext workerContext) {
        clear();
        this.activity = abandoning;
        this.context = workerContext;
    }

    /**
     * Opens the system prompt for this package; true only means the prompt started.
     */
    public boolean requestBatteryExemption() {
        return startActivitySafely(new Intent("android.settings.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS",
                Uri.parse("package:" + ((Context) this.context).getPackageName())));
    }

    /**
     * Replies at once when permission is already granted or no launcher exists. Otherwise the
     * reply is queued, and only the first queued reply starts a request, so two quick calls share
     * one dialog.
     */
    public void requestSmsPermission(MethodResult result) {
        ArrayList pendingReplies = (ArrayList) this.pending;
        if (hasSmsPermissions()) {
            result.success(MapUtils.mapOf(new Pair[]{new Pair("granted", Boolean.TRUE), new Pair("blocked", Boolean.FALSE)}));
            return;
        }
        ActivityResultLauncher launcher = (ActivityResultLauncher) this.audioManager;
        if (launcher == null) {
            result.success(MapUtils.mapOf(new Pair[]{new Pair("granted", Boolean.FALSE), new Pair("blocked", Boolean.valueOf(isSmsPermissionBlocked()))}));
            return;
        }
        pendingReplies.add(result);
        // A request is already in flight; this reply is answered with it.
        if (pendingReplies.size() > 1) {
            return;
        }
        try {
            ((Context) this.context).getSharedPreferences("payments_channel", Context.MODE_PRIVATE).edit().putBoolean("smsAsked", true).apply();
            launcher.launch(new String[]{"android.permission.RECEIVE_SMS", "android.permission.READ_SMS"});
        } catch (RuntimeException e) {
            // When the launch throws, every queued reply is answered with the current status, so
            // no caller waits forever.
            notifyPermissionStatus();
        }
    }

    /**
     * Stops any previous capture first, so at most one CaptureSession exists. Each failure path
     * replies once with an error code: permission, unavailable or busy. Success stores the session
     * and replies true.
     */
    public void startCapture(int sessionId, MethodResult result) {
        stopCapture();
        if (PermissionUtils.checkSelfPermission((MainActivity) this.activity, "android.permission.RECORD_AUDIO") == 0) {
            // An active recognizer registered in VoiceRegistry gets its tracker invoked before
            // recording begins.
            Pair capture = VoiceRegistry.activeRecognizer;
            if (capture != null) {
                RecognitionTracker owner = (RecognitionTracker) capture.second;
                if (owner != null) {
                    owner.invoke();
                }
            }
            // Rate and format must match the AudioRecord arguments below; a result of 0 or less is
            // an error code meaning the format cannot be recorded.
            int minBufferSize = AudioRecord.getMinBufferSize(16000, 16, 2);
            Integer bufferSize;
            if (minBufferSize <= 0) {
                bufferSize = null;
            } else {
                // The buffer is twice the minimum, but at least 6400 bytes. For example, a minimum
                // of 1280 gives max(2560, 6400) = 6400, and 4096 gives 8192.
                bufferSize = Math.max(minBufferSize * 2, 6400);
            }
            if (bufferSize == null) {
                result.error("unavailable", "16 kHz PCM can't be recorded", null);
                return;
            }
            AudioRecord record;
            try {
                record = new AudioRecord(6, 16000, 16, 2, bufferSize.intValue());
            } catch (SecurityException e) {
                result.error("permission", e.getMessage(), null);
                return;
            } catch (RuntimeException e) {
                Log.w("VoiceAudio", "No recorder", e);
                result.error("unavailable", e.getMessage(), null);
                return;
            }
            // A recorder not in the initialized state is released at once so the microphone isn't
            // held.
            if (record.getState() != 1) {
                record.release();
                result.error("unavailable", "The recorder didn't initialise", null);
                return;
            }
            VoiceAudioFocus focus = new VoiceAudioFocus(this);
            // Focus is requested before recording and abandoned again on every path that doesn't
            // start.
            focus.requestAudioFocus();
            boolean started;
            try {
                record.startRecording();
                // Recording counts as started only when the recorder reports the recording state;
                // otherwise another client is assumed to hold the microphone.
                started = record.getRecordingState() == 3;
            } catch (IllegalStateException e) {
                Log.w("VoiceAudio", "startRecording failed", e);
                started = false;
            }
            if (started) {
                ((SessionIdHolder) this.session).sessionId = sessionId;
                KeepScreenOnController keepAwake = (KeepScreenOnController) this.context;
                keepAwake.activeKeys.add("audio");
                // Cancels a scheduled keep-awake release left over from an earlier stop.
                keepAwake.handlerHolder.handler.removeCallbacks(keepAwake.releaseTask);
                keepAwake.setKeepScreenOn(true);
                CaptureSession captureSession = new CaptureSession(this, sessionId, record, focus);
                captureSession.start();
                this.pending = captureSession;
                result.success(Boolean.TRUE);
                return;
            }
            try {
                record.stop();
            } catch (IllegalStateException ignored) {
            }
            record.release();
            focus.abandonAudioFocus();
            result.error("busy", "The microphone is in use", null);
            return;
        }
        result.error("permission", "RECORD_AUDIO is not granted", null);
    }

    /**
     * Does nothing when no capture runs. The session and id are cleared first, so capture-end
     * reports for this id are ignored from then on. The method then detaches listeners, stops the
     * recorder and waits up to 500 ms for the read thread.
     */
    public void stopCapture() {
        CaptureSession captureSession = (CaptureSession) this.pending;
        if (captureSession != null) {
            this.pending = null;
            ((SessionIdHolder) this.session).sessionId = 0;
            captureSession.stopping = true;
            try {
                captureSession.recorder.removeOnRoutingChangedListener(captureSession.routingListener);
            } catch (RuntimeException e) {
                Log.w("VoiceAudio", "Removing the routing listener failed", e);
            }
            if (Build.VERSION.SDK_INT >= 29) {
                RecordingCallback recordingCallback = captureSession.recordingCallback;
                if (recordingCallback != null) {
                    captureSession.recordingCallback = null;
                    try {
                        AudioManager audioManager = (AudioManager) captureSession.owner.audioManager;
                        if (audioManager != null) {
                            audioManager.unregisterAudioRecordingCallback(recordingCallback);
                        }
                    } catch (RuntimeException e2) {
                        Log.w("VoiceAudio", "Removing the recording callback failed", e2);
                    }
                }
            }
            try {
                captureSession.recorder.stop();
            } catch (RuntimeException unused) {
            }
            boolean z;

            try {
                Thread thread = captureSession.readThread;
                thread.join(500L);
                // True only when the read thread finished within the wait; the recorder is
                // released here only in that case.
                z = !thread.isAlive();
            } catch (InterruptedException unused2) {
                // The interrupt flag is restored so callers still see it.
                Thread.currentThread().interrupt();
                z = false;
            }
            if (!z) {
                // The read thread releases the recorder itself once it finishes.
                synchronized (captureSession.lock) {
                    if (captureSession.readerDone) {
                        captureSession.recorder.release();
                    } else {
                        captureSession.stopRequested = true;
                    }
                }
                z = false;
            } else {
                try {
                    captureSession.recorder.release();
                } catch (RuntimeException unused3) {
                    z = false;
                }
            }
            if (!z) {
                Log.w("VoiceAudio", "The read thread didn't stop in time");
            }
            // Released with false here, while detach passes true.
            captureSession.focus.abandonAudioFocus();
            ((KeepScreenOnController) this.context).releaseKeepAwake("audio", false);
        }
    }

    /**
     * Variant 1: the stacks start with room for 16 entries, and mainHandler shares the remembered
     * stack.
     */
    public EventTarget() {
        this.variant = 1;
        this.audioManager = new ValueStack(new RememberedObserver[16]);
        this.session = new ObjectMap();
        this.mainHandler = this.audioManager;
        this.methodChannel = new ValueStack(new Object[16]);
        this.eventChannel = new ValueStack(new ResultBlock[16]);
    }
}
