// Stand-in for GeneratedMessageLite.DefaultInstanceBasedParser, as ProtoRecord creates it.
package unnamed;

public final class DefaultParser implements MessageParser {
}
