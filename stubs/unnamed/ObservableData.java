// Stand-in for androidx.lifecycle.LiveData: a versioned value delivered to its active observers.
package unnamed;

import java.util.LinkedHashMap;

public class ObservableData {
    public final LinkedHashMap<Observer, ObserverEntry> observers = new LinkedHashMap<>();
    public Object value;
    public int version = -1;

    /**
     * Unlike LiveData, this stub skips the main-thread check that throws on a background thread.
     */
    public void setValue(Object value) {
        this.value = value;
        version++;
        for (ObserverEntry entry : observers.values().toArray(new ObserverEntry[0])) considerNotify(entry);
    }

    public void considerNotify(ObserverEntry entry) {
        if (!entry.active || !entry.isAtLeastStarted() || entry.lastVersion >= version) return;
        entry.lastVersion = version;
        entry.observer.onResult(value);
    }

    public void removeObserver(Observer observer) {
        ObserverEntry entry = observers.remove(observer);
        if (entry == null) return;
        entry.detach();
        entry.setActive(false);
    }
}
