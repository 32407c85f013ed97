package unnamed;

import android.media.AudioManager;
import android.media.AudioRecord;
import android.os.Build;
import android.os.Handler;

import java.util.Arrays;

/**
 * One raw-capture session of the voice_audio channel: a thread reads 16-bit PCM and each chunk goes
 * to the pcm event sink on the main thread as {s, pcm}. A read error, a lost input route or the
 * system silencing the recorder ends the session through EventTarget.onCaptureEnded$instantChannel.
 * stopCapture tears it down; whichever of it and the reader finishes last releases the recorder.
 */
public final class CaptureSession {
    public final EventTarget owner;
    public final int sessionId;
    public final AudioRecord recorder;
    public final VoiceAudioFocus focus;
    public final Object lock = new Object();
    public final AudioRecord.OnRoutingChangedListener routingListener;
    public RecordingCallback recordingCallback;
    public Thread readThread;
    public volatile boolean stopping;
    // Both guarded by lock.
    public boolean readerDone;
    public boolean stopRequested;

    public CaptureSession(EventTarget owner, int sessionId, AudioRecord recorder, VoiceAudioFocus focus) {
        this.owner = owner;
        this.sessionId = sessionId;
        this.recorder = recorder;
        this.focus = focus;
        this.routingListener = router -> {
            if (router.getRoutedDevice() == null) {
                end("input_lost");
            }
        };
    }

    public void start() {
        Handler main = (Handler) owner.mainHandler;
        recorder.addOnRoutingChangedListener(routingListener, main);
        AudioManager audioManager = (AudioManager) owner.audioManager;
        if (Build.VERSION.SDK_INT >= 29 && audioManager != null) {
            recordingCallback = new RecordingCallback(this);
            audioManager.registerAudioRecordingCallback(recordingCallback, main);
        }
        readThread = new Thread(this::readLoop, "voice-audio-" + sessionId);
        readThread.start();
    }

    // Reports the end on the main thread; a session already stopped or replaced is ignored there.
    public void end(String reason) {
        if (stopping) {
            return;
        }
        ((Handler) owner.mainHandler).post(() -> EventTarget.onCaptureEnded$instantChannel(owner, sessionId, reason));
    }

    void readLoop() {
        // 3200 bytes is 100 ms at 16 kHz mono 16-bit.
        byte[] buffer = new byte[3200];
        Handler main = (Handler) owner.mainHandler;
        try {
            while (!stopping) {
                int read = recorder.read(buffer, 0, buffer.length);
                if (read < 0) {
                    end("read_error_" + read);
                    break;
                }
                if (read == 0) {
                    continue;
                }
                byte[] chunk = Arrays.copyOf(buffer, read);
                main.post(() -> {
                    EventSink sink = (EventSink) owner.eventSink;
                    if (!stopping && sink != null) {
                        sink.send(MapUtils.mapOf(new Pair("s", Integer.valueOf(sessionId)), new Pair("pcm", chunk)));
                    }
                });
            }
        } catch (RuntimeException e) {
            end("read_failed");
        } finally {
            synchronized (lock) {
                readerDone = true;
                if (stopRequested) {
                    recorder.release();
                }
            }
        }
    }
}
