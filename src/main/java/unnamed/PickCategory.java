package unnamed;

/** A category chosen for the payment; origin says where ("notification", "widget", ...). */
public final class PickCategory implements UserAction {
    public final String categoryId;
    public final String origin;

    public PickCategory(String categoryId, String origin) {
        this.categoryId = categoryId;
        this.origin = origin;
    }
}
