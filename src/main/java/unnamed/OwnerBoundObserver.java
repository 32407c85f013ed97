/*
 * Keeps an observer's active flag in step with its lifecycle owner. The observer is active while
 * the owner is STARTED or above, and it is removed from the source once the owner is destroyed.
 */
package unnamed;

public final class OwnerBoundObserver extends ObserverEntry implements StateChangeListener {
    public final LifecycleHolder lifecycleOwner;
    public final ObservableData source;

    public OwnerBoundObserver(ObservableData observableData, LifecycleHolder lifecycleHolder, Observer resultCallback2) {
        super(observableData, resultCallback2);
        this.source = observableData;
        this.lifecycleOwner = lifecycleHolder;
    }

    @Override
    public final void onStateChanged(LifecycleHolder holder, LifecycleEvent event) {
        LifecycleHolder owner = this.lifecycleOwner;
        LifecycleState state = owner.getProvider().state;
        if (state == LifecycleState.DESTROYED) {
            this.source.removeObserver(this.observer);
            return;
        }
        LifecycleState c = null;
        // setActive may itself move the owner's state, so the loop re-reads the state and repeats
        // until a pass sees no change.
        while (c != state) {
            setActive(isAtLeastStarted());
            c = state;
            state = owner.getProvider().state;
        }
    }

    @Override
    public final void detach() {
        // Unregisters this from the owner's provider so that no further state callbacks arrive.
        this.lifecycleOwner.getProvider().unregister(this);
    }

    @Override
    public final boolean isAtLeastStarted() {
        return this.lifecycleOwner.getProvider().state.compareTo(LifecycleState.STARTED) >= 0;
    }

    @Override
    public final boolean isAttachedTo(LifecycleHolder holder) {
        return this.lifecycleOwner == holder;
    }
}
