// Stand-in for io.flutter.plugin.common.MethodChannel: b = name, c = codec; b(handler) = setMethodCallHandler,
// a(method, args, callback) = invokeMethod.
package unnamed;

import android.util.Log;

import java.util.List;

public final class MethodChannel {
    public final BinaryMessenger messenger;
    public final String b;
    public final MethodCodec c;

    public MethodChannel(BinaryMessenger messenger, String name) {
        this(messenger, name, StandardMethodCodec.k);
    }

    public MethodChannel(BinaryMessenger messenger, String name, MethodCodec codec) {
        this.messenger = messenger;
        this.b = name;
        this.c = codec;
    }

    // A handler's RuntimeException goes back to Dart as an error envelope.
    public void b(CallHandler handler) {
        if (handler == null) {
            messenger.setMessageHandler(b, null);
            return;
        }
        messenger.setMessageHandler(b, (message, reply) -> {
            CommandArgs call = c.j(message);
            try {
                handler.onMethodCall(call, new m20(1, this, reply));
            } catch (RuntimeException e) {
                Log.e("MethodChannel#" + b, "Failed to handle method call", e);
                reply.a(c.f(e.getMessage(), Log.getStackTraceString(e)));
            }
        });
    }

    public void a(String method, Object arguments, MethodResult callback) {
        messenger.send(b, c.encodeMethodCall(new CommandArgs(method, arguments)), callback == null ? null : reply -> {
            List envelope = c.decodeEnvelope(reply);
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
