/*
 * Drives MainActivity's two voice channels under Robolectric by sending method calls through the
 * engine's messenger, then reading both the replies and every message the host sent back. start
 * must run first in each test, because reply and sent both use the messenger it stores. Recognizer
 * callbacks, the microphone source and recording configurations are faked through Robolectric
 * shadows. The main looper is idled by hand so that replies, events and delayed work posted to it
 * have run before an assertion reads them. Timed behaviour is checked by advancing the looper
 * clock rather than by waiting.
 */
package dev.vicky.moneytracker;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.AudioRecordingConfiguration;
import android.os.Bundle;
import android.speech.RecognitionSupport;
import android.speech.SpeechRecognizer;
import android.view.WindowManager;
import java.util.concurrent.TimeUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAudioManager;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.util.ReflectionHelpers;
import unnamed.CaptureSession;
import unnamed.DartMessenger;

/** The voice jobs from the program's start: speech recognition (moneytracker/voice) and raw audio (moneytracker/voice_audio). */
@RunWith(RobolectricTestRunner.class)
public class VoiceChannelTest {
    /**
     * VOICE carries the recognizer calls and the "event" calls sent back, AUDIO starts and stops
     * raw capture, and PCM is the event stream that carries captured chunks; every capture test
     * subscribes to PCM before starting.
     */
    static final String VOICE = "moneytracker/voice", AUDIO = "moneytracker/voice_audio", PCM = "moneytracker/voice_audio/pcm";
    /**
     * Both fields are set by start and stay null before it, which is why tearDown checks activity
     * for null.
     */
    MainActivity activity;
    DartMessenger m;

    @After
    public void tearDown() {
        if (activity != null) activity.paymentChannel.stopCapture(); // no read thread outlives the test
    }

    void start(boolean micGranted) {
        // The grant is made on the application before the activity is built, so the activity sees
        // it from creation; with false the permission stays ungranted and requestPermission has to
        // prompt.
        if (micGranted) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.RECORD_AUDIO");
        // setup() runs the activity through create, start and resume before any call is sent.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        m = activity.engine.dartExecutor.dartMessenger;
    }

    static Map<String, Object> args(Object... kv) {
        Map<String, Object> map = new LinkedHashMap<>();
        // Reads kv as key, value, key, value; an odd count throws on the last key, and a repeated
        // key keeps its later value. Null values are allowed, which the expected events rely on,
        // e.g. "scores", null.
        for (int i = 0; i < kv.length; i += 2) map.put((String) kv[i], kv[i + 1]);
        return map;
    }

    Object reply(String channel, String method, Object arguments) {
        // The returned holder is filled when the host answers, and idling the main looper runs
        // whatever the call posted there. An answer that waits on a callback or timer still reads
        // null here, which is why the languages and permission tests call m.call directly. Answers
        // are codec envelopes read as lists: the result alone on success, and the error code first
        // on failure, e.g. "bad_arguments".
        AtomicReference<Object> r = m.call(channel, method, arguments);
        ShadowLooper.idleMainLooper();
        return r.get();
    }

    // The args of the "event" calls sent on moneytracker/voice, or the events of the pcm stream.
    List<Map> sent(String channel) {
        List<Map> out = new ArrayList<>();
        // The list is locked while it is copied, so the returned list is a snapshot that later
        // sends do not change.
        synchronized (m.sent) {
            for (Object[] s : m.sent) {
                if (!channel.equals(s[0])) continue;
                // Each record is {channel, payload}. A Map payload is a method call, and its
                // "args" are taken; a List payload is a stream envelope, and its first element is
                // the event.
                out.add(s[1] instanceof Map ? (Map) ((Map) s[1]).get("args") : (Map) ((List) s[1]).get(0));
            }
        }
        return out;
    }

    boolean screenKeptOn() {
        // The window attributes are read fresh on each call, so a later clearing of the flag is
        // seen.
        return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0;
    }

    AudioManager audio() {
        // "audio" is the AUDIO_SERVICE name; the shadowed manager records the mutes and focus
        // requests the activity makes.
        return (AudioManager) activity.getSystemService("audio");
    }

    static Bundle results(String text, float[] scores) {
        Bundle b = new Bundle();
        // These are the keys SpeechRecognizer defines for result texts and confidence scores.
        b.putStringArrayList("results_recognition", new ArrayList<>(Collections.singletonList(text)));
        // A null scores array leaves the key out; the host then reports "scores" as null, as the
        // partial event shows.
        if (scores != null) b.putFloatArray("confidence_scores", scores);
        return b;
    }

