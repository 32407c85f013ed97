package unnamed;

/**
 * Passes each dispatchEvent call's four arguments unchanged to execute on its own CommandBuffer.
 */
public final class ViewDelegateFragment extends BufferBase {
    public final CommandBuffer delegate = new CommandBuffer();

    public final void dispatchEvent(NodeApplier eventType, SlotEditor eventArgs, EventTarget eventTarget, OperationContext eventData) {
        this.delegate.execute(eventType, eventArgs, eventTarget, eventData);
    }
}
