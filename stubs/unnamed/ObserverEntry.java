// Stand-in for androidx.lifecycle.LiveData.ObserverWrapper: one observer and whether it currently receives values.
package unnamed;

public abstract class ObserverEntry {
    public final ObservableData data;
    public final Observer observer;
    public boolean active;
    public int lastVersion = -1;

    public ObserverEntry(ObservableData data, Observer observer) {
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
