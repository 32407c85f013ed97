package unnamed;

/** The views of one chip slot in the Payments widget layouts. */
public final class ChipIds {
    public final int root;
    public final int iconId;
    public final int textId;

    public ChipIds(int root, int iconId, int textId) {
        this.root = root;
        this.iconId = iconId;
        this.textId = textId;
    }
}
