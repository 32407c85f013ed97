package unnamed;

/** Row heights and largest text sizes (before font scaling) of one Stats layout, in dp. */
public final class StatsMetrics {
    public final float periodHeight;
    /** Unused by the rows layout, where captions sit beside the amounts. */
    public final float captionHeight;
    public final float amountHeight;
    public final float tileLabelHeight;
    public final float periodTextSize;
    public final float titleTextSize;
    public final float captionTextSize;
    public final float tileLabelTextSize;
    public final float amountTextSize;
    public final float iconSize;

    public StatsMetrics(float periodHeight, float captionHeight, float amountHeight, float tileLabelHeight,
            float periodTextSize, float titleTextSize, float captionTextSize, float tileLabelTextSize,
            float amountTextSize, float iconSize) {
        this.periodHeight = periodHeight;
        this.captionHeight = captionHeight;
        this.amountHeight = amountHeight;
        this.tileLabelHeight = tileLabelHeight;
        this.periodTextSize = periodTextSize;
        this.titleTextSize = titleTextSize;
        this.captionTextSize = captionTextSize;
        this.tileLabelTextSize = tileLabelTextSize;
        this.amountTextSize = amountTextSize;
        this.iconSize = iconSize;
    }
}
