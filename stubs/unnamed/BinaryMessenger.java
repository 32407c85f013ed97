// Stand-in for io.flutter.plugin.common.BinaryMessenger: sends bytes on a named channel and sets the handler of a channel.
package unnamed;

import java.nio.ByteBuffer;

public interface BinaryMessenger {
    void send(String channel, ByteBuffer message, BinaryReply callback);

    // A null handler unhooks the channel.
    void setMessageHandler(String channel, BinaryMessageHandler handler);
}
