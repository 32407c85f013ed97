/*
 * Listener that writes each audio focus change value to the log under the VoiceAudio tag and takes
 * no other action.
 */
package unnamed;

import android.media.AudioManager;
import android.util.Log;

public final class AudioFocusLogger implements AudioManager.OnAudioFocusChangeListener {
    @Override
    public final void onAudioFocusChange(int focusChange) {
        // 1 = GAIN, -1 = LOSS, -2 = LOSS_TRANSIENT, -3 = LOSS_TRANSIENT_CAN_DUCK.
        Log.i("VoiceAudio", "Audio focus: " + focusChange);
    }
}