    @Test
    public void recognitionSessionSendsEventsAndEnds() {
        start(true);
        // The status reply wraps one map, which reports the granted permission and the SDK level
        // the test runs at.
        Map status = (Map) ((List) reply(VOICE, "status", null)).get(0);
        assertEquals(Boolean.TRUE, status.get("permission"));
        assertEquals(35, status.get("sdk"));

        // start answers with a null result at once. The recognizer is created during the call, so
        // getLatestSpeechRecognizer next returns this session's recognizer.
        assertEquals(Collections.singletonList(null),
            reply(VOICE, "start", args("session", 7, "language", "en-IN", "maxResults", 3, "muteSounds", true)));
        ShadowSpeechRecognizer recognizer = shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer());
        Intent intent = recognizer.getLastRecognizerIntent();
        // The language and maxResults arguments reach the recognizer intent unchanged, as its
        // extras.
        assertEquals("en-IN", intent.getStringExtra("android.speech.extra.LANGUAGE"));
        assertEquals(3, intent.getIntExtra("android.speech.extra.MAX_RESULTS", 0));
        assertTrue(screenKeptOn());
        // The beep stream is muted for the start, with a record that survives a crash.
        assertTrue(audio().isStreamMute(3));
        // The record holds the muted stream's number as text, the same stream checked just above;
        // the last test shows a leftover record being restored at startup.
        assertEquals("3", activity.getSharedPreferences("voice_quiet_start", 0).getString("muted", null));

