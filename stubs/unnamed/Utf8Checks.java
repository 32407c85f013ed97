// Stand-in for com.google.protobuf.Utf8.DecodeUtil's byte tests.
package unnamed;

public final class Utf8Checks {
    /** A UTF-8 continuation byte is 10xxxxxx, that is -128..-65 as a signed byte. */
    public static boolean isNotTrailingByte(byte b) {
        return b > -65;
    }
}
