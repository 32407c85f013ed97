// Stand-in for Room's pooled connection: hands out statements checked against recycling and the creating thread.
package unnamed;

import java.util.concurrent.atomic.AtomicBoolean;

public final class ConnectionHandle implements DatabaseConnection {
    public final AtomicBoolean recycled = new AtomicBoolean();
    public final DatabaseConnection delegate;

    public ConnectionHandle(DatabaseConnection delegate) {
        this.delegate = delegate;
    }

    @Override
    public SqlStatement prepare(String sql) {
        return new ThreadCheckedStatement(this, this.delegate.prepare(sql));
    }
}
