package unnamed;

/**
 * The two users of the microphone, each as (owner, stop): the raw capture of the voice_audio channel
 * and the speech recognizer. Each one stops the other before it starts, and clears a slot on
 * detach only while it still owns it.
 */
public final class VoiceRegistry {
    public static volatile Pair captureRegistration;
    public static volatile Pair activeRecognizer;

    private VoiceRegistry() {
    }
}
