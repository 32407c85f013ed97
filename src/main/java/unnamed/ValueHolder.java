package unnamed;

/**
 * Reads and replaces one Snapshot value.
 */
public interface ValueHolder {
	Snapshot getValue();

	void setValue(Snapshot value);
}
