package unnamed;

/** A category chip of a widget row: the category it picks, its label and its color (null: none). */
public final class ChipData {
    public final String categoryId;
    public final String label;
    public final Integer color;

    public ChipData(String categoryId, String label, Integer color) {
        this.categoryId = categoryId;
        this.label = label;
        this.color = color;
    }
}
