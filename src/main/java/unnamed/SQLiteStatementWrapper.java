/*
 * Wraps a platform SQLiteStatement, passing it to the program base and also keeping it in its own
 * field.
 */
package unnamed;

import android.database.sqlite.SQLiteStatement;

public final class SQLiteStatementWrapper extends SQLiteProgramWrapper implements CompiledStatement {
    public final SQLiteStatement delegate;

    public SQLiteStatementWrapper(SQLiteStatement sQLiteStatement) {
        super(sQLiteStatement);
        this.delegate = sQLiteStatement;
    }
}
