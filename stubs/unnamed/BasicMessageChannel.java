// Stand-in for io.flutter.plugin.common.BasicMessageChannel (pigeon's channels): whole messages in the codec.
package unnamed;

public final class BasicMessageChannel {
    public final BinaryMessenger messenger;
    public final String name;
    public final ChannelCodec codec;

    // taskQueue: Flutter's background queue; handlers run on the caller's thread here.
    public BasicMessageChannel(BinaryMessenger messenger, String name, ChannelCodec codec, Object taskQueue) {
        this.messenger = messenger;
        this.name = name;
        this.codec = codec;
    }

    public void setHandler(PluginHandler handler) {
        if (handler == null) {
            messenger.setMessageHandler(name, null);
            return;
        }
        messenger.setMessageHandler(name, (message, reply) ->
            handler.handle(codec.decodeMessage(message), answer -> reply.reply(codec.encodeMessage(answer))));
    }
}
