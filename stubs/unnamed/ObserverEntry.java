// Stand-in for androidx.lifecycle.LiveData.ObserverWrapper: one observer and whether it currently receives values.
package unnamed;

public abstract class ObserverEntry {
    public final ObservableData data;
    public final ResultCallback2 observer;
    public boolean active;
    public int lastVersion = -1;

    public ObserverEntry(ObservableData data, ResultCallback2 observer) {
        this.data = data;
        this.observer = observer;
    }

    public abstract boolean isAtLeastStarted();

    public boolean isAttachedTo(LifecycleHolder owner) { return false; }

    public void detach() {}

    // Becoming active delivers the latest value not yet seen.
    public void setActive(boolean active) {
        if (active == this.active) return;
        this.active = active;
        if (active) data.considerNotify(this);
    }
}
