package unnamed;

/** The views of one quick-add tile, what it opens and how it is tinted. */
public final class Holders {
    public final int rootId;
    public final int imageId;
    public final int textId;
    public final String action;
    /** Added to the widget's base request code, so each tile's intent stays distinct. */
    public final int requestOffset;
    public final ThemeColor backgroundTint;
    public final ThemeColor imageTint;

    public Holders(int rootId, int imageId, int textId, String action, int requestOffset,
            ThemeColor backgroundTint, ThemeColor imageTint) {
        this.rootId = rootId;
        this.imageId = imageId;
        this.textId = textId;
        this.action = action;
        this.requestOffset = requestOffset;
        this.backgroundTint = backgroundTint;
        this.imageTint = imageTint;
    }
}