        // Events go out in callback order (ready, partial, results), each tagged with session 7.
        recognizer.triggerOnReadyForSpeech(new Bundle());
        recognizer.triggerOnPartialResults(results("paid 250", null));
        // stop keeps the recognizer, so the final results still arrive.
        assertEquals(Collections.singletonList(null), reply(VOICE, "stop", args("session", 7)));
        assertFalse(recognizer.isDestroyed());
        recognizer.triggerOnResults(results("paid 250 to ravi", new float[]{0.5f}));
        // The looper is idled so that anything the results callback posted has run before the end
        // of the session is checked.
        ShadowLooper.idleMainLooper();
        // Ended after the results: released, sounds back, a late callback of the old session dropped.
        assertTrue(recognizer.isDestroyed());
        assertFalse(audio().isStreamMute(3));
        assertFalse(activity.getSharedPreferences("voice_quiet_start", 0).contains("muted"));
        // This error arrives after the session has ended; the expected list below has no fourth
        // event, so it is dropped.
        recognizer.triggerOnError(7);
        // The score is expected as the Double 0.5, so the Float from the Bundle is widened before
        // it is sent; a Float would not equal it.
        assertEquals(Arrays.asList(
            args("session", 7, "type", "ready"),
            args("session", 7, "type", "partial", "texts", Arrays.asList("paid 250"), "scores", null),
            args("session", 7, "type", "results", "texts", Arrays.asList("paid 250 to ravi"), "scores", Arrays.asList(0.5))),
            sent(VOICE));
        // The keep-on flag is checked only after 1.5 s of looper time, so clearing it may be
        // delayed past the end of the session.
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        assertFalse(screenKeptOn());
    }

    @Test
    public void onDeviceStartWithoutOnDeviceRecognizerEndsWithError() {
        start(true);
        // With no on-device recognizer, start still replies success but creates no recognizer, and
        // reports the failure as an error event of session 3.
        ShadowSpeechRecognizer.setIsOnDeviceRecognitionAvailable(false);
        assertEquals(Collections.singletonList(null), reply(VOICE, "start", args("session", 3, "onDevice", true)));
        assertNull(ShadowSpeechRecognizer.getLatestSpeechRecognizer());
        assertEquals(Collections.singletonList(args("session", 3, "type", "error", "code", 13, "name", "on_device_unavailable")),
            sent(VOICE));
        // A start without "session" fails in the reply itself with the bad_arguments code.
        assertEquals("bad_arguments", ((List) reply(VOICE, "start", args("language", "en-IN"))).get(0));
    }

    @Test
    public void languagesAnswerOnceFromTheSupportCheckOrItsTimeout() {
        start(true);
        // The empty answer still has all four keys, each with an empty list.
        Map empty = args("online", List.of(), "installed", List.of(), "supported", List.of(), "pending", List.of());
        // A support result with languages is the answer.
        AtomicReference<Object> found = m.call(VOICE, "languages", args("onDevice", false));
        SpeechRecognizer checker = ShadowSpeechRecognizer.getLatestSpeechRecognizer();
        // Only online languages are given; the other three lists come back empty, not missing.
        shadowOf(checker).triggerSupportResult(new RecognitionSupport.Builder().setOnlineLanguages(List.of("en-IN", "hi-IN")).build());
        ShadowLooper.idleMainLooper();
        assertEquals(Collections.singletonList(args("online", List.of("en-IN", "hi-IN"), "installed", List.of(),
            "supported", List.of(), "pending", List.of())), found.get());
        // The checker recognizer is destroyed once its answer has been sent.
        assertTrue(shadowOf(checker).isDestroyed());
        // A failed check answers empty lists at once.
        AtomicReference<Object> failed = m.call(VOICE, "languages", null);
        // A support error answers immediately with the empty lists, without waiting for the
        // timeout.
        shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerSupportError(5);
        ShadowLooper.idleMainLooper();
        assertEquals(Collections.singletonList(empty), failed.get());
        // No answer in 3 s: empty lists, and the checker is freed.
        AtomicReference<Object> silent = m.call(VOICE, "languages", null);
        SpeechRecognizer slow = ShadowSpeechRecognizer.getLatestSpeechRecognizer();
        // Trace: at 2999 ms there is still no answer; one more millisecond reaches 3000 ms and the
        // timeout answers, so the limit is exactly 3 s of looper time.
        ShadowLooper.idleMainLooper(2999, TimeUnit.MILLISECONDS);
        assertNull(silent.get());
        ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS);
        assertEquals(Collections.singletonList(empty), silent.get());
        assertTrue(shadowOf(slow).isDestroyed());
    }

    @Test
    public void requestPermissionPromptsOnceAndAnswersEveryWaitingCall() {
        start(false);
        AtomicReference<Object> first = m.call(VOICE, "requestPermission", null);
        // Both calls are made before the looper runs, so the second arrives while the first is
        // still waiting.
        AtomicReference<Object> second = m.call(VOICE, "requestPermission", null);
        ShadowLooper.idleMainLooper();
        ShadowActivity.PermissionsRequest prompt = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(new String[]{"android.permission.RECORD_AUDIO"}, prompt.requestedPermissions);
        // No call is answered until the permission result comes back.
        assertNull(first.get());
        // The grant is set before the result is delivered, so any check made while handling the
        // result sees it granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.RECORD_AUDIO");
        // Robolectric shows no dialog, so the result is delivered by hand with the prompt's own
        // request code; both waiting calls get true from this single result.
        activity.onRequestPermissionsResult(prompt.requestCode, prompt.requestedPermissions,
            new int[]{PackageManager.PERMISSION_GRANTED});
        ShadowLooper.idleMainLooper();
        assertEquals(Collections.singletonList(true), first.get());
        assertEquals(Collections.singletonList(true), second.get());
    }

    // A microphone giving numbered 100 ms chunks, 2 ms apart.
    static void feedChunks() {
        // n is a one-element array so that the anonymous source can change it; successive chunks
        // carry 1, 2, 3 in their first byte, which lets tests check order.
        int[] n = {0};
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] buffer, int offset, int size, boolean blocking) {
                try {
                    // The 2 ms sleep paces the reads; an interrupt during the sleep returns 0
                    // bytes.
                    Thread.sleep(2);
                } catch (InterruptedException e) {
                    return 0;
                }
                buffer[offset] = (byte) ++n[0];
                // Every read fills the whole requested size, so a chunk's length is whatever size
                // the host asks for (3200 bytes below).
                return size;
            }
        });
    }

    List<Map> pcmWhenAtLeast(int count) throws InterruptedException {
        // Polls up to 200 times, 10 ms apart, about 2 s in all, idling the looper each round so
        // posted events get delivered. It returns what was sent even if fewer than count arrived,
        // and the caller's assertion then fails.
        for (int i = 0; i < 200 && sent(PCM).size() < count; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        return sent(PCM);
    }

    @Test
    public void rawCaptureStreamsPcmUntilStopped() throws Exception {
        start(true);
        feedChunks();
        assertEquals(Collections.singletonList(null), reply(PCM, "listen", null));
        // A successful raw start answers true rather than null.
        assertEquals(Collections.singletonList(true), reply(AUDIO, "start", args("session", 5)));
        assertTrue(screenKeptOn());
        ShadowAudioManager shadowAudio = shadowOf(audio());
        // Starting capture makes an audio focus request.
        assertNotNull(shadowAudio.getLastAudioFocusRequest());
        List<Map> pcm = pcmWhenAtLeast(3);
        // Each PCM event names its session under "s" and its bytes under "pcm".
        assertEquals(5, pcm.get(0).get("s"));
        // The bytes as this host's JSON codec carries them: a list of numbers.
        List chunk = (List) pcm.get(0).get("pcm");
        assertEquals(3200, chunk.size());
        assertEquals(1, ((Number) chunk.get(0)).intValue());
        // The first chunk starts with 1 and the second with 2, so chunks arrive in the order they
        // were read.
        assertEquals(2, ((Number) ((List) pcm.get(1).get("pcm")).get(0)).intValue());
        // A stop for another session leaves the capture running.
        reply(AUDIO, "stop", args("session", 4));
        int before = sent(PCM).size();
        // Two more chunks after the stop for session 4 show that the capture kept running.
        assertTrue(pcmWhenAtLeast(before + 2).size() >= before + 2);
        reply(AUDIO, "stop", args("session", 5));
        int stopped = sent(PCM).size();
        Thread.sleep(50);
        ShadowLooper.idleMainLooper();
        // The count is unchanged after 50 ms and a looper idle, so nothing is sent after the
        // matching stop.
        assertEquals(stopped, sent(PCM).size());
        // Stopping also gives up the audio focus taken at start.
        assertNotNull(shadowAudio.getLastAbandonedAudioFocusRequest());
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        assertFalse(screenKeptOn());
    }

    @Test
    public void captureEndsWithErrorWhenTheSystemSilencesIt() throws Exception {
        start(true);
        feedChunks();
        reply(PCM, "listen", null);
        assertEquals(Collections.singletonList(true), reply(AUDIO, "start", args("session", 9)));
        // pending holds the running CaptureSession; its recorder's audio session id ties the fake
        // recording configuration to this capture.
        CaptureSession capture = (CaptureSession) activity.paymentChannel.pending;
        AudioRecordingConfiguration config = shadowOf(audio())
            .createActiveRecordingConfiguration(capture.recorder.getAudioSessionId(), 6, "dev.vicky.moneytracker");
        // The configuration has no public setter for the silenced state, so reflection sets the
        // field.
        ReflectionHelpers.setField(config, "mClientSilenced", true);
        // Passing true also notifies registered recording callbacks, which is how the change
        // reaches the activity.
        shadowOf(audio()).setActiveRecordingConfigurations(List.of(config), true);
        ShadowLooper.idleMainLooper();
        List<Map> events = sent(PCM);
        // The last PCM event is an error for session 9 in place of a chunk.
        assertEquals(args("s", 9, "error", "silenced"), events.get(events.size() - 1));
        assertNull(activity.paymentChannel.pending);
        // By the time the checks run, the read thread has ended and pending is cleared.
        assertFalse(capture.readThread.isAlive());
    }

    @Test
    public void recognizerAndRawCaptureTakeTheMicrophoneFromEachOther() throws Exception {
        start(true);
        feedChunks();
        reply(PCM, "listen", null);
        reply(AUDIO, "start", args("session", 4));
        // The recognizer starting ends the capture, which Dart hears as an error of its session.
        reply(VOICE, "start", args("session", 8));
        List<Map> events = sent(PCM);
        // The preempted capture's session 4 gets the error, not the recognizer's session 8.
        assertEquals(args("s", 4, "error", "preempted"), events.get(events.size() - 1));
        assertNull(activity.paymentChannel.pending);
        // A capture starting releases the recognizer, and with it the screen once the capture ends.
        ShadowSpeechRecognizer recognizer = shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer());
        // A capture start while a recognizer exists still answers true, and it destroys that
        // recognizer.
        assertEquals(Collections.singletonList(true), reply(AUDIO, "start", args("session", 5)));
        assertTrue(recognizer.isDestroyed());
        // cancel takes no session, unlike stop.
        reply(AUDIO, "cancel", null);
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        assertFalse(screenKeptOn());
    }

    @Test
    public void mutedStreamLeftByADeadProcessIsRestoredAtStart() {
        AudioManager am = (AudioManager) RuntimeEnvironment.getApplication().getSystemService("audio");
        // Mutes the stream and leaves a record before any activity exists, as a process that died
        // mid-session would. The record's second entry is not a number, yet startup still unmutes
        // the stream and removes the record.
        am.adjustStreamVolume(3, AudioManager.ADJUST_MUTE, 0);
        RuntimeEnvironment.getApplication().getSharedPreferences("voice_quiet_start", 0).edit().putString("muted", "3,x").commit();
        start(true);
        assertFalse(am.isStreamMute(3));
        assertFalse(activity.getSharedPreferences("voice_quiet_start", 0).contains("muted"));
    }
}
