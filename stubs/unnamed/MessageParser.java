// Stand-in for com.google.protobuf.Parser; no caller parses through it.
package unnamed;

public interface MessageParser {
}
