/*
 * Converts payment-tracking records between domain objects and org.json objects. Writers build
 * JSONObjects with chained put calls, passing optional values through jsonOrNull so the key stays
 * present as a JSON null. paymentToJson nests the transfer, suggestion, pending-action, resolution
 * and evidence writers, and orderToJson wraps a possibly trimmed payment. Readers use
 * optStringOrNull and optLongOrNull, so a missing key and an explicit null read the same.
 * statementFromJson returns null on bad input, while orderFromJson throws; methods that do not
 * declare JSONException rethrow it through sneakyThrow.
 */
package unnamed;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class JsonCodec2 {
    /**
     * JSONObject.put with a Java null removes the key, so optional values are written as this
     * sentinel instead, which serialises as null and keeps the key in the output.
     */
    public static final Object JSON_NULL = JSONObject.NULL;

    /**
     * Only null is replaced; any other value, including an empty string or zero, passes through
     * unchanged.
     */
    public static Object jsonOrNull(Object value) {
        return value != null ? value : JSON_NULL;
    }

    public static JSONObject evidenceToJson(Evidence evidence) throws JSONException {
        JSONObject obj = new JSONObject()
                .put("source", evidence.source)
                .put("origin", evidence.origin)
                .put("at", evidence.at)
                .put("fields", new JSONArray(evidence.fields));
        // putOpt adds role only when it is non-null, so a missing role leaves no key at all
        // instead of a JSON null.
        return obj.putOpt("role", evidence.role);
    }

    /**
     * Optional ids go through jsonOrNull, and the three id lists are written as JSONArray copies.
     */
    public static JSONObject suggestionToJson(MatchInfo matchInfo) throws JSONException {
        JSONObject obj = new JSONObject()
                .put("accountId", jsonOrNull(matchInfo.accountId))
                .put("accountGuess", matchInfo.accountGuess)
                .put("categoryIds", new JSONArray(matchInfo.categoryIds))
                .put("matchRecordIds", new JSONArray(matchInfo.matchRecordIds))
                .put("possibleDuplicateRecordIds", new JSONArray(matchInfo.possibleDuplicateRecordIds))
                .put("possibleRedeliveryOf", jsonOrNull(matchInfo.possibleRedeliveryOf));
        Object appGuess;
        // A null app guess is written as JSON null; otherwise its three parts are nested as their
        // own object.
        if (matchInfo.appGuess != null) {
            AppGuess ag = matchInfo.appGuess;
            appGuess = new JSONObject()
                    .put("app", ag.app)
                    .put("strength", ag.strength)
                    .put("reason", ag.reason);
        } else {
            appGuess = JSON_NULL;
        }
        return obj.put("appGuess", appGuess);
    }

    /**
     * The transfer kind is written by its code under the key hint.
     */
    public static JSONObject transferToJson(TransferInfo transferInfo) throws JSONException {
        return new JSONObject()
                .put("hint", transferInfo.kind.code)
                .put("fromMask", jsonOrNull(transferInfo.fromMask))
                .put("fromBank", jsonOrNull(transferInfo.fromBank))
                .put("toMask", jsonOrNull(transferInfo.toMask))
                .put("toBank", jsonOrNull(transferInfo.toBank))
                .put("toAccountId", jsonOrNull(transferInfo.toAccountId));
    }

    /**
     * The first block is written in every case; withTiming adds the account ids, record id,
     * offline flag and three timing fields. paymentToJson passes false, so a pending action nested
     * in a payment carries only the first block.
     */
    public static JSONObject pendingActionToJson(PendingAction pendingAction, boolean withTiming) throws JSONException {
        JSONObject obj = new JSONObject()
                .put("orderId", pendingAction.orderId)
                .put("type", pendingAction.type)
                .put("categoryId", jsonOrNull(pendingAction.categoryId))
                .put("text", jsonOrNull(pendingAction.text))
                .put("at", pendingAction.at)
                .put("by", pendingAction.by)
                .put("claimedBy", pendingAction.claimedBy)
                .put("claimedAt", jsonOrNull(pendingAction.claimedAt))
                .put("waitingReason", jsonOrNull(pendingAction.waitingReason))
                .put("attempt", pendingAction.attempt)
                .put("redispatch", pendingAction.redispatch);
        if (withTiming) {
            obj.put("fromAccountId", jsonOrNull(pendingAction.fromAccountId))
                    .put("toAccountId", jsonOrNull(pendingAction.toAccountId))
                    .put("recordId", jsonOrNull(pendingAction.recordId))
                    .put("offline", pendingAction.offline)
                    .put("firstAt", jsonOrNull(pendingAction.firstAt))
                    .put("checkAt", jsonOrNull(pendingAction.checkAt))
                    .put("heldUntil", jsonOrNull(pendingAction.heldUntil));
        }
        return obj;
    }

    public static JSONObject resolutionToJson(CategoryInfo categoryInfo) throws JSONException {
        return new JSONObject()
                .put("outcome", categoryInfo.outcome)
                .put("recordId", jsonOrNull(categoryInfo.recordId))
                .put("categoryId", jsonOrNull(categoryInfo.categoryId))
                .put("categoryName", jsonOrNull(categoryInfo.categoryName))
                .put("accountName", jsonOrNull(categoryInfo.accountName))
                .put("note", jsonOrNull(categoryInfo.note))
                .put("categorySource", jsonOrNull(categoryInfo.categorySource))
                .put("aiSure", jsonOrNull(categoryInfo.aiSure))
                .put("by", categoryInfo.by)
                .put("at", categoryInfo.at)
                .put("categoryGuessed", categoryInfo.categoryGuessed)
                .put("accountGuessed", categoryInfo.accountGuessed);
    }

    public static JSONObject paymentToJson(StoredPayment storedPayment, FormatContext formatContext) {
        // Any failure, including the checked JSONException from put, is rethrown unchanged through
        // sneakyThrow, letting the method leave JSONException undeclared.
        try {
            // The amount appears twice, as amountMinor and as amountText formatted from it and the
            // currency with the given FormatContext, so the context affects only amountText;
            // enum-like fields are written by their code.
            JSONObject obj = new JSONObject()
                    .put("v", 1)
                    .put("id", storedPayment.id)
                    .put("seq", storedPayment.seq)
                    .put("state", storedPayment.state.code)
                    .put("direction", storedPayment.direction.code)
                    .put("kind", storedPayment.kind.code)
                    .put("instrument", storedPayment.instrument.code)
                    .put("amountMinor", storedPayment.amountMinor)
                    .put("currency", storedPayment.currency)
                    .put("amountText", AmountFormatter.formatAmount(storedPayment.amountMinor, storedPayment.currency, formatContext))
                    .put("occurredAt", storedPayment.occurredAt)
                    .put("occurredAtPrecision", storedPayment.occurredPrecision.code)
                    .put("firstSeenAt", storedPayment.firstSeenAt)
                    .put("updatedAt", storedPayment.updatedAt)
                    .put("app", jsonOrNull(storedPayment.app))
                    .put("bank", jsonOrNull(storedPayment.bank));
            // The bank name is looked up by the stored bank code; when no entry is found, bankName
            // is written as JSON null.
            BankInfo bankInfo = BankLookup.findByCode(storedPayment.bank);
            obj.put("bankName", jsonOrNull(bankInfo != null ? bankInfo.name : null))
                    .put("accountMask", jsonOrNull(storedPayment.accountMask))
                    .put("payee", jsonOrNull(storedPayment.payee))
                    .put("payeeKey", jsonOrNull(storedPayment.payeeKey))
                    .put("vpa", jsonOrNull(storedPayment.vpa))
                    .put("upiRef", jsonOrNull(storedPayment.upiRef))
                    .put("txnIds", new JSONArray(storedPayment.txnIds))
                    .put("balanceMinor", jsonOrNull(storedPayment.balanceMinor))
                    .put("sources", new JSONArray(storedPayment.sources))
                    .put("confidence", storedPayment.confidence)
                    .put("quiet", storedPayment.quiet)
                    .put("catchUp", storedPayment.catchUp)
                    .put("unconfirmed", storedPayment.unconfirmed)
                    .put("recordGeneration", storedPayment.recordGeneration)
                    .put("transfer", storedPayment.transfer != null ? transferToJson(storedPayment.transfer) : JSON_NULL)
                    .put("linkedPaymentId", jsonOrNull(storedPayment.linkedPaymentId))
                    .put("mergedInto", jsonOrNull(storedPayment.mergedInto))
                    .put("suggestion", storedPayment.suggestion != null ? suggestionToJson(storedPayment.suggestion) : JSON_NULL)
                    .put("pendingAction", storedPayment.pendingAction != null ? pendingActionToJson(storedPayment.pendingAction, false) : JSON_NULL)
                    .put("resolution", storedPayment.resolution != null ? resolutionToJson(storedPayment.resolution) : JSON_NULL);
            // Evidence entries are converted in iteration order, so the array keeps the stored
            // order.
            ArrayList evidenceList = new ArrayList<>();
            for (Evidence evidence : (Iterable<Evidence>) storedPayment.evidence) {
                evidenceList.add(evidenceToJson(evidence));
            }
            return obj.put("evidence", new JSONArray(evidenceList))
                    .put("demo", storedPayment.demo);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Flag 2: use a fresh FormatContext; flag 4: keep the payment as it is instead of a lighter copy.
    public static JSONObject orderToJson(PaymentOrder paymentOrder, FormatContext defaultFormatContext, int flags) throws JSONException {
        // Example: flags 6 sets both bits, so the payment goes in as it is, formatted with a fresh
        // FormatContext; flags 0 gives the lighter copy formatted with defaultFormatContext. Other
        // bits are ignored.
        boolean minimal = (flags & 2) != 0;
        boolean full = (flags & 4) != 0;
        // This method declares JSONException and lets it pass out directly.
        return new JSONObject()
                .put("v", 1)
                .put("orderId", paymentOrder.orderId)
                .put("paymentId", paymentOrder.paymentId)
                .put("action", paymentOrder.action)
                .put("text", jsonOrNull(paymentOrder.text))
                .put("categoryId", jsonOrNull(paymentOrder.categoryId))
                .put("fromAccountId", jsonOrNull(paymentOrder.fromAccountId))
                .put("toAccountId", jsonOrNull(paymentOrder.toAccountId))
                .put("recordId", jsonOrNull(paymentOrder.recordId))
                .put("by", paymentOrder.by)
                .put("offline", paymentOrder.offline)
                .put("attempt", paymentOrder.attempt)
                .put("queuedAt", paymentOrder.queuedAt)
                .put("payment", paymentToJson(
                        full ? paymentOrder.payment
                                // Copy keeping only the first five transaction ids and an empty list in place of one list field
                                : StoredPayment.copy(paymentOrder.payment, 0L, null, null, null, 0L, null, 0L, null, null, null,
                                        null, null, null, null, CollectionUtils.take(paymentOrder.payment.txnIds, 5), null, null,
                                        0.0, null, null, null, null, null, null, false, false, false, null, false, false, 0,
                                        null, null, null, null, EmptyLists.INSTANCE, null, -524289, 7167),
                        minimal ? new FormatContext() : defaultFormatContext
                ));
    }

    /**
     * getString throws when orderId, paymentId or status is missing, and that exception is
     * rethrown as it is, so these three are required. Every other field is optional: missing text
     * reads as null, missing flags as false and a missing at as 0. aiSure keeps three states, with
     * absent or null giving null and otherwise optBoolean's reading.
     */
    public static NotificationPayload orderFromJson(JSONObject obj) {
        try {
            return new NotificationPayload(
                    Objects.requireNonNull(obj.getString("orderId")),
                    Objects.requireNonNull(obj.getString("paymentId")),
                    Objects.requireNonNull(obj.getString("status")),
                    optStringOrNull(obj, "recordId"),
                    optStringOrNull(obj, "categoryId"),
                    optStringOrNull(obj, "categoryName"),
                    optStringOrNull(obj, "accountId"),
                    optStringOrNull(obj, "accountName"),
                    optStringOrNull(obj, "note"),
                    optStringOrNull(obj, "categorySource"),
                    obj.has("aiSure") && !obj.isNull("aiSure") ? Boolean.valueOf(obj.optBoolean("aiSure")) : null,
                    optStringOrNull(obj, "hintCategoryId"),
                    obj.optBoolean("retryScheduled"),
                    optStringOrNull(obj, "reason"),
                    obj.optLong("at"),
                    obj.optBoolean("categoryGuessed"),
                    obj.optBoolean("accountGuessed")
            );
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Optional amounts are reduced to their minor value, and dates are written with
     * LocalDate.toString in the ISO yyyy-MM-dd form that statementFromJson parses back; only the
     * card result's currency is stored, not each amount's own.
     */
    public static JSONObject statementToJson(StatementRecord statementRecord) {
        try {
            CardMessageResult cardMessageResult = statementRecord.card;
            Object emiJson;
            // Without an EMI fact the emi key holds JSON null, which statementFromJson reads back
            // as no EMI.
            if (cardMessageResult.emi != null) {
                CardEmiFact cardEmiFact = cardMessageResult.emi;
                emiJson = new JSONObject()
                        .put("principalMinor", cardEmiFact.principal.minor)
                        .put("months", jsonOrNull(cardEmiFact.months))
                        .put("monthlyMinor", jsonOrNull(cardEmiFact.monthly != null ? Long.valueOf(cardEmiFact.monthly.minor) : null))
                        .put("ratePa", jsonOrNull(cardEmiFact.ratePa))
                        .put("merchant", jsonOrNull(cardEmiFact.merchant))
                        .put("purchaseDate", jsonOrNull(cardEmiFact.purchaseDate != null ? cardEmiFact.purchaseDate.toString() : null));
            } else {
                emiJson = JSON_NULL;
            }
            return new JSONObject()
                    .put("id", statementRecord.id)
                    .put("kind", cardMessageResult.kind.code)
                    .put("bank", jsonOrNull(cardMessageResult.bank))
                    .put("mask", jsonOrNull(cardMessageResult.mask))
                    .put("currency", cardMessageResult.currency)
                    .put("totalDueMinor", jsonOrNull(cardMessageResult.totalDue != null ? Long.valueOf(cardMessageResult.totalDue.minor) : null))
                    .put("minDueMinor", jsonOrNull(cardMessageResult.minDue != null ? Long.valueOf(cardMessageResult.minDue.minor) : null))
                    .put("dueDate", jsonOrNull(cardMessageResult.dueDate != null ? cardMessageResult.dueDate.toString() : null))
                    .put("statementDate", jsonOrNull(cardMessageResult.statementDate != null ? cardMessageResult.statementDate.toString() : null))
                    .put("statementDateWritten", cardMessageResult.statementDateWritten)
                    .put("receivedAt", statementRecord.receivedAt)
                    .put("source", statementRecord.source)
                    .put("emi", emiJson);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Returns null instead of throwing when a required part is missing or unusable: id, a kind
     * matching a MessageKind code, receivedAt, source, and principalMinor when an emi object is
     * present.
     */
    public static StatementRecord statementFromJson(JSONObject obj) {
        Object kind;
        String id = optStringOrNull(obj, "id");
        if (id == null) {
            return null;
        }
        String kindKeyword = optStringOrNull(obj, "kind");
        // Linear search for the MessageKind whose code equals the stored text; a missing kind is
        // null, matches nothing and so reaches the null return below.
        IndexedIterator it = new IndexedIterator(1, MessageKind.values());
        while (true) {
            if (!it.hasNext()) {
                kind = null;
                break;
            }
            Object next = it.next();
            if (((MessageKind) next).code.equals(kindKeyword)) {
                kind = next;
                break;
            }
        }
        if (kind == null) {
            return null;
        }
        MessageKind messageKind = (MessageKind) kind;
        Long receivedAtValue = optLongOrNull(obj, "receivedAt");
        if (receivedAtValue == null) {
            return null;
        }
        long receivedAt = receivedAtValue;
        String source = optStringOrNull(obj, "source");
        if (source == null) {
            return null;
        }
        String currencyValue = optStringOrNull(obj, "currency");
        // A missing currency defaults to INR, and every amount in the record, including the EMI
        // amounts, takes this one currency.
        String currency = currencyValue == null ? "INR" : currencyValue;
        // A JSON null and a value that is not an object both count as no EMI, rather than failing
        // the record.
        JSONObject emiJson = obj.isNull("emi") ? null : obj.optJSONObject("emi");
        CardEmiFact cardEmiFact = null;
        if (emiJson != null) {
            AmountEntry principal = minorAmountOf(currency, "principalMinor", emiJson);
            if (principal == null) {
                return null;
            }
            // months stays null when absent or null; a value optInt cannot convert reads as 0.
            Integer months = emiJson.has("months") && !emiJson.isNull("months")
                    ? Integer.valueOf(emiJson.optInt("months")) : null;
            AmountEntry monthly = minorAmountOf(currency, "monthlyMinor", emiJson);
            String ratePa = optStringOrNull(emiJson, "ratePa");
            String merchant = optStringOrNull(emiJson, "merchant");
            String purchaseDateText = optStringOrNull(emiJson, "purchaseDate");
            LocalDate purchaseDate = null;
            if (purchaseDateText != null) {
                // An unparseable date becomes null instead of rejecting the record; dueDate and
                // statementDate below are handled the same way.
                try {
                    purchaseDate = LocalDate.parse(purchaseDateText);
                } catch (Throwable e) {
                    purchaseDate = null;
                }
            }
            cardEmiFact = new CardEmiFact(principal, months, monthly, ratePa, merchant, purchaseDate);
        }
        String bank = optStringOrNull(obj, "bank");
        String mask = optStringOrNull(obj, "mask");
        // Absent due amounts stay null rather than becoming zero amounts.
        AmountEntry totalDue = minorAmountOf(currency, "totalDueMinor", obj);
        AmountEntry minDue = minorAmountOf(currency, "minDueMinor", obj);
        String dueDateText = optStringOrNull(obj, "dueDate");
        LocalDate dueDate = null;
        if (dueDateText != null) {
            try {
                dueDate = LocalDate.parse(dueDateText);
            } catch (Throwable e) {
                dueDate = null;
            }
        }
        String statementDateText = optStringOrNull(obj, "statementDate");
        LocalDate statementDate = null;
        if (statementDateText != null) {
            try {
                statementDate = LocalDate.parse(statementDateText);
            } catch (Throwable e) {
                statementDate = null;
            }
        }
        // Defaults to false when missing.
        boolean statementDateWritten = obj.optBoolean("statementDateWritten", false);
        return new StatementRecord(id, new CardMessageResult(messageKind, bank, mask, currency, totalDue, minDue, dueDate, statementDate, statementDateWritten, cardEmiFact), receivedAt, source);
    }

    /**
     * Example: {"totalDueMinor": 125000} with currency INR gives an amount of 125000 in INR; a
     * missing or null key gives null, not a zero amount.
     */
    public static final AmountEntry minorAmountOf(String currency, String amountKey, JSONObject obj) {
        Long longOrNull = optLongOrNull(obj, amountKey);
        if (longOrNull != null) {
            return new AmountEntry(
                    longOrNull,
                    currency);
        }
        return null;
    }

    /**
     * A null array yields EmptyLists.INSTANCE rather than a new list; otherwise entries that are
     * not JSON objects, including nulls, are skipped, so [{...}, 3, null] gives a one-element
     * list.
     */
    public static List jsonObjectList(JSONArray array) {
        if (array == null) {
            return EmptyLists.INSTANCE;
        }
        ArrayList list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            if (item != null) {
                list.add(item);
            }
        }
        return list;
    }

    /**
     * Null entries are dropped and other non-strings become text through optString, so ["a", null,
     * 5] gives ["a", "5"]; a null array yields EmptyLists.INSTANCE.
     */
    public static List stringList(JSONArray array) {
        if (array == null) {
            return EmptyLists.INSTANCE;
        }
        ArrayList list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            String value = array.isNull(i) ? null : array.optString(i);
            if (value != null) {
                list.add(value);
            }
        }
        return list;
    }

    /**
     * Matches on the enum constant name, returning the first match or null when none matches.
     */
    public static ChoiceKind choiceKindOf(String name) {
        IndexedIterator it = new IndexedIterator(1, ChoiceKind.values());
        while (it.hasNext()) {
            Object next = it.next();
            if (ObjectUtils.areEqual(((ChoiceKind) next).name(), name)) {
                return (ChoiceKind) next;
            }
        }
        return null;
    }

    // Sender trust is stored by enum name; null or an unknown name reads as null.
    public static SenderTrust parseTrust(String name) {
        for (SenderTrust trust : SenderTrust.values()) {
            if (trust.name().equals(name)) {
                return trust;
            }
        }
        return null;
    }

    /**
     * A null object is accepted; a missing key or JSON null gives null, where optString alone
     * would give an empty string, and a non-string value comes back as its text.
     */
    public static String optStringOrNull(JSONObject obj, String name) {
        if (obj == null || !obj.has(name) || obj.isNull(name)) {
            return null;
        }
        return obj.optString(name);
    }

    /**
     * Unlike optStringOrNull, obj must not be null. A value optLong cannot convert reads as 0, so
     * null means only absent or JSON null.
     */
    public static Long optLongOrNull(JSONObject obj, String name) {
        if (!obj.has(name) || obj.isNull(name)) {
            return null;
        }
        return obj.optLong(name);
    }

    // Rethrows checked JSON exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The type parameter is erased, so this cast checks nothing and the original throwable
        // propagates as it is; the RuntimeException return type lets callers write throw
        // sneakyThrow(...) so the compiler treats that path as ending.
        throw (T) thrown;
    }
}
