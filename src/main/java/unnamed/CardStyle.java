/*
 * Four style constants, also exposed as an EnumValues holder built from values().
 */
package unnamed;

public enum CardStyle {
    BADGE,
    BADGE_TALL,
    CARD,
    LIST;

    public static final EnumValues entries = new EnumValues(values());
}
