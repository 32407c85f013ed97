/*
 * Enumerates the two list kinds, habits and categories.
 */
package unnamed;

public enum ListType {
    HABITS,
    CATEGORIES;

    ListType() {
    }
}
