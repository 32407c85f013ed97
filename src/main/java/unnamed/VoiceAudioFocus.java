/*
 * requestAudioFocus asks the host's AudioManager for transient exclusive focus. On API 26 and up
 * it uses an AudioFocusRequest with assistant/speech attributes; below that it uses the
 * listener-based call. The result is recorded in focusState as "granted", "delayed" or "failed".
 * The object needed for release, either the request or the listener, is kept in focusRequest.
 * abandonAudioFocus takes it once and picks the matching release call. RuntimeExceptions from the
 * platform are logged, not thrown.
 */
package unnamed;

import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.util.Log;

/**
 * Helper for requesting and abandoning audio focus.
 */
public final class VoiceAudioFocus {
    public final EventTarget host;
    public final AudioFocusLogger focusListener = new AudioFocusLogger();
    public String focusState = "none";
    /**
     * Holds the AudioFocusRequest on API 26 and up, or the listener below that. It is null before
     * any request and after abandonAudioFocus.
     */
    public Object focusRequest;

    public VoiceAudioFocus(
            EventTarget host
    ) {
        this.host = host;
    }

    public void requestAudioFocus() {
        AudioManager am = (AudioManager) host.audioManager;
        // Without an AudioManager nothing is requested, and focusState keeps its previous value.
        if (am == null) return;
        // Stays 0 if the request throws. 0 is not granted or delayed, so the switch maps it to
        // "failed".
        int result = 0;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                AudioFocusRequest req = new AudioFocusRequest.Builder(
                        AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_EXCLUSIVE
                )
                        .setAudioAttributes(
                                new AudioAttributes.Builder()
                                        .setUsage(AudioAttributes.USAGE_ASSISTANT)
                                        .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                                        .build()
                        )
                        .setOnAudioFocusChangeListener(focusListener, (Handler) host.mainHandler)
                        .build();
                // abandonAudioFocusRequest needs this same request object, so it is stored here.
                focusRequest = req;
                result = am.requestAudioFocus(req);
            } else {
                focusRequest = focusListener;
                //noinspection deprecation
                result = am.requestAudioFocus(
                        focusListener,
                        AudioManager.STREAM_MUSIC,
                        AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_EXCLUSIVE
                );
            }
        } catch (RuntimeException ex) {
            Log.w("VoiceAudio", "Audio focus request failed", ex);
        }
        focusState = switch (result) {
            case AudioManager.AUDIOFOCUS_REQUEST_GRANTED -> "granted";
            case AudioManager.AUDIOFOCUS_REQUEST_DELAYED -> "delayed";

            default -> "failed";
        };
    }

    public void abandonAudioFocus() {
        AudioManager am = (AudioManager) host.audioManager;
        // Nothing was requested, or focus is already released, so there is nothing to hand back.
        if (this.focusRequest == null) return;
        Object focusRequest = this.focusRequest;
        // Cleared before the release call, so a second abandon does nothing even if this release
        // throws.
        this.focusRequest = null;
        try {
            // The instanceof test matches the release to how focus was taken: a stored listener
            // goes through the listener-based abandon.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                    && (focusRequest instanceof AudioFocusRequest)) {
                if (am != null) {
                    am.abandonAudioFocusRequest((AudioFocusRequest) focusRequest);
                }
            } else if (am != null) {
                //noinspection deprecation
                am.abandonAudioFocus(focusListener);
            }
        } catch (RuntimeException ex) {
            Log.w("VoiceAudio", "Abandoning audio focus failed", ex);
        }
    }
}
