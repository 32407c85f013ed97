/*
 * Serves the calls start, stop, cancel, status, requestPermission and languages that arrive
 * through the channel, and sends recognizer events back with invokeMethod. startListening sets the
 * session and builds a fresh recognizer. releaseRecognizer resets the session to 0, so sendEvent
 * drops anything an old listener still reports. The "recognizer" keep-awake key is taken when
 * listening starts and dropped on cancel or dispose. The constructor registers this instance in
 * VoiceRegistry.activeRecognizer, and dispose clears that entry only while it still points here.
 * Permission calls wait in a list until flushPermissionRequests answers them all.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.speech.SpeechRecognizer;
import android.util.Log;

import dev.vicky.moneytracker.MainActivity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Wraps an android.speech.SpeechRecognizer behind the "moneytracker/voice" channel.
 * There is one recognizer, and each start is tagged with a session number;
 * events of a session that is no longer current are dropped.
 */
public final class VoiceRecognizer implements CallHandler {
    /**
     * Null whenever nothing is listening; releaseRecognizer clears it before cancelling and
     * destroying the old one.
     */
    public SpeechRecognizer recognizer;
    /**
     * Zero means no live session; startListening sets it to the request's session before the
     * recognizer is created.
     */
    public int session;
    public final MainActivity activity;
    public final ActivityResultLauncher permissionLauncher;
    public final KeepScreenOnController activeFeatures;
    public final MethodChannel channel;
    public final Handler mainHandler;
    /**
     * Results of requestPermission calls still waiting for the RECORD_AUDIO prompt; each is
     * answered once, by flushPermissionRequests.
     */
    public final ArrayList<MethodResult> pendingPermissionRequests;
    public final VoiceMuteController muteController;

    public VoiceRecognizer(
            MainActivity activity,
            BinaryMessenger messenger,
            ActivityResultLauncher permissionLauncher,
            KeepScreenOnController activeFeatures) {
        this.activity = activity;
        this.permissionLauncher = permissionLauncher;
        this.activeFeatures = activeFeatures;
        MethodChannel channel = new MethodChannel(messenger, "moneytracker/voice");
        channel.setMethodCallHandler(this);
        this.channel = channel;
        // Bound to the main looper, so the language timeout, the unsupported-device status and the
        // mute controller's tasks all run on the main thread.
        mainHandler = new Handler(Looper.getMainLooper());
        pendingPermissionRequests = new ArrayList<>();
        muteController = new VoiceMuteController(activity, mainHandler);
        RecognitionTracker tracker = new RecognitionTracker(14, this);
        // Overwrites any earlier registration; dispose removes it only if the registered first
        // element is still this instance.
        VoiceRegistry.activeRecognizer = new Pair(this, tracker);
    }

    /**
     * A null bundle or a missing "results_recognition" list gives an empty texts list; a missing
     * "confidence_scores" array leaves "scores" null instead of empty. Scores are widened from
     * float to Double, so 0.9f arrives as about 0.8999999761581421.
     */
    public static final Map parseResults(VoiceRecognizer voiceRecognizer, Bundle results) {
        ArrayList scores = null;
        Object texts;
        if (results != null) {
            texts = results.getStringArrayList("results_recognition");
        } else {
            texts = null;
        }
        if (texts == null) {
            texts = EmptyLists.INSTANCE;
        }

        float[] confidences;
        if (results != null) {
            confidences = results.getFloatArray("confidence_scores");
        } else {
            confidences = null;
        }

        Pair textsEntry = new Pair("texts", texts);
        if (confidences != null) {
            scores = new ArrayList<>(confidences.length);
            int length = confidences.length;
            for (int index = 0; index < length; index++) {
                scores.add(Double.valueOf(confidences[index]));
            }
        }
        return MapUtils.mapOf(textsEntry, new Pair("scores", scores));
    }

