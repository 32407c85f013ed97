package unnamed;

/** The Stats widget's layouts, by ordinal: compact, columns, rows. */
public enum StatsLayout {
    COMPACT,
    COLUMNS,
    ROWS
}
