package unnamed;

/**
 * Reads and replaces one ModifierChain value.
 */
public interface ValueHolder {
	ModifierChain getValue();

	void setValue(ModifierChain value);
}
