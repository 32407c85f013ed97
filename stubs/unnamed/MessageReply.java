// Stand-in for io.flutter.plugin.common.BasicMessageChannel.Reply.
package unnamed;

public interface MessageReply {
    void reply(Object reply);
}
