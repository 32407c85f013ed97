// Stand-in for androidx.sqlite's throwSQLiteException: always throws.
package unnamed;

import android.database.sqlite.SQLiteException;

public final class DbErrors {
    public static void fail(String message, int code) {
        throw new SQLiteException("Error code: " + code + ", message: " + message);
    }
}
