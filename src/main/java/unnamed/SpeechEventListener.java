/*
 * Forwards the speech recognizer's callbacks for one session to the owning VoiceRecognizer as
 * named events tagged with the session id. Results, errors and the end of a segmented session are
 * final: each one also restores the streams the mute controller muted, then posts a StatusRunnable
 * to the owner's main handler. Ready and level events touch only the unmute timer or the throttle
 * state. Partial and segment results are forwarded without ending the session.
 */
package unnamed;

import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.speech.RecognitionListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

public final class SpeechEventListener implements RecognitionListener {
    public final VoiceRecognizer owner;
    public final int sessionId;
    /**
     * Elapsed-realtime milliseconds of the last level event sent. It starts at 0, so the first RMS
     * callback passes once 100 ms have elapsed since boot.
     */
    public long lastRmsTime;

    public SpeechEventListener(VoiceRecognizer parent,int session) {
        this.owner = parent;
        this.sessionId = session;
    }

    @Override
    public final void onBeginningOfSpeech() {
        VoiceRecognizer owner = this.owner;
        // Speech has started, so muted streams are restored before begin is reported.
        owner.muteController.restoreMutedStreams();
        owner.sendEvent(this.sessionId, "begin", EmptyArgs.INSTANCE);
    }

    /**
     * Raw audio buffers are ignored.
     */
    @Override
    public final void onBufferReceived(byte[] buffer) {
    }

    @Override
    public final void onEndOfSegmentedSession() {
        EmptyArgs args = EmptyArgs.INSTANCE;
        VoiceRecognizer owner = this.owner;
        int sessionId = this.sessionId;
        // The event goes out first; muted streams are then restored and the status runnable is
        // queued on the main thread.
        owner.sendEvent(sessionId, "sessionEnd", args);
        owner.muteController.restoreMutedStreams();
        owner.mainHandler.post(new StatusRunnable(owner, sessionId, 1));
    }

    @Override
    public final void onEndOfSpeech() {
        this.owner.sendEvent(this.sessionId, "end", EmptyArgs.INSTANCE);
    }

    @Override
    public final void onError(int error) {
        // The event map holds both the numeric code and a name. Codes 1 to 15 map to fixed names,
        // and any other code is built from unknown_ and the number. For example, error 3 sends
        // code 3 with the name audio.
        Pair codeEntry = new Pair("code", Integer.valueOf(error));
        String code;
        switch (error) {
            case 1:
                code = "network_timeout";
                break;
            case 2:
                code = "network";
                break;
            case 3:
                code = "audio";
                break;
            case 4:
                code = "server";
                break;
            case 5:
                code = "client";
                break;
            case 6:
                code = "speech_timeout";
                break;
            case 7:
                code = "no_match";
                break;
            case 8:
                code = "busy";
                break;
            case 9:
                code = "permission";
                break;
            case 10:
                code = "too_many_requests";
                break;
            case 11:
                code = "server_disconnected";
                break;
            case 12:
                code = "language_not_supported";
                break;
            case 13:
                code = "language_unavailable";
                break;
            case 14:
                code = "cannot_check_support";
                break;
            case 15:
                code = "cannot_listen_to_download_events";
                break;
            default:
                code = HashMath.concat("unknown_", error);
                break;
        }
        Map errorMap = MapUtils.mapOf(codeEntry, new Pair("name", code));
        VoiceRecognizer owner = this.owner;
        int sessionId = this.sessionId;
        owner.sendEvent(sessionId, "error", errorMap);
        owner.muteController.restoreMutedStreams();
        owner.mainHandler.post(new StatusRunnable(owner, sessionId, 1));
    }

    /**
     * Generic recognizer events are not forwarded.
     */
    @Override
    public final void onEvent(int eventType, Bundle params) {
    }

    @Override
    public final void onLanguageDetection(Bundle results) {
        // A bundle without detected_language yields a null tag, which the singleton map accepts.
        String tag = results.getString("detected_language");
        this.owner.sendEvent(this.sessionId, "language", Collections.singletonMap("tag", tag));
    }

    @Override
    public final void onPartialResults(Bundle partialResults) {
        VoiceRecognizer owner = this.owner;
        Map result = VoiceRecognizer.parseResults(owner, partialResults);
        owner.sendEvent(this.sessionId, "partial", result);
    }

    @Override
    public final void onReadyForSpeech(Bundle params) {
        VoiceRecognizer owner = this.owner;
        VoiceMuteController muteController = owner.muteController;
        IntTask unmuteTask = (IntTask) muteController.unmuteTask;
        Handler handler = (Handler) muteController.handler;
        // Only when some streams are muted, any pending unmute is cancelled and rescheduled 400 ms
        // later, so repeated ready callbacks leave a single unmute pending.
        if (!((ArrayList) muteController.mutedStreams).isEmpty()) {
            handler.removeCallbacks(unmuteTask);
            handler.postDelayed(unmuteTask, 400);
        }
        owner.sendEvent(this.sessionId, "ready", EmptyArgs.INSTANCE);
    }

    @Override
    public final void onResults(Bundle results) {
        VoiceRecognizer owner = this.owner;
        Map resultMap = VoiceRecognizer.parseResults(owner, results);
        int sessionId = this.sessionId;
        owner.sendEvent(sessionId, "results", resultMap);
        // Same ending as onError: restore streams, then post the status runnable.
        owner.muteController.restoreMutedStreams();
        owner.mainHandler.post(new StatusRunnable(owner, sessionId, 1));
    }

    @Override
    public final void onRmsChanged(float rmsdB) {
        long currentTime = SystemClock.elapsedRealtime();
        // Report level changes at most once every 100 ms
        if (currentTime - this.lastRmsTime < 100) {
            return;
        }
        // Example: with callbacks at 1000, 1050 and 1120 ms, 1000 is sent, 1050 is dropped because
        // 50 is under 100, and 1120 is sent because 120 ms have passed since 1000.
        this.lastRmsTime = currentTime;
        Map rmsMap = Collections.singletonMap("rms", (double) rmsdB);
        this.owner.sendEvent(this.sessionId, "level", rmsMap);
    }

    @Override
    public final void onSegmentResults(Bundle results) {
        VoiceRecognizer owner = this.owner;
        Map resultMap = VoiceRecognizer.parseResults(owner, results);
        owner.sendEvent(this.sessionId, "segment", resultMap);
    }
}
