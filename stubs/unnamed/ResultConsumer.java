// Stand-in for androidx.core.util.Consumer: receives one value (here a LayoutInfo).
package unnamed;

public interface ResultConsumer {
    void accept(Object value);
}
