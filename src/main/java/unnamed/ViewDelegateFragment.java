package unnamed;

public final class ViewDelegateFragment extends SafeParcelWriter {
    public final CommandBuffer delegate = new CommandBuffer();

    /**
     * All four arguments are passed unchanged to the delegate.
     */
    public final void dispatchEvent(EventType eventType, EventArgs eventArgs, EventTarget eventTarget, EventData eventData) {
        this.delegate.execute(eventType, eventArgs, eventTarget, eventData);
    }
}
