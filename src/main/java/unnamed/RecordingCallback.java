package unnamed;

import android.media.AudioManager;
import android.media.AudioRecordingConfiguration;

import java.util.List;

// Ends a capture session when the system silences its recorder (another app took the microphone; API 29+).
public final class RecordingCallback extends AudioManager.AudioRecordingCallback {
    public final CaptureSession session;

    public RecordingCallback(CaptureSession session) {
        this.session = session;
    }

    @Override
    public void onRecordingConfigChanged(List<AudioRecordingConfiguration> configs) {
        int audioSession = session.recorder.getAudioSessionId();
        for (AudioRecordingConfiguration config : configs) {
            if (config.getClientAudioSessionId() == audioSession && config.isClientSilenced()) {
                session.end("silenced");
                return;
            }
        }
    }
}