    /**
     * All four keys share the one empty list instance.
     */
    public static Map emptyLanguages() {
        EmptyLists empty = EmptyLists.INSTANCE;
        return MapUtils.mapOf(new Pair("online", empty), new Pair("installed", empty),
                new Pair("supported", empty), new Pair("pending", empty));
    }

    /**
     * Detaching the handler first stops new calls from reaching this instance while it is torn
     * down. Waiting permission calls are answered false.
     */
    public final void dispose() {
        this.channel.setMethodCallHandler(null);
        this.releaseRecognizer();
        this.activeFeatures.releaseKeepAwake("recognizer", true);
        this.flushPermissionRequests(false);
        Pair speaker = VoiceRegistry.captureRegistration;
        if ((speaker != null ? speaker.first : null) == this) {
            VoiceRegistry.captureRegistration = null;
        }

        Pair current = VoiceRegistry.activeRecognizer;
        if ((current != null ? current.first : null) == this) {
            VoiceRegistry.activeRecognizer = null;
        }
    }

    public final boolean hasRecordPermission() {
        // checkSelfPermission returns 0 (PERMISSION_GRANTED) only when the permission is held.
        return PermissionUtils.checkSelfPermission(this.activity, "android.permission.RECORD_AUDIO") == 0;
    }

    /**
     * Activating also removes the controller's pending release task from its handler, so a release
     * scheduled earlier cannot turn keep-screen-on off during the new session.
     */
    public final void setRecognizerActive(boolean active) {
        KeepScreenOnController features = this.activeFeatures;
        if (active) {
            features.activeKeys.add("recognizer");
            HandlerHolder holder = features.handlerHolder;
            IndexedRunnable releaseTask = features.releaseTask;
            holder.handler.removeCallbacks(releaseTask);
            features.setKeepScreenOn(true);
            return;
        }
        features.releaseKeepAwake("recognizer", false);
    }

    /**
     * Answers through answer, which is reached from three places: the 3000 ms delayed respondOnce,
     * finish, and the support callback. Below SDK 33, where checkRecognitionSupport does not
     * exist, finish runs at once. Failing to create a recognizer also ends in finish.
     */
    public final void checkLanguages(boolean asksOnDevice, MethodResult result) {
        BooleanHolder parsed = new BooleanHolder();
        Holder speech = new Holder();
        RecognitionTracker ask = new RecognitionTracker(15, speech);
        NetworkConstraintHandler answer = new NetworkConstraintHandler(12, parsed, result);
        TimeoutRunnable respondOnce = new TimeoutRunnable(ask, answer, this);
        this.mainHandler.postDelayed(respondOnce, 3000L);
        PaymentTask finish = new PaymentTask(18, this, answer);
        int sdk = Build.VERSION.SDK_INT;
        if (sdk < 33) {
            finish.get();
            return;
        }

        MainActivity activity = this.activity;
        SpeechRecognizer checker;
        created: {
            RuntimeException e;
            // The labelled block lets a created on-device checker skip the default one. If
            // on-device was asked for but is not available, control falls through and the default
            // recognizer is created instead.
            if (asksOnDevice && sdk >= 31) {
                try {
                    if (this.isOnDeviceAvailable()) {
                        checker = SpeechRecognizer.createOnDeviceSpeechRecognizer(activity);
                        break created;
                    }
                } catch (RuntimeException failure) {
                    e = failure;
                    Log.w("VoiceRecognizer", "No recognizer to ask for languages", e);
                    finish.get();
                    return;
                }
            }

            try {
                checker = SpeechRecognizer.createSpeechRecognizer(activity);
            } catch (RuntimeException failure) {
                e = failure;
                Log.w("VoiceRecognizer", "No recognizer to ask for languages", e);
                finish.get();
                return;
            }
        }

        // Stored in the holder that ask was built over, so ask can reach the checker later.
        speech.value = checker;
        Intent intent = (new Intent("android.speech.action.RECOGNIZE_SPEECH"))
                .putExtra("android.speech.extra.LANGUAGE_MODEL", "free_form");
        HandlerExecutor executor = new HandlerExecutor(this);
        try {
            checker.checkRecognitionSupport(
                    intent,
                    executor,
                    new SpeechSupportCallback(ask, finish, answer));
        } catch (RuntimeException se) {
            Log.w("VoiceRecognizer", "checkRecognitionSupport failed", se);
            ask.invoke();
            finish.get();
        }
    }

