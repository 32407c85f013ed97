package unnamed;

/** The texts of one Usual tile: the stacked amount and caption, and the one-line inline text. */
public final class TileEntry {
    public final String amount;
    public final ThemeColor amountColor;
    public final String caption;
    public final boolean masked;
    public final String inline;
    public final ThemeColor inlineColor;

    public TileEntry(String amount, ThemeColor amountColor, String caption, boolean masked, String inline,
            ThemeColor inlineColor) {
        this.amount = amount;
        this.amountColor = amountColor;
        this.caption = caption;
        this.masked = masked;
        this.inline = inline;
        this.inlineColor = inlineColor;
    }
}
