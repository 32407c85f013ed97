package unnamed;

import android.media.AudioManager;
import android.util.Log;

// Focus changes during raw capture are only logged: the capture keeps the microphone either way.
public final class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {
    @Override
    public void onAudioFocusChange(int focusChange) {
        Log.i("VoiceAudio", "Audio focus changed: " + focusChange);
    }
}