    public final boolean isOnDeviceAvailable() {
        // The short circuit keeps isOnDeviceRecognitionAvailable, which exists from SDK 31, from
        // being called on older devices.
        return Build.VERSION.SDK_INT >= 31 && SpeechRecognizer.isOnDeviceRecognitionAvailable(this.activity);
    }

    public final void flushPermissionRequests(boolean granted) {
        // A waiting call gets true only if the caller reports a grant and the permission is
        // actually held now.
        boolean allowed = granted && this.hasRecordPermission();
        ArrayList<MethodResult> requests = this.pendingPermissionRequests;
        // The list is copied and cleared before answering. A success callback that queues a new
        // request then starts a new round and is not answered here or mid-iteration.
        Iterable waiting = CollectionUtils.toList(requests);
        requests.clear();
        for (MethodResult request : (Iterable<MethodResult>) waiting) {
            request.success(allowed);
        }
    }

    public final void releaseRecognizer() {
        // Zeroing the session before anything else makes sendEvent drop every later event from the
        // old recognizer.
        this.session = 0;
        this.muteController.restoreMutedStreams();
        SpeechRecognizer r = this.recognizer;
        if (r != null) {
            // The field is cleared before cancel and destroy. Each call is wrapped on its own, so
            // destroy still runs when cancel throws.
            this.recognizer = null;
            try {
                r.cancel();
            } catch (RuntimeException e) {
                Log.w("VoiceRecognizer", "cancel failed", e);
            }

            try {
                r.destroy();
            } catch (RuntimeException e) {
                Log.w("VoiceRecognizer", "destroy failed", e);
            }
        }
    }

    /**
     * Builds an ordered map with session and type first, then the fields. For example, session 3,
     * type "result" and fields {texts: [...]} give {session: 3, type: "result", texts: [...]}. A
     * field named session or type would overwrite the header value.
     */
    public final void sendEvent(int session, String type, Map fields) {
        // Events of a session that is no longer current are dropped.
        if (session != this.session) {
            return;
        }
        Integer sessionId = session;
        Pair sessionEntry = new Pair("session", sessionId);
        Pair typeEntry = new Pair("type", type);
        Map header = MapUtils.mapOf(new Pair[]{sessionEntry, typeEntry});
        LinkedHashMap event = new LinkedHashMap(header);
        event.putAll(fields);
        this.channel.invokeMethod("event", event, null);
    }

