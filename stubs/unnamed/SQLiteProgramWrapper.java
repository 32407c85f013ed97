// Stand-in for androidx.sqlite.db.framework.FrameworkSQLiteProgram: wraps an android SQLiteProgram.
package unnamed;

import android.database.sqlite.SQLiteProgram;

public class SQLiteProgramWrapper {
    public final SQLiteProgram program;

    public SQLiteProgramWrapper(SQLiteProgram program) {
        this.program = program;
    }
}
