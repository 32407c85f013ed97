// Stand-in for the engine's MethodChannel.IncomingResultHandler (kind 1): encodes the answer to a call with the
// channel's codec and hands it to the messenger's reply.
package unnamed;

public final class m20 implements MethodResult {
    public final int kind;
    public final Object owner;
    public final BinaryReply reply;

    public m20(int kind, Object owner, BinaryReply reply) {
        this.kind = kind;
        this.owner = owner;
        this.reply = reply;
    }

    private MethodCodec codec() {
        return owner instanceof MethodChannel ? ((MethodChannel) owner).codec : StandardMethodCodec.INSTANCE;
    }

    @Override
    public void success(Object result) {
        reply.reply(codec().encodeSuccessEnvelope(result));
    }

    @Override
    public void error(String code, String message, Object details) {
        reply.reply(codec().encodeErrorEnvelope(code, message, details));
    }

    @Override
    public void notImplemented() {
        reply.reply(null);
    }
}
