package unnamed;

/**
 * Emittable implementation for [Box].
 */
public final class EmittableBox extends AbstractEntryList {
    /**
     * Starts as EmptyModifier.INSTANCE; setValue replaces it and getValue returns it.
     */
    public LayoutModifier modifier = EmptyModifier.INSTANCE;

    /**
     * Always BoxAlignment.DEFAULT, since it is final and has no setter.
     */
    public final BoxAlignment contentAlignment = BoxAlignment.DEFAULT;

    public EmittableBox() {
        super(3);
    }

    @Override
    public LayoutModifier getValue() {
        return modifier;
    }

    @Override
    public void setValue(LayoutModifier modifier) {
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
        sb.append(childrenToString());
        sb.append("\n])");
        return sb.toString();
    }
}
