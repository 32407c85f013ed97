package unnamed;

/** The Accounts widget's layouts; the widget reads their ordinals (0 one, 1 columns, 2 list). */
public enum AccountsLayout {
    ONE,
    COLUMNS,
    LIST
}
