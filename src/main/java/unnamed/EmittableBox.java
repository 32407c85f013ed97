/*
 * Box node holding a replaceable modifier chain, a fixed default alignment and child entries kept
 * by AbstractEntryList. getValue and setValue read and replace the modifier, and toString prints
 * all three, with the children taken from formatEntries.
 */
package unnamed;

/**
 * Emittable implementation for [Box].
 */
public final class EmittableBox extends AbstractEntryList {
    /**
     * Starts as the empty modifier and changes only through setValue.
     */
    public ModifierChain modifier = EmptyModifier.INSTANCE;

    public final BoxAlignment contentAlignment = BoxAlignment.DEFAULT;

    public EmittableBox() {
        super(3);
    }

    @Override
    public ModifierChain getValue() {
        return modifier;
    }

    @Override
    public void setValue(ModifierChain modifier) {
        this.modifier = modifier;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("EmittableBox(modifier=");
        sb.append(this.modifier);
        sb.append(", contentAlignment=");
        sb.append(contentAlignment);
        sb.append("children=[\n");
        sb.append(formatEntries());
        sb.append("\n])");
        return sb.toString();
    }
}
