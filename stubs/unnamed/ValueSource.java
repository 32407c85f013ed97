// Stand-in for kotlin.Lazy: a value that may be computed later.
package unnamed;

public interface ValueSource {
    boolean isEmpty();

    Object getValue();
}
