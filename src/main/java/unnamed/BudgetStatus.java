package unnamed;

/** The state of a day's budget; the widget data names it (any case) in the first field. */
public enum BudgetStatus {
    ON_TRACK,
    NEAR,
    OVER,
    NOBUDGET,
    NODATA
}