    public final void startListening(StartRequest request) {
        Pair speaker = VoiceRegistry.captureRegistration;
        // Before starting, any registered capture is stopped by invoking its second element.
        if (speaker != null) {
            RecognitionTracker stop = (RecognitionTracker) speaker.second;
            if (stop != null) {
                stop.invoke();
            }
        }

        this.releaseRecognizer();
        this.setRecognizerActive(true);
        final int id = request.session;
        final boolean offline = request.onDevice;
        // The session is set before the early return below, so the StatusRunnable posted for an
        // unavailable on-device recognizer belongs to the current session and is not dropped.
        this.session = id;
        if (offline && !isOnDeviceAvailable()) {
            StatusRunnable statusRunnable = new StatusRunnable(this, id, 0);
            this.mainHandler.post(statusRunnable);
            return;
        }

        Context context = this.activity;
        SpeechRecognizer recognizer;
        // An offline request only reaches this point after isOnDeviceAvailable passed, which
        // already implies SDK 31 or later.
        if (offline && Build.VERSION.SDK_INT >= 31) {
            recognizer = SpeechRecognizer.createOnDeviceSpeechRecognizer(context);
        } else {
            recognizer = SpeechRecognizer.createSpeechRecognizer(context);
        }

        recognizer.setRecognitionListener(new SpeechEventListener(this, id));
        this.recognizer = recognizer;
        // Previously muted streams are restored first. Then the first stream type is muted only if
        // it is not muted already. The updated list is committed to the "muted" preference
        // synchronously, before the volume change. -100 is AudioManager.ADJUST_MUTE, and flag 0
        // shows no volume UI.
        if (request.muteSounds) {
            VoiceMuteController muter = this.muteController;
            SharedPreferences preferences = (SharedPreferences) muter.preferences;
            ArrayList stillMuted = (ArrayList) muter.mutedStreams;
            muter.restoreMutedStreams();
            AudioManager manager = (AudioManager) muter.audioManager;
            if (manager != null) {
                int stream = VoiceMuteController.streamTypes[0];
                try {
                    if (!manager.isStreamMute(stream)) {
                        preferences.edit().putString("muted",
                                CollectionUtils.joinToString(CollectionUtils.plus(stillMuted, stream), ",", null, null, null, 62))
                                .commit();
                        manager.adjustStreamVolume(stream, -100, 0);
                        stillMuted.add(Integer.valueOf(stream));
                    }
                } catch (RuntimeException e) {
                    // A stream that cannot be muted is left as it is.
                }

                // Unmuting is scheduled 1500 ms later while any stream is recorded as muted;
                // otherwise the stale "muted" preference is removed.
                if (!stillMuted.isEmpty()) {
                    ((Handler) muter.handler).postDelayed((IntTask) muter.unmuteTask, 1500L);
                } else {
                    preferences.edit().remove("muted").apply();
                }
            }
        }

        Intent intent = new Intent("android.speech.action.RECOGNIZE_SPEECH");
        intent.putExtra("android.speech.extra.LANGUAGE_MODEL", "free_form");
        intent.putExtra("calling_package", context.getPackageName());
        // Partial results are requested on every session, alongside the final ones.
        intent.putExtra("android.speech.extra.PARTIAL_RESULTS", true);
        int maxResults = request.maxResults;
        Collection biasingStrings = request.biasingStrings;
        intent.putExtra("android.speech.extra.MAX_RESULTS", maxResults);
        String language = request.language;
        if (language != null) {
            // The same tag is given as both the language and the language preference; with no
            // language the device default applies.
            intent.putExtra("android.speech.extra.LANGUAGE", language);
            intent.putExtra("android.speech.extra.LANGUAGE_PREFERENCE", language);
        }

        if (offline) {
            intent.putExtra("android.speech.extra.PREFER_OFFLINE", true);
        }

        intent.putExtra(
                "android.speech.extras.SPEECH_INPUT_COMPLETE_SILENCE_LENGTH_MILLIS",
                request.silenceMillis);
        // From SDK 33 the segmented, formatting and biasing extras are added. biasingStrings must
        // not be null here, since isEmpty is called on it.
        if (Build.VERSION.SDK_INT >= 33) {
            if (request.segmented) {
                intent.putExtra(
                        "android.speech.extra.SEGMENTED_SESSION",
                        "android.speech.extras.SPEECH_INPUT_COMPLETE_SILENCE_LENGTH_MILLIS");
            }

            if (request.formatting) {
                intent.putExtra("android.speech.extra.ENABLE_FORMATTING", "quality");
                intent.putExtra(
                        "android.speech.extra.HIDE_PARTIAL_TRAILING_PUNCTUATION", true);
            }

            if (!biasingStrings.isEmpty()) {
                intent.putStringArrayListExtra(
                        "android.speech.extra.BIASING_STRINGS", new ArrayList<>(biasingStrings));
            }
        }

        recognizer.startListening(intent);
    }

