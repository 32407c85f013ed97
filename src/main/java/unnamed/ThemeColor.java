package unnamed;

/** The widget colour roles. The order is the index into a palette's light and dark arrays. */
public enum ThemeColor {
    SURFACE,
    ON_SURFACE,
    ON_SURFACE_VARIANT,
    PRIMARY,
    PRIMARY_TINT,
    TILE,
    OUTLINE,
    EXPENSE,
    INCOME,
    INCOME_TINT,
    WARNING,
    DANGER,
    METER,
    TRACK
}
