package unnamed;

import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;

// Leaves a corrupt payments.db in place instead of deleting it (the platform default): the
// SQLiteDatabaseCorruptException still reaches PaymentsGraph, which moves the files aside for diagnosis.
public final class DbErrorHandler implements DatabaseErrorHandler {
    @Override
    public void onCorruption(SQLiteDatabase db) {
    }
}
