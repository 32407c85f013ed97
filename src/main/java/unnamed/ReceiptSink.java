package unnamed;

/**
 * Handler that expects a Payload as argument 0.
 */
public final class ReceiptSink extends EventHandlerBase {
    public static final ReceiptSink DEFAULT = new ReceiptSink(0, 1, 1);

    @Override
    public final void dispatch(Arguments arguments, DispatchTarget target, DispatchWriter writer, VoiceCommandHandler voiceCommandHandler, DispatchContext context) {
        Payload payload = (Payload) arguments.get(0);
        ((RequestFinishTracker) voiceCommandHandler.pendingParams).track(payload);
        ((PayloadExecutor) voiceCommandHandler.executor).elapsedMs(payload);
    }

    public ReceiptSink(int i, int i1, int i2) {
        super(i, i1, i2);
    }
}
