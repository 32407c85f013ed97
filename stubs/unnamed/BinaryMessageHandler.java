// Stand-in for io.flutter.plugin.common.BinaryMessenger.BinaryMessageHandler: receives one message of a channel.
package unnamed;

import java.io.IOException;
import java.nio.ByteBuffer;

public interface BinaryMessageHandler {
    void onMessage(ByteBuffer message, BinaryReply reply) throws IOException;
}
