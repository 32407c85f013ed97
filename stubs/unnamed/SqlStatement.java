// Stand-in for androidx.sqlite.SQLiteStatement: a prepared statement of the Room driver; indexes are 0-based for
// columns and 1-based for bindings.
package unnamed;

public interface SqlStatement {
    void bindNull(int index);

    void bindLong(long value, int index);

    void bindBlob(int index, byte[] value);

    void bindText(String value, int index);

    String getText(int index);

    byte[] getBlob(int index);

    long getLong(int index);

    boolean isNull(int index);

    int getColumnCount();

    String getColumnName(int index);

    boolean step();

    void reset();

    void close();
}
