// Stand-in for io.flutter.plugin.common.MethodCodec (JSONMethodCodec's wire form): a call is {"method", "args"},
// a success envelope [result], an error envelope [code, message, details], no answer an empty reply.
package unnamed;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class MethodCodec {
    public final ChannelCodec values = new ChannelCodec();

    public ByteBuffer encodeMethodCall(CommandArgs call) {
        HashMap map = new HashMap();
        map.put("method", call.method);
        map.put("args", call.arguments);
        return values.encodeMessage(map);
    }

    public CommandArgs decodeMethodCall(ByteBuffer message) {
        Object decoded = values.decodeMessage(message);
        if (!(decoded instanceof Map) || !(((Map) decoded).get("method") instanceof String)) {
            throw new IllegalArgumentException("Invalid method call: " + decoded);
        }
        Map map = (Map) decoded;
        return new CommandArgs((String) map.get("method"), map.get("args"));
    }

    public ByteBuffer encodeSuccessEnvelope(Object result) {
        return values.encodeMessage(Arrays.asList(result));
    }

    public ByteBuffer encodeErrorEnvelope(String code, String message, Object details) {
        return values.encodeMessage(Arrays.asList(code, message, details));
    }

    // Error envelope for an exception thrown by a handler.
    public ByteBuffer encodeErrorEnvelopeWithStacktrace(String message, String stackTrace) {
        return encodeErrorEnvelope("error", message, stackTrace);
    }

    // [] stands for "not implemented" (an empty reply), else the envelope as sent.
    public List decodeEnvelope(ByteBuffer envelope) {
        Object decoded = values.decodeMessage(envelope);
        return decoded == null ? new ArrayList() : (List) decoded;
    }
}
