// Stand-in for Room's getColumnIndexOrThrow on a statement.
package unnamed;

public final class StatementUtils {
    /**
     * Unlike Room, backtick-quoted names aren't tried.
     */
    public static int columnIndex(SqlStatement statement, String name) {
        for (int i = 0, n = statement.getColumnCount(); i < n; i++) {
            if (name.equals(statement.getColumnName(i))) return i;
        }
        throw new IllegalArgumentException("Column '" + name + "' does not exist.");
    }
}
