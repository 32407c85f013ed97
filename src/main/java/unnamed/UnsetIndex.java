/*
 * IndexBase subclass whose shared unset instance holds the index -1.
 */
package unnamed;

public final class UnsetIndex extends IndexBase {
	public static final UnsetIndex unset = new UnsetIndex(-1);

	public UnsetIndex(int index) {
		super(index);
	}
}
