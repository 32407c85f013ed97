// Stand-in for io.flutter.embedding.engine.dart.DartExecutor: no Dart VM here; channel traffic goes to the messenger p.
package unnamed;

import java.nio.ByteBuffer;
import java.util.List;

public final class DartExecutor implements BinaryMessenger {
    public final DartMessenger p;
    public DartEntrypoint entrypoint;
    public List entrypointArgs;

    public DartExecutor(DartMessenger messenger) {
        this.p = messenger;
    }

    @Override
    public void send(String channel, ByteBuffer message, BinaryReply callback) {
        p.send(channel, message, callback);
    }

    @Override
    public void setMessageHandler(String channel, BinaryMessageHandler handler) {
        p.setMessageHandler(channel, handler);
    }

    // Keeps what would run; there is no Dart code to start.
    public void executeDartEntrypoint(DartEntrypoint entrypoint, List args) {
        if (this.entrypoint != null) {
            throw new IllegalStateException("Attempted to run a DartExecutor that is already running.");
        }
        this.entrypoint = entrypoint;
        this.entrypointArgs = args;
    }
}
