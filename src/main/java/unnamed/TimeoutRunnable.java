package unnamed;

import android.util.Log;

/**
 * Posted 3 s after a languages check starts: frees the checker and answers with empty lists. answer
 * replies once, so a check that finished in time is not answered again.
 */
public final class TimeoutRunnable implements Runnable {
    public final RecognitionTracker ask;
    public final NetworkConstraintHandler answer;
    public final VoiceRecognizer owner;

    public TimeoutRunnable(RecognitionTracker ask, NetworkConstraintHandler answer, VoiceRecognizer owner) {
        this.ask = ask;
        this.answer = answer;
        this.owner = owner;
    }

    @Override
    public void run() {
        Log.i("VoiceRecognizer", "Languages check timed out");
        ask.invoke();
        answer.submit(VoiceRecognizer.emptyLanguages());
    }
}
