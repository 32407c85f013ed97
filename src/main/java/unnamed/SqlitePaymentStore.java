/*
 * Stores payments, the signals that feed them and a small key-value table in one SQLite database,
 * implementing TransactionStore with raw SQL. Every read runs through queryPayments or
 * querySignals, which execute a query, turn each row into a StoredPayment through readPayment or a
 * SignalRow through readSignal, and close the cursor. Writes build ContentValues with
 * paymentValues or signalValues, so each reader and its writer must agree on column names and JSON
 * key layout. All access goes through the writable database of the shared dbHelper, which must be
 * set before any call. runInTransaction lets callers group several of these calls into one commit.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class SqlitePaymentStore implements TransactionStore {

    /**
     * Source of the database behind every query and write here. It is volatile so an assignment
     * made on one thread is seen by the others. It must be non-null before the first call, or
     * writableDatabase throws.
     */
    public volatile PaymentsDatabaseHelper dbHelper;

    /**
     * Used for reads as well as writes. The getClass call fails fast with a NullPointerException
     * if the helper returns null, instead of failing later at the first query.
     */
    public final SQLiteDatabase writableDatabase() {
        SQLiteDatabase database = this.dbHelper.getWritableDatabase();
        database.getClass();
        return database;
    }

    @Override
    public final List listFiltered(Set states, Long firstSeenFrom, Integer limit) {
        ArrayList clauses = new ArrayList();
        ArrayList args = new ArrayList();
        if (states != null) {
            if (states.isEmpty()) {
                return EmptyLists.INSTANCE;
            }

            // The IN list text is produced by joining the states through the given transform. The
            // matching bind values are the state codes collected below, taken in the same
            // iteration order over the set.
            clauses.add("state IN (" +
                    CollectionUtils.joinToString(states, ",", null, null, new ComparatorKey(15), 30) +
                    ")");

            Iterable values = (Iterable) states;
            ArrayList mapped = new ArrayList(CollectionUtils.sizeOrDefault(values));
            // Collects each state's code string, because the state column stores codes, which
            // readPayment maps back with PaymentState.find.
            for (Object element : values) {
                Object item = element;
                mapped.add(((PaymentState) item).code);
            }
            args.addAll(mapped);
        }

        if (firstSeenFrom != null) {
            // Bound as a decimal string, like every numeric argument in this class, because
            // rawQuery accepts only String arguments.
            clauses.add("first_seen_at >= ?");
            args.add(String.valueOf(firstSeenFrom.longValue()));
        }

        StringBuilder sql = new StringBuilder("SELECT * FROM payments");
        if (!clauses.isEmpty()) {
            sql.append(" WHERE ");
            sql.append(CollectionUtils.joinToString(clauses, " AND ", null, null, null, 62));
        }

        // seq breaks ties between payments first seen in the same millisecond, so the order stays
        // the same from call to call.
        sql.append(" ORDER BY first_seen_at DESC, seq DESC");
        if (limit != null) {
            sql.append(" LIMIT ");
            sql.append(limit.intValue());
        }

        // Bind values follow the order in which clauses were added: state codes first, then the
        // first-seen bound.
        return queryPayments(sql.toString(), (String[]) args.toArray(new String[0]));
    }

    @Override
    public final StoredPayment findByAddress(String paymentId) {
        paymentId.getClass();
        return (StoredPayment) CollectionUtils.firstOrNull(
                queryPayments("SELECT * FROM payments WHERE id = ?", new String[]{paymentId})
        );
    }

    @Override
    public final ArrayList listByTag(String txnId) {
        txnId.getClass();
        // For txnId T9 the pattern is %"T9"%, which matches txn_ids text such as ["T1","T9"].
        // Double quotes are stripped from the id so the pattern keeps its own quote delimiters.
        // SQLite LIKE ignores ASCII case and treats % and _ as wildcards, so a row like ["t9"] can
        // also pass this query.
        ArrayList candidates = queryPayments(
                "SELECT * FROM payments WHERE txn_ids LIKE ?",
                new String[]{HashMath.concat("%\"", StringUtils.replace(txnId, "\"", ""), "\"%")}
        );
        // LIKE only narrows the rows; the exact id is checked against the parsed list
        ArrayList matches = new ArrayList();
        for (Object element : (Iterable) candidates) {
            Object item = element;
            if (((StoredPayment) item).txnIds.contains(txnId)) {
                matches.add(item);
            }
        }
        return matches;
    }

    @Override
    public final ArrayList listByKey(String key) {
        key.getClass();
        return queryPayments(
                "SELECT * FROM payments WHERE upi_ref = ? OR txn_ref = ?",
                new String[]{key, key}
        );
    }

    @Override
    public final Set idsForParent(long limit) {
        ArrayList<String> params = new ArrayList<>();

        for (Object element : (Iterable) queryPayments(
                "SELECT * FROM payments WHERE state IN ('logged','matched') AND updated_at >= ?",
                new String[]{String.valueOf(limit)}
        )) {
            CategoryInfo categoryInfo = ((StoredPayment) element).resolution;
            String recordId = null;
            if (categoryInfo != null) {
                recordId = categoryInfo.recordId;
            }

            // Only non-null ids are added, so the set never contains null.
            if (recordId != null) {
                params.add(recordId);
            }
        }

        return CollectionUtils.toSet(params);
    }

    @Override
    public final ArrayList searchPaged(long amountMinor, long recordIdStart, long beforeId, String currency) {
        currency.getClass();
        return queryPayments(
                "SELECT * FROM payments WHERE amount_minor = ? AND currency = ? AND first_seen_at BETWEEN ? AND ?",
                new String[]{String.valueOf(amountMinor), currency, String.valueOf(recordIdStart), String.valueOf(beforeId)}
        );
    }

    @Override
    public final StoredPayment upsert(StoredPayment storedPayment) {
        storedPayment.getClass();

        long rowId = writableDatabase()
                .insertOrThrow("payments", null, paymentValues(storedPayment));

        // copy of the payment carrying the new row id as its seq
        return StoredPayment.copy(
                storedPayment,
                rowId,
                null,
                null,
                null,
                0L,
                null,
                0L,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                0.0,
                null,
                null,
                null,
                null,
                null,
                null,
                false,
                false,
                false,
                null,
                false,
                false,
                0,
                null,
                null,
                null,
                null,
                null,
                null,
                -2,
                8191
        );
    }

    @Override
    public final ArrayList listByPrefix(String paymentIdPrefix) {
        paymentIdPrefix.getClass();
        return querySignals(
                "SELECT * FROM signals WHERE payment_id = ? ORDER BY id",
                new String[]{paymentIdPrefix}
        );
    }

    @Override
    public final ArrayList listForParent(long cutoff) {
        return querySignals(
                "SELECT * FROM signals WHERE result = ? AND observed_at >= ? ORDER BY id",
                new String[]{"sms_copy", String.valueOf(cutoff)}
        );
    }

    @Override
    public final void updateWith(long nowMillis, CutoffTimes cutoffTimes) {
        cutoffTimes.getClass();

        String[] paymentArgs = new String[1];
        // The terminal states are spliced into the WHERE text, and the single bind argument is the
        // age cutoff.
        String joinedTerminalStates =
                CollectionUtils.joinToString((Iterable) PaymentState.TERMINAL_STATES, ",", null, null,
                        new ComparatorKey(16), 30);

        SQLiteDatabase db = writableDatabase();
        String where = HashMath.concat("state NOT IN (", joinedTerminalStates, ") AND updated_at < ?");
        // payments untouched for 60 days
        paymentArgs[0] = String.valueOf(nowMillis - 5184000000L);
        // Worked example: with nowMillis 6,000,000,000 the cutoff is 816,000,000, so a
        // non-terminal payment last updated at 800,000,000 is removed and one updated at
        // 900,000,000 is kept.
        db.delete("payments", where, paymentArgs);

        // signals observed more than 35 days ago
        writableDatabase().delete(
                "signals",
                "observed_at < ?",
                new String[]{String.valueOf(nowMillis - 3024000000L)}
        );
    }

    @Override
    public final Object runInTransaction(ResultBlock block) {
        SQLiteDatabase db = writableDatabase();
        // Avoids opening a second, nested transaction and leaves commit or rollback to the outer
        // caller.
        if (db.inTransaction()) {
            return block.get();
        }

        db.beginTransaction();
        try {
            Object result = block.get();
            db.setTransactionSuccessful();
            return result;
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public final void updateKey(String key, String value) {
        key.getClass();
        if (value == null) {
            writableDatabase().delete(
                    "kv",
                    "key = ?",
                    new String[]{key}
            );
            return;
        }

        SQLiteDatabase db = writableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("key", key);
        contentValues.put("value", value);
        // 5 = CONFLICT_REPLACE
        db.insertWithOnConflict("kv", null, contentValues, 5);
    }

    @Override
    public final boolean delete2(SignalRow signalRow) {
        SQLiteDatabase db = writableDatabase();
        ContentValues contentValues = signalValues(signalRow);

        // 4 = CONFLICT_IGNORE; -1 means the signal already existed
        return db.insertWithOnConflict("signals", null, contentValues, 4) != -1L;
    }

    @Override
    public final void insert(SignalRow signalRow) {
        SQLiteDatabase db = writableDatabase();
        ContentValues contentValues = signalValues(signalRow);

        db.update(
                "signals",
                contentValues,
                "signal_key = ?",
                new String[]{signalRow.key}
        );
    }

    @Override
    public final void save(StoredPayment payment) {
        writableDatabase().update(
                "payments",
                paymentValues(payment),
                "id = ?",
                new String[]{payment.id}
        );
    }


    @Override
    public final void markInserted(String paymentId) {
        ContentValues values = new ContentValues();
        values.put("demo", 1);
        writableDatabase().update("payments", values, "id = ?", new String[]{paymentId});
    }

    @Override
    public final SignalRow findByName(String signalKey) {
        signalKey.getClass();

        return (SignalRow) CollectionUtils.firstOrNull(
                (Iterable<SignalRow>) querySignals(
                        "SELECT * FROM signals WHERE signal_key = ?",
                        new String[]{signalKey}
                )
        );
    }


    @Override
    public final SignalRow findById(long providerMessageId) {
        return (SignalRow) CollectionUtils.firstOrNull(
                (Iterable<SignalRow>) querySignals(
                        "SELECT * FROM signals WHERE provider_id = ? LIMIT 1",
                        new String[]{String.valueOf(providerMessageId)}
                )
        );
    }

    @Override
    public final String findNameFor(String signalKey) {
        signalKey.getClass();

        Cursor cursor = writableDatabase().rawQuery(
                "SELECT value FROM kv WHERE key = ?",
                new String[]{signalKey}
        );

        Throwable failure = null;
        String result;
        try {
            // moveToFirst returns false on an empty result, which becomes null instead of a read
            // from a row that does not exist.
            result = cursor.moveToFirst() ? cursor.getString(0) : null;
        } catch (Throwable t) {
            // The failure is kept so that the finally block can hand it to closeFinally together
            // with the cursor. The cursor is therefore closed on both the normal and the failing
            // path.
            failure = t;
            throw t;
        } finally {
            Closeables.closeFinally(cursor, failure);
        }

        return result;
    }

    @Override
    public final List listSimple(String prefix) {
        Cursor cursor = writableDatabase().rawQuery(
                "SELECT key FROM kv WHERE substr(key, 1, ?) = ? ORDER BY key",
                new String[]{String.valueOf(prefix.length()), prefix}
        );

        Throwable failure = null;
        try {
            ArrayList<String> result = new ArrayList<>();
            // Each row holds only the key column, read at index 0.
            while (cursor.moveToNext()) {
                result.add(cursor.getString(0));
            }
            return result;
        } catch (Throwable t) {
            failure = t;
            throw t;
        } finally {
            Closeables.closeFinally(cursor, failure);
        }
    }

    @Override
    public final ArrayList findInRange(String origin, long from, long to) {
        origin.getClass();

        return querySignals(
                "SELECT * FROM signals WHERE header = ? AND observed_at BETWEEN ? AND ? ORDER BY id",
                new String[]{origin, String.valueOf(from), String.valueOf(to)}
        );
    }

    @Override
    public final ArrayList listBetween(long from, long to) {
        return querySignals(
                "SELECT * FROM signals WHERE source = ? AND observed_at BETWEEN ? AND ? ORDER BY id",
                new String[]{"sms", String.valueOf(from), String.valueOf(to)}
        );
    }

    @Override
    public final ArrayList listByParentAndType(long parentBudgetId, String bodyHash) {
        return querySignals(
                "SELECT * FROM signals WHERE body_hash = ? AND observed_at >= ? ORDER BY id",
                new String[]{bodyHash, String.valueOf(parentBudgetId)}
        );
    }

    @Override
    public final ArrayList findByPairAndTime(String header, String origin, long since) {
        header.getClass();
        origin.getClass();

        return querySignals(
                "SELECT * FROM signals WHERE origin = ? AND nkey = ? AND observed_at >= ? ORDER BY id",
                new String[]{header, origin, String.valueOf(since)}
        );
    }

    /**
     * Turns the cursor's current row into a StoredPayment, reading each column by name. The SELECT
     * may list columns in any order but must include every column read here, or
     * getColumnIndexOrThrow fails. Missing or unknown values fall back to defaults instead of
     * failing: seq, amount and the main timestamps to 0, state to DETECTED, direction to DEBIT,
     * kind and instrument to UNKNOWN, currency to INR and precision to SECOND. Malformed JSON in
     * any JSON column except offered_choices_json throws JSONException.
     */
    public static StoredPayment readPayment(Cursor cursor) throws JSONException {
        Long longOrNull = getLongOrNull(cursor, "seq");
        long l = longOrNull != null ? longOrNull.longValue() : 0L;

        String s = getStringOrNull(cursor, "id");
        // A row without an id cannot be rebuilt, so a NULL id throws here instead of producing a
        // payment that save could never match by id.
        s.getClass();

        String str1 = getStringOrNull(cursor, "state");
        // When find returns null, the payment falls back to DETECTED.
        PaymentState paymentState = PaymentState.find(str1);
        if (paymentState == null) {
            paymentState = PaymentState.DETECTED;
        }

        String str2 = getStringOrNull(cursor, "direction");
        // A linear scan compares each enum code with the column text. A NULL column never equals a
        // code, so it gets the same DEBIT default as an unknown code.
        Object obj = null;
        Object[] enumValues = PaymentDirection.values();
        enumValues.getClass();
        IndexedIterator iterator = new IndexedIterator(1, enumValues);
        while (true) {
            boolean hasNext = iterator.hasNext();
            if (!hasNext) {
                break;
            }
            Object next = iterator.next();
            if (((PaymentDirection) next).code.equals(str2)) {
                obj = next;
                break;
            }
        }
        if (obj == null) {
            obj = PaymentDirection.DEBIT;
        }

        PaymentDirection paymentDirection = (PaymentDirection) obj;
        // Same scan for kind. Here the UNKNOWN default is applied after the cast instead of before
        // it.
        String str3 = getStringOrNull(cursor, "kind");
        obj = null;
        Object[] enumValues2 = PaymentKind.values();
        enumValues2.getClass();
        IndexedIterator iterator3 = new IndexedIterator(1, enumValues2);
        while (true) {
            boolean hasNext = iterator3.hasNext();
            if (!hasNext) {
                break;
            }
            Object next = iterator3.next();
            if (((PaymentKind) next).code.equals(str3)) {
                obj = next;
                break;
            }
        }

        PaymentKind paymentKind = (PaymentKind) obj;
        if (paymentKind == null) {
            paymentKind = PaymentKind.UNKNOWN;
        }

        String str4 = getStringOrNull(cursor, "instrument");
        obj = null;
        Object[] enumValues3 = Instrument.values();
        enumValues3.getClass();
        IndexedIterator iterator6 = new IndexedIterator(1, enumValues3);
        while (true) {
            boolean hasNext = iterator6.hasNext();
            if (!hasNext) break;
            Object next = iterator6.next();
            if (((Instrument) next).code.equals(str4)) {
                obj = next;
                break;
            }
        }
        if (obj == null) {
            obj = Instrument.UNKNOWN;
        }

        Instrument instrument3 = (Instrument) obj;
        Long longOrNull3 = getLongOrNull(cursor, "amount_minor");
        long amountMinor = longOrNull3 != null ? longOrNull3.longValue() : 0L;

        String currency = getStringOrNull(cursor, "currency");
        // A NULL currency reads back as INR.
        String str5 = currency != null ? currency : "INR";

        Long longOrNull5 = getLongOrNull(cursor, "occurred_at");
        long l4 = longOrNull5 != null ? longOrNull5.longValue() : 0L;

        // The precision code is matched against DatePrecision the same way, and an unmatched code
        // falls back to SECOND.
        String precision = getStringOrNull(cursor, "occurred_precision");
        obj = null;
        Object[] d = DatePrecision.values();
        d.getClass();
        IndexedIterator iterator1 = new IndexedIterator(1, d);
        while (true) {
            boolean hasNext = iterator1.hasNext();
            if (!hasNext) break;
            Object next = iterator1.next();
            if (((DatePrecision) next).code.equals(precision)) {
                obj = next;
                break;
            }
        }

        DatePrecision datePrecision = (DatePrecision) obj;
        if (datePrecision == null) {
            datePrecision = DatePrecision.SECOND;
        }

        Long longOrNull6 = getLongOrNull(cursor, "first_seen_at");
        long firstSeenAt = longOrNull6 != null ? longOrNull6.longValue() : 0L;

        Long longOrNull7 = getLongOrNull(cursor, "updated_at");
        long updatedAt = longOrNull7 != null ? longOrNull7.longValue() : 0L;

        String str6 = getStringOrNull(cursor, "app");
        String str7 = getStringOrNull(cursor, "bank");
        String str8 = getStringOrNull(cursor, "account_mask");
        String payee = getStringOrNull(cursor, "payee");
        String payeeKey = getStringOrNull(cursor, "payee_key");
        String vpa = getStringOrNull(cursor, "vpa");
        String upiRef = getStringOrNull(cursor, "upi_ref");
        // txn_ids and sources hold JSON string arrays. A NULL column is read as an empty array, so
        // neither list depends on the column being filled.
        String str14 = getStringOrNull(cursor, "txn_ids");
        if (str14 == null) {
            str14 = "[]";
        }

        JSONArray jSONArray = new JSONArray(str14);

        List list = JsonCodec2.stringList(jSONArray);
        Long longOrNull9 = getLongOrNull(cursor, "balance_minor");
        String str15 = getStringOrNull(cursor, "sources");
        if (str15 == null) {
            str15 = "[]";
        }

        List list2 = JsonCodec2.stringList(new JSONArray(str15));
        // confidence is read directly as a double, without the null handling the other numeric
        // columns get.
        double igAdd = cursor.getDouble(cursor.getColumnIndexOrThrow("confidence"));
        String str16 = getStringOrNull(cursor, "transfer_json");
        Object obj2;
        // A transfer is built only when the JSON hint matches a known AccountKind code. A missing
        // or unknown hint makes the whole transfer null, even when the mask and bank fields are
        // present.
        if (str16 != null) {
            JSONObject jsonObject = new JSONObject(str16);
            String str17 = JsonCodec2.optStringOrNull(jsonObject, "hint");
            Object obj7 = null;
            Object[] enumValues4 = AccountKind.values();
            enumValues4.getClass();
            IndexedIterator iterator4 = new IndexedIterator(1, enumValues4);
            while (true) {
                boolean hasNext = iterator4.hasNext();
                if (!hasNext) {
                    break;
                }
                Object next4 = iterator4.next();
                if (((AccountKind) next4).code.equals(str17)) {
                    obj7 = next4;
                    break;
                }
            }

            AccountKind accountKind = (AccountKind) obj7;
            if (accountKind != null) {
                obj2 = new TransferInfo(
                        accountKind,
                        JsonCodec2.optStringOrNull(jsonObject, "fromMask"),
                        JsonCodec2.optStringOrNull(jsonObject, "fromBank"),
                        JsonCodec2.optStringOrNull(jsonObject, "toMask"),
                        JsonCodec2.optStringOrNull(jsonObject, "toBank"),
                        JsonCodec2.optStringOrNull(jsonObject, "toAccountId")
                );
            } else {
                obj2 = null;
            }
        } else {
            obj2 = null;
        }

        String linkedPaymentId = getStringOrNull(cursor, "linked_payment_id");
        String mergedInto = getStringOrNull(cursor, "merged_into");
        Long longOrNull91 = getLongOrNull(cursor, "hold_until");
        Long longOrNull10 = getLongOrNull(cursor, "prompt_due_at");
        Long longOrNull11 = getLongOrNull(cursor, "prompted_at");
        // Flag columns hold integers. getBooleanColumn treats NULL and 0 as false and any other
        // value as true.
        boolean booleanColumn = getBooleanColumn(cursor, "alerted");
        boolean booleanColumn2 = getBooleanColumn(cursor, "notification_shown");
        boolean booleanColumn3 = getBooleanColumn(cursor, "ongoing");
        Long longOrNull12 = getLongOrNull(cursor, "dismissed_at");
        boolean booleanColumn4 = getBooleanColumn(cursor, "quiet");
        boolean booleanColumn5 = getBooleanColumn(cursor, "catch_up");
        String str21 = getStringOrNull(cursor, "sender_trust");
        // sender_trust holds the enum name written by paymentValues, and parseTrust turns it back
        // into a SenderTrust.
        SenderTrust senderTrust = JsonCodec2.parseTrust(str21);

        boolean booleanColumn6 = getBooleanColumn(cursor, "unconfirmed");
        Long longOrNull13 = getLongOrNull(cursor, "record_generation");
        // record_generation is narrowed from long to int, and NULL reads as 0.
        int igAdd2 = (int) (longOrNull13 != null ? longOrNull13.longValue() : 0L);

        String str22 = getStringOrNull(cursor, "suggestion_json");
        MatchInfo suggestion;
        // accountGuess defaults to none. An app guess is built only when its app key is present,
        // with strength defaulting to weak and reason to payee. Otherwise the guess is null while
        // the rest of the suggestion is kept.
        if (str22 != null) {
            JSONObject jsonObject = new JSONObject(str22);
            String str18 = JsonCodec2.optStringOrNull(jsonObject, "accountId");
            String str19 = JsonCodec2.optStringOrNull(jsonObject, "accountGuess");
            if (str19 == null) {
                str19 = "none";
            }

            List list4 = JsonCodec2.stringList(jsonObject.optJSONArray("categoryIds"));
            List list5 = JsonCodec2.stringList(jsonObject.optJSONArray("matchRecordIds"));
            List list6 = JsonCodec2.stringList(jsonObject.optJSONArray("possibleDuplicateRecordIds"));
            String str25 = JsonCodec2.optStringOrNull(jsonObject, "possibleRedeliveryOf");

            AppGuess app2;
            JSONObject optJSONObject = jsonObject.optJSONObject("appGuess");
            if (optJSONObject != null) {
                String str29 = JsonCodec2.optStringOrNull(optJSONObject, "app");
                if (str29 != null) {
                    String str30 = JsonCodec2.optStringOrNull(optJSONObject, "strength");
                    if (str30 == null) {
                        str30 = "weak";
                    }

                    String str31 = JsonCodec2.optStringOrNull(optJSONObject, "reason");
                    if (str31 == null) {
                        str31 = "payee";
                    }

                    app2 = new AppGuess(str29, str30, str31);
                } else {
                    app2 = null;
                }
            } else {
                app2 = null;
            }

            suggestion = new MatchInfo(
                    str18,
                    str19,
                    list4,
                    list5,
                    list6,
                    str25,
                    app2
            );
        } else {
            suggestion = null;
        }

        String str32 = getStringOrNull(cursor, "offered_choices_json");
        Map map;
        // The column holds an array of {name, id} objects. It is rebuilt into a LinkedHashMap
        // keyed by name, so the order paymentValues wrote is kept, and a repeated name keeps its
        // last id. optString gives an empty string for a missing key. Any exception here,
        // including malformed JSON, yields a null map instead of failing the whole row.
        if (str32 != null) {
            try {
                map = new LinkedHashMap();
                for (JSONObject jSONObject : (List<JSONObject>) JsonCodec2.jsonObjectList(new JSONArray(str32))) {
                    map.put(jSONObject.optString("name"), jSONObject.optString("id"));
                }
            } catch (Exception e) {
                map = null;
            }
        } else {
            map = null;
        }

        String str35 = getStringOrNull(cursor, "pending_action_json");
        PendingAction pendingAction;

        // Missing text keys get defaults: orderId becomes empty, type becomes category, by becomes
        // notification and claimedBy becomes bg. Values read with optLong or optInt become 0 when
        // absent, and optBoolean gives false.
        if (str35 != null) {
            JSONObject jSONObject2 = new JSONObject(str35);
            String orderId = JsonCodec2.optStringOrNull(jSONObject2, "orderId");
            if (orderId == null) {
                orderId = "";
            }

            String type = JsonCodec2.optStringOrNull(jSONObject2, "type");
            if (type == null) {
                type = "category";
            }

            String categoryId = JsonCodec2.optStringOrNull(jSONObject2, "categoryId");
            String text = JsonCodec2.optStringOrNull(jSONObject2, "text");
            long optLong = jSONObject2.optLong("at");
            String by = JsonCodec2.optStringOrNull(jSONObject2, "by");
            if (by == null) {
                by = "notification";
            }

            String claimedBy = JsonCodec2.optStringOrNull(jSONObject2, "claimedBy");
            if (claimedBy == null) {
                claimedBy = "bg";
            }

            Long longOrNull15 = JsonCodec2.optLongOrNull(jSONObject2, "claimedAt");
            String waitingReason = JsonCodec2.optStringOrNull(jSONObject2, "waitingReason");
            int attempt = jSONObject2.optInt("attempt");
            int redispatch = jSONObject2.optInt("redispatch");
            String fromAccountId = JsonCodec2.optStringOrNull(jSONObject2, "fromAccountId");
            String toAccountId = JsonCodec2.optStringOrNull(jSONObject2, "toAccountId");
            String recordId = JsonCodec2.optStringOrNull(jSONObject2, "recordId");
            boolean optBoolean = jSONObject2.optBoolean("offline");
            Long longOrNull18 = JsonCodec2.optLongOrNull(jSONObject2, "firstAt");
            Long longOrNull19 = JsonCodec2.optLongOrNull(jSONObject2, "checkAt");
            Long longOrNull20 = JsonCodec2.optLongOrNull(jSONObject2, "heldUntil");
            pendingAction = new PendingAction(
                    orderId,
                    type,
                    categoryId,
                    text,
                    optLong,
                    by,
                    claimedBy,
                    longOrNull15,
                    waitingReason,
                    attempt,
                    redispatch,
                    fromAccountId,
                    toAccountId,
                    recordId,
                    optBoolean,
                    longOrNull18,
                    longOrNull19,
                    longOrNull20
            );
        } else {

            pendingAction = null;
        }

        String str54 = getStringOrNull(cursor, "resolution_json");
        CategoryInfo resolution;
        // outcome defaults to logged and by defaults to app. A missing at reads as 0, and the
        // guessed flags read as false.
        if (str54 != null) {
            JSONObject jSONObject3 = new JSONObject(str54);
            String str55 = JsonCodec2.optStringOrNull(jSONObject3, "outcome");
            if (str55 == null) {
                str55 = "logged";
            }

            String str56 = JsonCodec2.optStringOrNull(jSONObject3, "recordId");
            String str57 = JsonCodec2.optStringOrNull(jSONObject3, "categoryId");
            String str58 = JsonCodec2.optStringOrNull(jSONObject3, "categoryName");
            String str59 = JsonCodec2.optStringOrNull(jSONObject3, "accountName");
            String str60 = JsonCodec2.optStringOrNull(jSONObject3, "note");
            String str61 = JsonCodec2.optStringOrNull(jSONObject3, "categorySource");

            Boolean bool = null;
            // aiSure stays null unless the key is present and not JSON null, because optBoolean
            // alone would turn an absent value into false. The value therefore has three states:
            // unknown, true and false.
            if (jSONObject3.has("aiSure") && !jSONObject3.isNull("aiSure")) {
                bool = Boolean.valueOf(jSONObject3.optBoolean("aiSure"));
            }

            String str62 = JsonCodec2.optStringOrNull(jSONObject3, "by");
            if (str62 == null) {
                str62 = "app";
            }

            long optLong2 = jSONObject3.optLong("at");
            boolean optBoolean2 = jSONObject3.optBoolean("categoryGuessed");
            boolean optBoolean3 = jSONObject3.optBoolean("accountGuessed");
            resolution = new CategoryInfo(
                    str55,
                    str56,
                    str57,
                    str58,
                    str59,
                    str60,
                    str61,
                    bool,
                    str62,
                    optLong2,
                    optBoolean2,
                    optBoolean3
            );
        } else {
            resolution = null;
        }

        String str63 = getStringOrNull(cursor, "evidence_json");
        if (str63 == null) {
            str63 = "[]";
        }

        // Each evidence object becomes an Evidence, with source and origin defaulting to empty
        // strings and at to 0. A NULL column gives an empty list.
        Iterable iterable = JsonCodec2.jsonObjectList(new JSONArray(str63));
        int sizeOf = CollectionUtils.sizeOrDefault(iterable);
        ArrayList<Evidence> mapped = new ArrayList<Evidence>(sizeOf);
        for (Object element : iterable) {
            Object next6 = element;
            ((JSONObject) next6).getClass();
            String str65 = JsonCodec2.optStringOrNull((JSONObject) next6, "source");
            if (str65 == null) {
                str65 = "";
            }

            String str66 = JsonCodec2.optStringOrNull((JSONObject) next6, "origin");
            if (str66 == null) {
                str66 = "";
            }

            long longMil = ((JSONObject) next6).optLong("at");
            List list8 = JsonCodec2.stringList(((JSONObject) next6).optJSONArray("fields"));
            String str69 = JsonCodec2.optStringOrNull((JSONObject) next6, "role");
            mapped.add(new Evidence(str65, str66, str69, list8, longMil));
        }

        boolean booleanColumn7 = getBooleanColumn(cursor, "demo");
        String str70 = getStringOrNull(cursor, "extra_json");

        JSONObject jSONObject5;
        if (str70 != null) {
            jSONObject5 = new JSONObject(str70);
        } else {
            jSONObject5 = null;
        }

        PaymentExtra payment;
        // A NULL extra_json gives a PaymentExtra built with the short constructor and its fixed
        // arguments. Otherwise every key is read from the JSON, and absent numbers and flags
        // become 0 or false.
        if (jSONObject5 == null) {
            payment = new PaymentExtra(null, false, null, false, null, 0, false, 0, 0, null, null, 1073741823);
        } else {
            int rowId = jSONObject5.optInt("orderSeq");

            Integer sessionInt = null;
            // session follows the same rule as aiSure: it is null unless present and not JSON
            // null, so an unset session differs from session 0.
            if (jSONObject5.has("session") && !jSONObject5.isNull("session")) {
                sessionInt = Integer.valueOf(jSONObject5.optInt("session"));
            }

            boolean pairable = jSONObject5.optBoolean("armed");
            List list9 = JsonCodec2.stringList(jSONObject5.optJSONArray("headers"));
            boolean matched = jSONObject5.optBoolean("successEvidence");
            String str74 = JsonCodec2.optStringOrNull(jSONObject5, "txnRef");
            String str75 = JsonCodec2.optStringOrNull(jSONObject5, "payeeAlt");
            int budget = jSONObject5.optInt("occurredRank");
            boolean financial = jSONObject5.optBoolean("noVerb");
            boolean ignored = jSONObject5.optBoolean("failedAttempt");
            String str77 = JsonCodec2.optStringOrNull(jSONObject5, "lastStatus");
            String str78 = JsonCodec2.optStringOrNull(jSONObject5, "lastReason");
            String str79 = JsonCodec2.optStringOrNull(jSONObject5, "lastCategoryName");
            String str80 = JsonCodec2.optStringOrNull(jSONObject5, "hintCategoryId");
            boolean duplicateScanEnabled = jSONObject5.optBoolean("retryScheduled");
            // str70 is reused to hold the notice value once the extra JSON text has been parsed.
            str70 = JsonCodec2.optStringOrNull(jSONObject5, "notice");
            String str81 = JsonCodec2.optStringOrNull(jSONObject5, "variant");
            Long longOrNull24 = JsonCodec2.optLongOrNull(jSONObject5, "savedShownAt");
            String str82 = JsonCodec2.optStringOrNull(jSONObject5, "lastRecordId");
            String str83 = JsonCodec2.optStringOrNull(jSONObject5, "replyText");
            int orderId = jSONObject5.optInt("payeeRank");
            int refRank = jSONObject5.optInt("refRank");
            Long longOrNull25 = JsonCodec2.optLongOrNull(jSONObject5, "failedRetryUntil");
            Long longOrNull26 = JsonCodec2.optLongOrNull(jSONObject5, "armedAt");
            String str84 = JsonCodec2.optStringOrNull(jSONObject5, "appBy");
            Long longOrNull27 = JsonCodec2.optLongOrNull(jSONObject5, "bankSeenAt");
            Long longOrNull28 = JsonCodec2.optLongOrNull(jSONObject5, "bankSentAt");
            Long longOrNull29 = JsonCodec2.optLongOrNull(jSONObject5, "silentAt");
            String str85 = JsonCodec2.optStringOrNull(jSONObject5, "silentApp");
            List list11 = JsonCodec2.stringList(jSONObject5.optJSONArray("silentBasis"));

            payment = new PaymentExtra(
                    rowId,
                    sessionInt,
                    pairable,
                    list9,
                    matched,
                    str74,
                    str75,
                    budget,
                    financial,
                    ignored,
                    str77,
                    str78,
                    str79,
                    str80,
                    duplicateScanEnabled,
                    str70,
                    str81,
                    longOrNull24,
                    str82,
                    str83,
                    orderId,
                    refRank,
                    longOrNull25,
                    longOrNull26,
                    str84,
                    longOrNull27,
                    longOrNull28,
                    longOrNull29,
                    str85,
                    list11
            );
        }

        // The argument order must match StoredPayment's constructor. A new column has to be added
        // both here and in paymentValues to survive a save and reload.
        return new StoredPayment(
                l,
                s,
                paymentState,
                paymentDirection,
                paymentKind,
                instrument3,
                amountMinor,
                str5,
                l4,
                datePrecision,
                firstSeenAt,
                updatedAt,
                str6,
                str7,
                str8,
                payee,
                payeeKey,
                vpa,
                upiRef,
                list,
                longOrNull9,
                list2,
                igAdd,
                (TransferInfo) obj2,
                linkedPaymentId,
                mergedInto,
                longOrNull91,
                longOrNull10,
                longOrNull11,
                booleanColumn,
                booleanColumn2,
                booleanColumn3,
                longOrNull12,
                booleanColumn4,
                booleanColumn5,
                senderTrust,
                booleanColumn6,
                igAdd2,
                suggestion,
                map,
                pendingAction,
                resolution,
                mapped,
                booleanColumn7,
                payment
        );
    }

    /**
     * Turns the current row into a SignalRow. A NULL id reads as 0, and NULL source and result
     * read as empty strings, while the other nullable columns stay null.
     */
    public static SignalRow readSignal(Cursor cursor) {
        Long longOrNull = getLongOrNull(cursor, "id");

        long l2 = longOrNull != null ? longOrNull.longValue() : 0L;

        // requireNonNull throws a NullPointerException when signal_key is NULL, since the update
        // in insert and the lookup in findByName depend on that key.
        String str2 = Objects.requireNonNull(getStringOrNull(cursor, "signal_key"));
        String str4 = getStringOrNull(cursor, "payment_id");
        String str5 = getStringOrNull(cursor, "source");
        String str6 = str5 != null ? str5 : "";

        String str8 = getStringOrNull(cursor, "origin");
        String str9 = getStringOrNull(cursor, "header");

        Long longOrNull3 = getLongOrNull(cursor, "observed_at");

        long observedAt = longOrNull3 != null ? longOrNull3.longValue() : 0L;

        Long longOrNull4 = getLongOrNull(cursor, "received_at");
        Long longOrNull5 = getLongOrNull(cursor, "provider_id");
        String str10 = getStringOrNull(cursor, "nkey");

        Long longOrNull6 = getLongOrNull(cursor, "amount_minor");

        String str11 = getStringOrNull(cursor, "direction");
        Long longOrNull7 = getLongOrNull(cursor, "paired_signal_id");

        String str12 = getStringOrNull(cursor, "result");
        String str13 = str12 != null ? str12 : "";

        String str14 = getStringOrNull(cursor, "exclusion");
        String str15 = getStringOrNull(cursor, "fields_json");
        String str16 = getStringOrNull(cursor, "body_hash");

        // body_len is stored as an integer column and narrowed to an Integer, and NULL stays null.
        Long longOrNull8 = getLongOrNull(cursor, "body_len");

        return new SignalRow(
                l2,
                str2,
                str4,
                str6,
                str8,
                str9,
                observedAt,
                longOrNull4,
                longOrNull5,
                str10,
                longOrNull6,
                str11,
                longOrNull7,
                str13,
                str14,
                str15,
                str16,
                longOrNull8 != null ? Integer.valueOf((int) longOrNull8.longValue()) : null
        );
    }

    /**
     * Maps every SignalRow field except id to its column. Leaving id out lets insert have the
     * database assign it and keeps update by signal_key from changing it. Null boxed fields are
     * stored as SQL NULL.
     */
    public static ContentValues signalValues(SignalRow signalRow) {
        ContentValues values = new ContentValues();
        values.put("signal_key", signalRow.key);
        values.put("payment_id", signalRow.paymentId);
        values.put("source", signalRow.source);
        values.put("origin", signalRow.origin);
        values.put("header", signalRow.header);
        values.put("observed_at", Long.valueOf(signalRow.observedAt));
        values.put("received_at", signalRow.receivedAt);
        values.put("provider_id", signalRow.providerId);
        values.put("nkey", signalRow.nkey);
        values.put("amount_minor", signalRow.amountMinor);
        values.put("direction", signalRow.direction);
        values.put("paired_signal_id", signalRow.pairedSignalId);
        values.put("result", signalRow.result);
        values.put("exclusion", signalRow.exclusion);
        values.put("fields_json", signalRow.fieldsJson);
        values.put("body_hash", signalRow.bodyHash);
        values.put("body_len", signalRow.bodyLen);
        return values;
    }

    /**
     * getColumnIndexOrThrow raises IllegalArgumentException if the query did not select the
     * column. A NULL value gives null, so callers can tell it apart from a stored 0.
     */
    public static Long getLongOrNull(Cursor cursor, String columnName) {
        int columnIndex = cursor.getColumnIndexOrThrow(columnName);
        return cursor.isNull(columnIndex) ? null : Long.valueOf(cursor.getLong(columnIndex));
    }

    /**
     * Same lookup for text columns: a NULL value gives null, and a missing column throws.
     */
    public static String getStringOrNull(Cursor cursor, String columnName) {
        int columnIndex = cursor.getColumnIndexOrThrow(columnName);
        return cursor.isNull(columnIndex) ? null : cursor.getString(columnIndex);
    }

    /**
     * Runs sql, maps every row with readPayment and returns the list, which is empty when nothing
     * matches. readPayment's checked JSONException is rethrown unchecked through rethrowUnchecked,
     * so this method needs no throws clause. The cursor is closed in the finally block on both
     * paths.
     */
    public final ArrayList queryPayments(String sql, String[] args) {

        Cursor cursor = writableDatabase().rawQuery(sql, args);

        Throwable failure = null;
        ArrayList result;
        try {
            result = new ArrayList();
            while (cursor.moveToNext()) {
                result.add(readPayment(cursor));
            }
        } catch (Throwable e2) {
            failure = e2;
            // The original exception object propagates unwrapped. The throw keyword only marks
            // that the branch ends here.
            throw rethrowUnchecked(e2);
        } finally {
            Closeables.closeFinally(cursor, failure);
        }

        return result;
    }

    /**
     * Same loop as queryPayments, but for signals. readSignal throws no checked exceptions, so
     * failures are rethrown directly.
     */
    public final ArrayList querySignals(String sql, String[] args) {
        Cursor cursor = writableDatabase().rawQuery(sql, args);

        Throwable failure = null;
        ArrayList result;
        try {
            result = new ArrayList();
            while (cursor.moveToNext()) {
                result.add(readSignal(cursor));
            }
        } catch (Throwable t) {
            failure = t;
            throw t;
        } finally {
            Closeables.closeFinally(cursor, failure);
        }

        return result;
    }

    /**
     * The inverse of readPayment. It stores enums as their codes, except sender trust, which is
     * stored by name. Booleans become 1 or 0, and lists and nested objects become JSON text, while
     * null nested objects become SQL NULL. seq is not included, so insert assigns it and save
     * leaves it unchanged. Any JSONException raised while building the JSON is rethrown unchecked.
     */
    public static ContentValues paymentValues(StoredPayment payment) {
        try {
            String str15 = null;

            ContentValues v = new ContentValues();
            String str = payment.id;
            PaymentExtra ex = payment.extra;
            v.put("id", str);
            v.put("state", payment.state.code);
            v.put("direction", payment.direction.code);
            v.put("kind", payment.kind.code);
            v.put("instrument", payment.instrument.code);
            v.put("amount_minor", Long.valueOf(payment.amountMinor));
            v.put("currency", payment.currency);
            v.put("occurred_at", Long.valueOf(payment.occurredAt));
            v.put("occurred_precision", payment.occurredPrecision.code);
            v.put("first_seen_at", Long.valueOf(payment.firstSeenAt));
            v.put("updated_at", Long.valueOf(payment.updatedAt));
            v.put("app", payment.app);
            v.put("bank", payment.bank);
            v.put("account_mask", payment.accountMask);
            v.put("payee", payment.payee);
            v.put("payee_key", payment.payeeKey);
            v.put("vpa", payment.vpa);
            v.put("upi_ref", payment.upiRef);
            // The list is wrapped as a JSON array of strings, which readPayment reads back with
            // stringList.
            v.put("txn_ids", new JSONArray(payment.txnIds).toString());
            v.put("balance_minor", payment.balanceMinor);
            v.put("sources", new JSONArray(payment.sources).toString());
            v.put("confidence", Double.valueOf(payment.confidence));
            TransferInfo tr = payment.transfer;
            String transferJson = null;

            if (tr != null) {
                JSONObject o = JsonCodec2.transferToJson(tr);
                transferJson = o.toString();
            }

            v.put("transfer_json", transferJson);
            v.put("linked_payment_id", payment.linkedPaymentId);
            v.put("merged_into", payment.mergedInto);
            v.put("hold_until", payment.holdUntil);
            v.put("prompt_due_at", payment.promptDueAt);
            v.put("prompted_at", payment.promptedAt);
            v.put("alerted", Integer.valueOf(payment.alerted ? 1 : 0));
            v.put("notification_shown", Integer.valueOf(payment.notificationShown ? 1 : 0));
            v.put("ongoing", Integer.valueOf(payment.ongoing ? 1 : 0));
            v.put("dismissed_at", payment.dismissedAt);
            v.put("quiet", Integer.valueOf(payment.quiet ? 1 : 0));
            v.put("catch_up", Integer.valueOf(payment.catchUp ? 1 : 0));
            SenderTrust st = payment.senderTrust;
            // The name is stored rather than a code, matching parseTrust on the read side.
            v.put("sender_trust", st != null ? st.name() : null);
            v.put("unconfirmed", Integer.valueOf(payment.unconfirmed ? 1 : 0));
            v.put("record_generation", Integer.valueOf(payment.recordGeneration));

            MatchInfo sg = payment.suggestion;
            String suggestionJson = null;

            if (sg != null) {
                JSONObject o = JsonCodec2.suggestionToJson(sg);
                suggestionJson = o.toString();
            }

            v.put("suggestion_json", suggestionJson);
            Map c = payment.offeredChoices;
            JSONArray offeredChoicesObj = null;

            // A null map is stored as NULL, while an empty map is stored as an empty array.
            // Entries are written in the map's iteration order as {name, id} objects.
            if (c != null) {
                Iterable iterable = (Iterable) c.entrySet();
                ArrayList arr = new ArrayList(CollectionUtils.sizeOrDefault(iterable));

                for (Object element : iterable) {
                    Object obj = element;
                    Map.Entry en = (Map.Entry) obj;
                    JSONObject item = (new JSONObject()).put("name", en.getKey()).put("id", en.getValue());
                    arr.add(item);
                }

                offeredChoicesObj = new JSONArray(arr);
            }

            String offeredChoicesJsonString = null;

            if (offeredChoicesObj != null) {
                offeredChoicesJsonString = offeredChoicesObj.toString();
            }

            v.put("offered_choices_json", offeredChoicesJsonString);

            PendingAction pa = payment.pendingAction;
            String pendingActionJson = null;

            if (pa != null) {
                JSONObject p = JsonCodec2.pendingActionToJson(pa, true);
                pendingActionJson = p.toString();
            }

            v.put("pending_action_json", pendingActionJson);
            CategoryInfo cat = payment.resolution;

            if (cat != null) {
                JSONObject cj = JsonCodec2.resolutionToJson(cat);
                str15 = cj.toString();
            }

            v.put("resolution_json", str15);

            // Evidence is always written as an array, and an empty list gives [].
            Iterable iterable1 = payment.evidence;
            ArrayList mapped = new ArrayList(CollectionUtils.sizeOrDefault(iterable1));
            Iterator it = iterable1.iterator();
            while (it.hasNext()) {
                Object p = it.next();
                JSONObject origin = JsonCodec2.evidenceToJson((Evidence) p);
                mapped.add(origin);
            }

            v.put("evidence_json", new JSONArray(mapped).toString());
            v.put("demo", Integer.valueOf(payment.demo ? 1 : 0));
            // txnRef is written both to its own column, for listByKey, and inside extra_json, from
            // which readPayment reads it back.
            v.put("txn_ref", ex.txnRef);
            // The key names here must match those read in readPayment. Nullable fields pass
            // through jsonOrNull, while ints and booleans are put directly.
            JSONObject exObj = (new JSONObject())
                    .put("orderSeq", ex.orderSeq)
                    .put("session", JsonCodec2.jsonOrNull(ex.session))
                    .put("armed", ex.armed)
                    .put("headers", new JSONArray(ex.headers))
                    .put("successEvidence", ex.successEvidence)
                    .put("txnRef", JsonCodec2.jsonOrNull(ex.txnRef))
                    .put("payeeAlt", JsonCodec2.jsonOrNull(ex.payeeAlt))
                    .put("occurredRank", ex.occurredRank)
                    .put("noVerb", ex.noVerb)
                    .put("failedAttempt", ex.failedAttempt)
                    .put("lastStatus", JsonCodec2.jsonOrNull(ex.lastStatus))
                    .put("lastReason", JsonCodec2.jsonOrNull(ex.lastReason))
                    .put("lastCategoryName", JsonCodec2.jsonOrNull(ex.lastCategoryName))
                    .put("hintCategoryId", JsonCodec2.jsonOrNull(ex.hintCategoryId))
                    .put("retryScheduled", ex.retryScheduled)
                    .put("notice", JsonCodec2.jsonOrNull(ex.notice))
                    .put("variant", JsonCodec2.jsonOrNull(ex.variant))
                    .put("savedShownAt", JsonCodec2.jsonOrNull(ex.savedShownAt))
                    .put("lastRecordId", JsonCodec2.jsonOrNull(ex.lastRecordId))
                    .put("replyText", JsonCodec2.jsonOrNull(ex.replyText))
                    .put("payeeRank", ex.payeeRank)
                    .put("refRank", ex.refRank)
                    .put("failedRetryUntil", JsonCodec2.jsonOrNull(ex.failedRetryUntil))
                    .put("armedAt", JsonCodec2.jsonOrNull(ex.armedAt))
                    .put("appBy", JsonCodec2.jsonOrNull(ex.appBy))
                    .put("bankSeenAt", JsonCodec2.jsonOrNull(ex.bankSeenAt))
                    .put("bankSentAt", JsonCodec2.jsonOrNull(ex.bankSentAt))
                    .put("silentAt", JsonCodec2.jsonOrNull(ex.silentAt))
                    .put("silentApp", JsonCodec2.jsonOrNull(ex.silentApp))
                    .put("silentBasis", new JSONArray(ex.silentBasis));

            exObj.getClass();

            v.put("extra_json", exObj.toString());
            return v;
        } catch (JSONException e) {
            throw rethrowUnchecked(e);
        }
    }

    /**
     * A NULL column gives false and any non-zero integer gives true: 0 gives false, while 1 and 2
     * both give true.
     */
    public static boolean getBooleanColumn(Cursor cursor, String columnName) {
        Long v = getLongOrNull(cursor, columnName);
        return (v != null ? v.longValue() : 0L) != 0L;
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // Casting to the type parameter performs no runtime check, so the original throwable,
        // checked or not, propagates unchanged. The RuntimeException return type lets callers
        // write throw rethrowUnchecked(e), so Java treats the branch as ending there.
        throw (T) thrown;
    }

}
