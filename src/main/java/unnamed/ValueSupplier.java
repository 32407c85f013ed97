/*
 * Single-method source that returns an untyped Object on each get call.
 */
package unnamed;

public interface ValueSupplier {
	Object get();
}
