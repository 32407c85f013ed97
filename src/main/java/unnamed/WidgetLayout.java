package unnamed;

/**
 * The layouts of the Balance, Quick add, Today and AI widgets. Quick add reads ordinals, so ROWS,
 * CHIPS, COLUMNS and TALL stay first and in this order; the others are only compared.
 */
public enum WidgetLayout {
    ROWS,
    CHIPS,
    COLUMNS,
    TALL,
    SIDE,
    STACKED,
    LINE,
    WIDE,
    RING,
    FULL,
    ORB,
    BUTTONS,
    BAR,
    STACK,
    PANEL
}
