package unnamed;

import android.database.sqlite.SQLiteDatabaseCorruptException;

/**
 * Runnables posted to a handler, chosen by kind: 22 to 26 answer a method call on the main thread
 * (22 with the value, 23 to 26 with the error of the failure's kind); 27 runs a posted block and
 * 29 a delayed tick on the payments thread, both guarded; 28 resets a corrupt store there.
 */
public final class QueueTask implements Runnable {
    public final int kind;
    public final Object first;
    public final Object second;

    public QueueTask(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 22:
                ((MethodResult) first).success(second);
                return;
            case 23:
                ((MethodResult) first).error("not_found", ((Throwable) second).getMessage(), null);
                return;
            case 24:
                ((MethodResult) first).error("invalid_argument", ((Throwable) second).getMessage(), null);
                return;
            case 25:
                ((MethodResult) first).error("not_allowed", ((Throwable) second).getMessage(), null);
                return;
            case 26:
                ((MethodResult) first).error("error", String.valueOf(((Throwable) second).getMessage()), null);
                return;
            case 27:
                ((PaymentsGraph) first).runGuarded("job", (ResultBlock) second);
                return;
            case 28:
                ((PaymentsGraph) first).resetStore((SQLiteDatabaseCorruptException) second);
                return;
            default:
                ((PaymentsGraph) first).runGuarded("tick", (ResultBlock) second);
                return;
        }
    }
}
