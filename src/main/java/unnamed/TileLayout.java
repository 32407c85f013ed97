package unnamed;

/** The sizes the Usual widget chose for all its tiles. */
public final class TileLayout {
    public final float padding;
    /** Label, amount and caption stacked; otherwise one line with the inline text. */
    public final boolean stacked;
    public final float labelSize;
    public final Float amountSize;
    public final Float captionSize;
    public final boolean inlineFits;
    public final boolean addLabelFits;
    public final int labelMaxLines;

    public TileLayout(float padding, boolean stacked, float labelSize, Float amountSize, Float captionSize,
            boolean inlineFits, boolean addLabelFits, int labelMaxLines) {
        this.padding = padding;
        this.stacked = stacked;
        this.labelSize = labelSize;
        this.amountSize = amountSize;
        this.captionSize = captionSize;
        this.inlineFits = inlineFits;
        this.addLabelFits = addLabelFits;
        this.labelMaxLines = labelMaxLines;
    }
}
