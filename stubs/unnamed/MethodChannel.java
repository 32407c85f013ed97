// Stand-in for io.flutter.plugin.common.MethodChannel.
package unnamed;

import android.util.Log;

import java.util.List;

public final class MethodChannel {
    public final BinaryMessenger messenger;
    public final String name;
    public final MethodCodec codec;

    public MethodChannel(BinaryMessenger messenger, String name) {
        this(messenger, name, StandardMethodCodec.INSTANCE);
    }

    public MethodChannel(BinaryMessenger messenger, String name, MethodCodec codec) {
        this.messenger = messenger;
        this.name = name;
        this.codec = codec;
    }

    // A handler's RuntimeException goes back to Dart as an error envelope.
    public void setMethodCallHandler(CallHandler handler) {
        if (handler == null) {
            messenger.setMessageHandler(name, null);
            return;
        }
        messenger.setMessageHandler(name, (message, reply) -> {
            CommandArgs call = codec.decodeMethodCall(message);
            try {
                handler.onMethodCall(call, new m20(1, this, reply));
            } catch (RuntimeException e) {
                Log.e("MethodChannel#" + name, "Failed to handle method call", e);
                // The stack trace goes in as the details here; Flutter sends null details and the
                // trace as a fourth entry.
                reply.reply(codec.encodeErrorEnvelopeWithStacktrace(e.getMessage(), Log.getStackTraceString(e)));
            }
        });
    }

    public void invokeMethod(String method, Object arguments, MethodResult callback) {
        messenger.send(name, codec.encodeMethodCall(new CommandArgs(method, arguments)), callback == null ? null : reply -> {
            // A RuntimeException from the callback propagates here; Flutter catches and logs it.
            List envelope = codec.decodeEnvelope(reply);
            if (envelope.isEmpty()) {
                callback.notImplemented();
            } else if (envelope.size() == 1) {
                callback.success(envelope.get(0));
            } else {
                callback.error((String) envelope.get(0), (String) envelope.get(1), envelope.get(2));
            }
        });
    }
}
