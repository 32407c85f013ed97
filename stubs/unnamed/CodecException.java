// Stand-in for com.google.protobuf.InvalidProtocolBufferException.
package unnamed;

import java.io.IOException;

public final class CodecException extends IOException {
    public CodecException(String message) {
        super(message);
    }

    public static CodecException invalidUtf8() {
        return new CodecException("Protocol message had invalid UTF-8.");
    }
}
