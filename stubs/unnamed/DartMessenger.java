// Stand-in for the engine's DartMessenger with the Dart side played by the caller: one registry, channel name to
// handler, for every channel class (method, event and basic message channels). call/message send as Dart would;
// what Java sends to Dart is recorded in sent. Kind 22 is the flutter/platform call handler of the R8 group.
package unnamed;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

public final class DartMessenger implements BinaryMessenger, CallHandler {
    public final int kind;
    public final Object target;
    public final Map<String, BinaryMessageHandler> handlers = Collections.synchronizedMap(new LinkedHashMap<>());
    // Java to Dart, in order: {channel, decoded message}; a method call decodes to {"method", "args"},
    // an event to its success envelope [event].
    public final List<Object[]> sent = Collections.synchronizedList(new ArrayList<>());

    public DartMessenger() {
        this(0, null);
    }

    public DartMessenger(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void setMessageHandler(String channel, BinaryMessageHandler handler) {
        if (handler == null) {
            handlers.remove(channel);
        } else {
            handlers.put(channel, handler);
        }
    }

    // No Dart runs here, so a message to Dart is recorded and gets no answer.
    @Override
    public void send(String channel, ByteBuffer message, BinaryReply callback) {
        sent.add(new Object[]{channel, StandardMethodCodec.INSTANCE.values.decodeMessage(message)});
    }

    // Sends a method call as Dart does. The holder gets the envelope when the handler answers: [result],
    // [code, message, details], or [] for not implemented (also when no handler is set); null until then.
    public AtomicReference<Object> call(String channel, String method, Object arguments) {
        AtomicReference<Object> answer = new AtomicReference<>();
        deliver(channel, StandardMethodCodec.INSTANCE.encodeMethodCall(new CommandArgs(method, arguments)),
            reply -> answer.set(StandardMethodCodec.INSTANCE.decodeEnvelope(reply)));
        return answer;
    }

    // Sends a whole message to a basic message channel (pigeon); the holder gets the decoded reply.
    public AtomicReference<Object> message(String channel, Object message) {
        AtomicReference<Object> answer = new AtomicReference<>();
        deliver(channel, StandardMethodCodec.INSTANCE.values.encodeMessage(message), reply -> answer.set(StandardMethodCodec.INSTANCE.values.decodeMessage(reply)));
        return answer;
    }

    private void deliver(String channel, ByteBuffer message, BinaryReply reply) {
        BinaryMessageHandler handler = handlers.get(channel);
        if (handler == null) {
            reply.reply(null);
            return;
        }
        try {
            handler.onMessage(message, reply);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    // flutter/platform: the PlatformPlugin that applies these calls to the window is not in the tree.
    @Override
    public void onMethodCall(CommandArgs call, MethodResult result) {
        result.notImplemented();
    }
}
