// Stand-in for io.flutter.plugin.common.BasicMessageChannel.MessageHandler.
package unnamed;

public interface PluginHandler {
    void handle(Object message, MessageReply reply);
}