    public final Map getStatus() {
        // Five entries: general availability, on-device availability, permission, SDK level and
        // the default locale as a BCP 47 tag.
        Pair[] args = new Pair[]{
                new Pair("available", SpeechRecognizer.isRecognitionAvailable(this.activity)),
                new Pair("onDevice", this.isOnDeviceAvailable()),
                new Pair("permission", this.hasRecordPermission()),
                new Pair("sdk", Build.VERSION.SDK_INT),
                new Pair("locale", Locale.getDefault().toLanguageTag())
        };
        return MapUtils.mapOf(args);
    }

    @Override
    public final void onMethodCall(CommandArgs methodCall, MethodResult result) {
        String method = methodCall.method;
        try {
            switch (method) {
                case "cancel": {
                    Integer requested = (Integer) methodCall.getArgument("session");
                    if (requested != null) {
                        int current = this.session;
                        // With a session argument, the recognizer is released only when it matches
                        // or nothing is live (session 0). For example, cancel for 4 while session
                        // 5 runs does nothing but still succeeds. Without an argument it always
                        // releases.
                        if (requested.intValue() == current || this.session == 0) {
                            this.releaseRecognizer();
                            this.setRecognizerActive(false);
                        }
                    } else {
                        this.releaseRecognizer();
                        this.setRecognizerActive(false);
                    }
                    ((MethodResult) result).success(null);
                    return;
                }
                case "status": {
                    Map status = this.getStatus();
                    ((MethodResult) result).success(status);
                    return;
                }
                case "stop": {
                    Integer requested = (Integer) methodCall.getArgument("session");
                    int current = this.session;
                    // A missing or stale session is ignored. stopListening ends audio capture but
                    // lets the recognizer still deliver its results, unlike cancel.
                    if (requested != null && requested.intValue() == current) {
                        SpeechRecognizer active = this.recognizer;
                        if (active != null) {
                            active.stopListening();
                        }
                    }
                    ((MethodResult) result).success(null);
                    return;
                }
                case "start": {
                    Object args = methodCall.arguments;
                    Map map;
                    if (args instanceof Map) {
                        map = (Map) args;
                    } else {
                        map = null;
                    }
                    // Arguments that are not a map are replaced by EmptyArgs. A null parse, for
                    // missing session data, becomes a "bad_arguments" error.
                    StartRequest request = StartRequestParser.parse(map == null ? EmptyArgs.INSTANCE : map, Build.VERSION.SDK_INT);
                    if (request == null) {
                        ((MethodResult) result).error("bad_arguments", "start needs a session", null);
                        return;
                    }
                    this.startListening(request);
                    ((MethodResult) result).success(null);
                    return;
                }
                case "requestPermission": {
                    MethodResult reply = (MethodResult) result;
                    ArrayList<MethodResult> requests = this.pendingPermissionRequests;
                    // Already granted answers true at once; otherwise the result waits in the list
                    // for flushPermissionRequests.
                    if (this.hasRecordPermission()) {
                        reply.success(Boolean.TRUE);
                    } else {
                        requests.add(reply);
                        // Only the first waiting request launches the system prompt.
                        if (requests.size() <= 1) {
                            try {
                                this.permissionLauncher.launch("android.permission.RECORD_AUDIO");
                            } catch (RuntimeException e) {
                                Log.w("VoiceRecognizer", "Asking for RECORD_AUDIO failed", e);
                                // If the prompt cannot be launched, every waiting call is answered
                                // now with the current permission state.
                                this.flushPermissionRequests(this.hasRecordPermission());
                            }
                        }
                    }
                    return;
                }
                case "languages":
                    // On-device is chosen only for an argument exactly equal to Boolean.TRUE; null
                    // or any other value means false.
                    this.checkLanguages(ObjectUtils.areEqual(methodCall.getArgument("onDevice"), Boolean.TRUE), (MethodResult) result);
                    return;
                default:
                    break;
            }
            ((MethodResult) result).notImplemented();
        } catch (RuntimeException e) {
            Log.w("VoiceRecognizer", method.concat(" failed"), e);
            String message = e.getMessage();
            ((MethodResult) result).error("native_error", message, null);
        }
    }
}
