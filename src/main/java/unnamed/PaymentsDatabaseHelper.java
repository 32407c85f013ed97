/*
 * Opens payments.db at schema version 1 with write-ahead logging, and on first creation runs a
 * fixed list of DDL statements in order.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.List;

// SQLite helper that creates the payments, signals and kv tables.
public final class PaymentsDatabaseHelper extends SQLiteOpenHelper {
    /**
     * Order matters here, because each CREATE TABLE comes before the indexes on it. Money columns
     * hold integer minor units, list-like text columns default to '[]', and payments.id,
     * signals.signal_key and kv.key are unique, so inserting a duplicate fails.
     */
    public static final List<String> schemaStatements = CollectionUtils.listOf(new String[]{"CREATE TABLE payments(\n                  seq INTEGER PRIMARY KEY AUTOINCREMENT,\n                  id TEXT NOT NULL UNIQUE,\n                  state TEXT NOT NULL, direction TEXT NOT NULL, kind TEXT NOT NULL, instrument TEXT NOT NULL,\n                  amount_minor INTEGER NOT NULL, currency TEXT NOT NULL,\n                  occurred_at INTEGER NOT NULL, occurred_precision TEXT NOT NULL,\n                  first_seen_at INTEGER NOT NULL, updated_at INTEGER NOT NULL,\n                  app TEXT, bank TEXT, account_mask TEXT, payee TEXT, payee_key TEXT, vpa TEXT, upi_ref TEXT,\n                  txn_ids TEXT NOT NULL DEFAULT '[]', balance_minor INTEGER, sources TEXT NOT NULL DEFAULT '[]',\n                  confidence REAL NOT NULL, transfer_json TEXT, linked_payment_id TEXT, merged_into TEXT,\n                  hold_until INTEGER, prompt_due_at INTEGER, prompted_at INTEGER, alerted INTEGER NOT NULL DEFAULT 0,\n                  notification_shown INTEGER NOT NULL DEFAULT 0, ongoing INTEGER NOT NULL DEFAULT 0, dismissed_at INTEGER,\n                  quiet INTEGER NOT NULL DEFAULT 0, catch_up INTEGER NOT NULL DEFAULT 0, sender_trust TEXT,\n                  unconfirmed INTEGER NOT NULL DEFAULT 0, record_generation INTEGER NOT NULL DEFAULT 0,\n                  suggestion_json TEXT, offered_choices_json TEXT, pending_action_json TEXT, resolution_json TEXT,\n                  evidence_json TEXT NOT NULL DEFAULT '[]', demo INTEGER NOT NULL DEFAULT 0,\n                  txn_ref TEXT, extra_json TEXT)", "CREATE INDEX payments_ref ON payments(upi_ref)", "CREATE INDEX payments_txn_ref ON payments(txn_ref)", "CREATE INDEX payments_amount ON payments(amount_minor, first_seen_at)", "CREATE INDEX payments_state ON payments(state, first_seen_at)", "CREATE TABLE signals(\n                  id INTEGER PRIMARY KEY AUTOINCREMENT, signal_key TEXT NOT NULL UNIQUE, payment_id TEXT,\n                  source TEXT NOT NULL, origin TEXT, header TEXT, observed_at INTEGER NOT NULL, received_at INTEGER,\n                  provider_id INTEGER, nkey TEXT, amount_minor INTEGER, direction TEXT, paired_signal_id INTEGER,\n                  result TEXT NOT NULL, exclusion TEXT, fields_json TEXT, body_hash TEXT, body_len INTEGER)", "CREATE INDEX signals_hash ON signals(body_hash, observed_at)", "CREATE INDEX signals_header ON signals(header, observed_at)", "CREATE INDEX signals_provider ON signals(provider_id)", "CREATE INDEX signals_nkey ON signals(origin, nkey)", "CREATE INDEX signals_payment ON signals(payment_id)", "CREATE TABLE kv(key TEXT PRIMARY KEY, value TEXT NOT NULL)"});

    public PaymentsDatabaseHelper(Context context) {
        // onCreate and onUpgrade are keyed to version 1. DbErrorHandler becomes the handler
        // SQLiteOpenHelper calls when it finds the file corrupt.
        super(context, "payments.db", null, 1, new DbErrorHandler());
        // This is set before the database is first opened, so the first connection already uses
        // WAL, which lets reads run alongside a write.
        setWriteAheadLoggingEnabled(true);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // SQLiteOpenHelper runs this inside a transaction only when the file has no schema yet, so
        // a failing statement rolls back all the earlier ones.
        for (String statement : schemaStatements) {
            db.execSQL(statement);
        }
    }

    /**
     * Runs only if the constructor's version is raised above an existing file's; as written it
     * leaves that file's schema untouched.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
