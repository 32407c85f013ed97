// Stand-in for io.flutter.plugin.common.BinaryMessenger.BinaryReply: takes the answer to one message (null: none).
package unnamed;

import java.nio.ByteBuffer;

public interface BinaryReply {
    void reply(ByteBuffer reply);
}
