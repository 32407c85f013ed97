package unnamed;

import java.util.concurrent.Executor;

// Runs the recognition-support callbacks on the recognizer's main-thread handler.
public final class HandlerExecutor implements Executor {
    public final VoiceRecognizer owner;

    public HandlerExecutor(VoiceRecognizer owner) {
        this.owner = owner;
    }

    @Override
    public void execute(Runnable command) {
        owner.mainHandler.post(command);
    }
}
