// Stand-in for io.flutter.embedding.engine.dart.DartExecutor: no Dart VM here; channel traffic goes to the DartMessenger.
package unnamed;

import java.nio.ByteBuffer;
import java.util.List;

public final class DartExecutor implements BinaryMessenger {
    public final DartMessenger dartMessenger;
    public DartEntrypoint entrypoint;
    public List entrypointArgs;

    public DartExecutor(DartMessenger messenger) {
        this.dartMessenger = messenger;
    }

    @Override
    public void send(String channel, ByteBuffer message, BinaryReply callback) {
        dartMessenger.send(channel, message, callback);
    }

    @Override
    public void setMessageHandler(String channel, BinaryMessageHandler handler) {
        dartMessenger.setMessageHandler(channel, handler);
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
