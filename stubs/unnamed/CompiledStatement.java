// Stand-in for androidx.sqlite.db.SupportSQLiteStatement (no member of it is called).
package unnamed;

public interface CompiledStatement {
}
