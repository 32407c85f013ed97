// Stand-in for io.flutter.plugin.common.EventChannel: Dart's "listen" and "cancel" calls reach the StreamHandler,
// and the sink sends each event back on the same channel as a success envelope.
package unnamed;

public final class EventChannel {
    public final BinaryMessenger messenger;
    public final String name;
    public final MethodCodec codec = StandardMethodCodec.INSTANCE;

    public EventChannel(BinaryMessenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    public void setStreamHandler(StreamHandler handler) {
        if (handler == null) {
            messenger.setMessageHandler(name, null);
            return;
        }
        boolean[] listening = new boolean[1];
        messenger.setMessageHandler(name, (message, reply) -> {
            CommandArgs call = codec.decodeMethodCall(message);
            if ("listen".equals(call.method)) {
                // A second listen replaces the first stream, as in Flutter.
                if (listening[0]) {
                    handler.onCancel();
                }
                listening[0] = true;
                handler.onListen(event -> messenger.send(name, codec.encodeSuccessEnvelope(event), null));
                reply.reply(codec.encodeSuccessEnvelope(null));
            } else if ("cancel".equals(call.method)) {
                if (!listening[0]) {
                    reply.reply(codec.encodeErrorEnvelope("error", "No active stream to cancel", null));
                    return;
                }
                listening[0] = false;
                handler.onCancel();
                reply.reply(codec.encodeSuccessEnvelope(null));
            } else {
                reply.reply(null);
            }
        });
    }
}
