/*
 * Slot operation that takes a RememberedObserver from argument 0 and records it in two places on
 * the event target.
 */
package unnamed;

/**
 * Handler that expects a RememberedObserver as argument 0.
 */
public final class ReceiptSink extends SlotOperation {
    public static final ReceiptSink DEFAULT = new ReceiptSink(0, 1, 1);

    @Override
    public final void execute(OperationArgs arguments, NodeApplier target, SlotEditor writer, EventTarget voiceCommandHandler, OperationContext context) {
        // The same instance is added to the session map and then pushed onto the main handler's
        // stack.
        RememberedObserver payload = (RememberedObserver) arguments.get(0);
        ((ObjectMap) voiceCommandHandler.session).add(payload);
        ((ValueStack) voiceCommandHandler.mainHandler).push(payload);
    }

    public ReceiptSink(int i, int i1, int i2) {
        super(i, i1, i2);
    }
}
