// Stand-in for androidx.lifecycle.Observer: receives each new value of an ObservableData.
package unnamed;

public interface Observer {
    void onResult(Object value);
}
