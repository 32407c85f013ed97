// Stand-in for the engine's MethodChannel.IncomingResultHandler (kind 1): encodes the answer to a call with the
// channel's codec and hands it to the messenger's reply.
package unnamed;

public final class m20 implements MethodResult {
    public final int kind;
    public final Object owner;
    public final ko reply;

    public m20(int kind, Object owner, ko reply) {
        this.kind = kind;
        this.owner = owner;
        this.reply = reply;
    }

    private pp0 codec() {
        return owner instanceof op0 ? ((op0) owner).c : pi1.k;
    }

    @Override
    public void success(Object result) {
        reply.a(codec().encodeSuccessEnvelope(result));
    }

    @Override
    public void error(String code, String message, Object details) {
        reply.a(codec().encodeErrorEnvelope(code, message, details));
    }

    @Override
    public void notImplemented() {
        reply.a(null);
    }
}
