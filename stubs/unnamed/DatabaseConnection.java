// Stand-in for androidx.sqlite.SQLiteConnection.
package unnamed;

public interface DatabaseConnection {
    SqlStatement prepare(String sql);
}
