// Stand-in for androidx.lifecycle.Observer: receives each new value of an ObservableData.
package unnamed;

public interface ResultCallback2 {
    void onResult(Object value);
}
