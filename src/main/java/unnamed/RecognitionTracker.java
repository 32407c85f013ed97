package unnamed;

import android.speech.SpeechRecognizer;

/**
 * Small blocks, chosen by kind: 2 is a clock reading a held time (the inbox dry run moves it
 * message by message). The voice ones stop whoever holds the microphone: 13 the voice_audio
 * channel's raw capture, 14 the speech recognizer, 15 the recognizer asked for languages.
 */
public final class RecognitionTracker implements ResultBlock {
    public final int kind;
    public final Object target;

    public RecognitionTracker(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object get() {
        switch (kind) {
            case 2:
                return ((LongHolder) target).originalElement;
            case 13: {
                // The capture ends as a lost one does, so Dart hears {s, error} for its session.
                EventTarget capture = (EventTarget) target;
                EventTarget.onCaptureEnded$instantChannel(capture, ((SessionIdHolder) capture.session).sessionId, "preempted");
                return Unit.INSTANCE;
            }
            case 14:
                // As cancel does: the recognizer goes and so does its keep-screen-on key.
                ((VoiceRecognizer) target).releaseRecognizer();
                ((VoiceRecognizer) target).setRecognizerActive(false);
                return Unit.INSTANCE;
            default: {
                SpeechRecognizer recognizer = (SpeechRecognizer) ((Holder) target).value;
                if (recognizer != null) {
                    ((Holder) target).value = null;
                    recognizer.destroy();
                }
                return Unit.INSTANCE;
            }
        }
    }

    public final Object invoke() {
        return get();
    }
}
