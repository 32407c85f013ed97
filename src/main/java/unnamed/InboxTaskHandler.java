/*
 * Runs one of three tasks against the object passed to invoke, taking options from params. The
 * inbox backfill reads SMS in pages from a clamped day window, derives a stable id per card fact
 * and writes only facts that have no readable stored entry, returning how many it wrote. The scan
 * replays bank messages through a fresh TransactionProcessor, tallies outcomes, groups payments by
 * bank, mask and instrument, and collects unknown headers whose text parses, returning everything
 * as a Map built from JSON. Every throwable leaves invoke unchanged through sneakyThrow.
 */
package unnamed;

import android.content.Context;

import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * kind selects the task: 0 backfills card facts from the inbox, 1 summarises an inbox scan, and
 * any other value applies params to JustPaidConfig. The type of obj depends on kind.
 */
public final class InboxTaskHandler implements CommandHandler {
    public final int kind;
    /**
     * Options for the branches: "days" for both scans, and the whole object for the config update.
     */
    public final JSONObject params;

    /**
     * Arguments come as params first, then kind.
     */
    public InboxTaskHandler(JSONObject jSONObject, int i) {
        this.kind = i;
        this.params = jSONObject;
    }

    @Override
    public final Object invoke(Object obj) {
        try {
            JSONObject params = this.params;
            switch (this.kind) {
                case 0: {
                    PaymentsGraph graph = (PaymentsGraph) obj;
                    // Window in days, default 45, clamped to 1..90, so 0 becomes 1 and 120 becomes
                    // 90.
                    int iClamp = Ranges.coerceIn(params.optInt("days", 45), 1, 90);
                    CaptureStateMachine captureStateMachine = graph.screenTracker;
                    TransactionStore fileTypeDao = graph.store;
                    // Trusted senders from the notifier's current state are handed to the
                    // classifier for every message.
                    Set setSet = CollectionUtils.toSet(graph.notifier.current().trustedSenders);
                    int iInboxCardFacts = 0;
                    // Without READ_SMS granted (0 is the granted value) the loop is skipped and
                    // the result is facts = 0.
                    if (PermissionUtils.checkSelfPermission((Context) captureStateMachine.first, "android.permission.READ_SMS") == 0) {
                        // The day count is widened to long before multiplying: 90 days is
                        // 7,776,000,000 ms, beyond int range. The start time is the current time
                        // minus that span.
                        long jLongValue = ((Number) ((ResultBlock) captureStateMachine.second).get()).longValue() - (((long) iClamp) * 86400000);
                        // Page through the inbox 500 messages at a time.
                        while (true) {
                            List batch = captureStateMachine.readInbox(jLongValue, null, 500);
                            ArrayList<SmsMessage> arrayList = new ArrayList<>();
                            for (Object obj2 : batch) {
                                // Only senders that pass isCandidateSender are classified.
                                if (CaptureStateMachine.isCandidateSender(((SmsMessage) obj2).address)) {
                                    arrayList.add((SmsMessage) obj2);
                                }
                            }
                            for (SmsMessage sms : arrayList) {
                                FilterOutcome classification = SmsClassifier.classifyMessage(sms.address, sms.body, sms.receivedAt, SmsClassifier.zone, setSet);
                                // Only an ExcludedRecord carrying a cardFact yields a fact; every
                                // other outcome is skipped.
                                ExcludedRecord excludedRecord = classification instanceof ExcludedRecord ? (ExcludedRecord) classification : null;
                                boolean isNew = true;
                                CardMessageResult cardFact = excludedRecord != null ? excludedRecord.cardFact : null;
                                if (cardFact != null) {
                                    String sender = SenderIdParser.normalizeSender(sms.address);
                                    String str = sms.body;
                                    // Id is "cf_" plus the first 16 characters of hash(normalized
                                    // sender + "|" + hash(second part of normalize on the first
                                    // 2048 body characters)); the same sender and text give the
                                    // same id, so a re-read message cannot add a second fact.
                                    String factId = "cf_".concat(StringUtils.take(TextNormalizer.hash(sender + "|" + TextNormalizer.hash((String) TextNormalizer.normalize(StringUtils.take(str, 2048)).second)), 16));
                                    long j = sms.receivedAt;
                                    String strConcat = "cardfact.".concat(factId);
                                    // Looks up any stored JSON under "cardfact." + id.
                                    String strFindNameFor = fileTypeDao.findNameFor(strConcat);
                                    StatementRecord existingFact = null;
                                    if (strFindNameFor != null) {
                                        try {
                                            // A stored value that fails to parse counts as absent,
                                            // so it is overwritten below.
                                            existingFact = JsonCodec2.statementFromJson(new JSONObject(strFindNameFor));
                                        } catch (Exception unused) {
                                        }
                                    }
                                    if (existingFact != null) {
                                        isNew = false;
                                    }
                                    if (isNew) {
                                        // Stores the fact with its message time and the
                                        // "inbox_backfill" tag; only these writes are counted.
                                        fileTypeDao.updateKey(strConcat, JsonCodec2.statementToJson(new StatementRecord(factId, cardFact, j, "inbox_backfill")).toString());
                                        iInboxCardFacts++;
                                    }
                                }
                            }
                            // A page shorter than 500 means the window holds no further messages.
                            if (batch.size() < 500) {
                                break;
                            }
                            // The next page starts at the last message's receivedAt; if that bound
                            // is inclusive, the boundary message is read again, but its fact key
                            // already exists.
                            jLongValue = ((SmsMessage) CollectionUtils.last(batch)).receivedAt;
                        }
                    }
                    // The count is 0 when permission is missing or nothing new was found.
                    return Collections.singletonMap("facts", Integer.valueOf(iInboxCardFacts));
                }
                case 1: {
                    PaymentsGraph graph2 = (PaymentsGraph) obj;
                    // Default window 30 days, clamped to 1..90 as in the backfill.
                    int iClamp2 = Ranges.coerceIn(params.optInt("days", 30), 1, 90);
                    long jLongValue2 = ((Number) graph2.clock.get()).longValue();
                    // A single read capped at 5000 messages; this branch does not page.
                    List messages = graph2.screenTracker.readInbox(jLongValue2 - (((long) iClamp2) * 86400000), null, 5000);
                    // Shared with the RecognitionTracker below; it starts at now and is set to
                    // each bank message's receivedAt just before onSms.
                    LongHolder longHolder = new LongHolder();
                    longHolder.originalElement = jLongValue2;
                    // Built over a new MemoryTransactionStore rather than graph2.store, so
                    // payments replayed here land only in that instance.
                    TransactionProcessor transactionProcessor = new TransactionProcessor(new MemoryTransactionStore(), new RecognitionTracker(2, longHolder), SmsClassifier.zone, new CodecFactory(1), new CodecFactory(2), SilentNotifier.INSTANCE, MessageCodec.NONE, LockFactory.SHARED, new CutoffTimes(), EmptySmsSource.INSTANCE, NotificationDao.EMPTY, new CodecFactory(16), new CodecFactory(17), new ActionDispatcher(15));
                    // Accounts keyed "bank|mask|instrument", kept in first-seen order.
                    LinkedHashMap<String, Acc> linkedHashMap = new LinkedHashMap<>();
                    // Per unknown header: (count, (time, firstLine)) of the newest parsed message
                    // so far.
                    LinkedHashMap<String, Pair> linkedHashMap2 = new LinkedHashMap<>();
                    // i2 counts bank messages, i3 payments, i4 exclusions and ApiException
                    // unrecognized results.
                    int i2 = 0;
                    int i3 = 0;
                    int i4 = 0;
                    int ApiException = 0;
                    // ComparatorFactory(7) fixes the walk order, and with it the insertion order
                    // of both maps.
                    for (SmsMessage sms2 : (List<SmsMessage>) CollectionUtils.sortedWith(messages, new ComparatorFactory(7))) {
                        String str3 = sms2.address;
                        String str4 = sms2.body;
                        long j2 = sms2.receivedAt;
                        SenderInfo senderInfo = SenderIdParser.parseSender(str3, SenderConfig.EMPTY);
                        SenderType type = senderInfo.type;
                        // Personal senders are skipped entirely but still count in "messages".
                        if (type != SenderType.PERSONAL) {
                            if (type == SenderType.BANK) {
                                i2++;
                            }
                            if (type == SenderType.UNKNOWN_HEADER) {
                                long j3 = sms2.receivedAt;
                                ZoneId zoneId2 = SmsClassifier.zone;
                                // Unknown headers are tested with no sender and an empty sender
                                // config; only text that parses as a transaction is tallied.
                                if (SmsClassifier.classifyMessage(null, str4, j3, zoneId2, SenderConfig.EMPTY) instanceof ParseSuccess) {
                                    String str5 = senderInfo.normalized;
                                    if (str5 != null) {
                                        Pair pair = linkedHashMap2.get(str5);
                                        LineIterator lines = new LineIterator(str4);
                                        Object lineObj;
                                        // Finds the first non-blank line, or null when every line
                                        // is blank.
                                        do {
                                            if (!lines.hasNext()) {
                                                lineObj = null;
                                                break;
                                            }
                                            lineObj = lines.next();
                                        } while (StringUtils.isBlank((String) lineObj));
                                        String line = (String) lineObj;
                                        String trimmed;
                                        String firstLine;
                                        if (line != null && (trimmed = StringUtils.trim(line).toString()) != null) {
                                            // Trimmed and cut to 160 characters; a message with no
                                            // non-blank line gives "".
                                            firstLine = StringUtils.take(trimmed, 160);
                                        } else {
                                            firstLine = "";
                                        }
                                        // The count rises by one per parsed message from this
                                        // header.
                                        Integer numValueOf = Integer.valueOf((pair != null ? ((Number) pair.first).intValue() : 0) + 1);
                                        Pair pair2;
                                        // Keep the first line of the most recent message from this header.
                                        latest:
                                        {
                                            if (pair != null) {
                                                pair2 = (Pair) pair.second;
                                                // An older message keeps the stored entry, and an
                                                // equal or newer time replaces it. For example, "A"
                                                // at 100 then "B" at 50 leaves count 2 with (100,
                                                // "A").
                                                if (j2 < ((Number) pair2.first).longValue()) {
                                                    break latest;
                                                }
                                            }
                                            pair2 = new Pair(Long.valueOf(j2), firstLine);
                                        }
                                        linkedHashMap2.put(str5, new Pair(numValueOf, pair2));
                                    }
                                }
                            } else if (type == SenderType.BANK) {
                                // Reached only for BANK senders, already counted in i2 above.
                                longHolder.originalElement = j2;
                                ExclusionRule rule = transactionProcessor.onSms(sms2, false);
                                // Created, merged and linked results all count as payments.
                                if ((rule instanceof CreatedResult) || (rule instanceof MergedResult) || (rule instanceof LinkRecord)) {
                                    i3++;
                                    String str6 = sms2.address;
                                    long j4 = sms2.receivedAt;
                                    ZoneId zoneId4 = SmsClassifier.zone;
                                    // Classifies again with the real sender to read the bank, mask
                                    // and instrument.
                                    FilterOutcome classification2 = SmsClassifier.classifyMessage(str6, str4, j4, zoneId4, SenderConfig.EMPTY);
                                    ParseSuccess transactionResult = classification2 instanceof ParseSuccess ? (ParseSuccess) classification2 : null;
                                    if (transactionResult != null) {
                                        ParsedTransaction parsedTransaction = transactionResult.parsed;
                                        String str7 = parsedTransaction.mask;
                                        String str9 = parsedTransaction.instrument.code;
                                        // Without a mask no account entry is made; a null bank
                                        // still forms a key, as "null|1234|" plus the code.
                                        if (str7 != null) {
                                            String str8 = parsedTransaction.bank;
                                            String str10 = str8 + '|' + str7 + '|' + str9;
                                            Acc existing = linkedHashMap.get(str10);
                                            if (existing == null) {
                                                Acc accountRecord = new Acc(str8, str7, str9);
                                                linkedHashMap.put(str10, accountRecord);
                                                existing = accountRecord;
                                            }
                                            Acc accountRecord2 = existing;
                                            accountRecord2.count++;
                                            // count rises once per payment message, and lastAt
                                            // keeps the latest time.
                                            accountRecord2.lastAt = Math.max(accountRecord2.lastAt, j2);
                                        }
                                    }
                                } else if (rule instanceof Excluded) {
                                    i4++;
                                } else if (rule.equals(UnrecognizedResult.INSTANCE)) {
                                    ApiException++;
                                }
                            }
                        }
                    }
                    // "messages" counts everything read, personal senders included.
                    JSONObject jSONObjectPut = new JSONObject().put("days", iClamp2).put("messages", messages.size()).put("bankMessages", i2).put("payments", i3).put("excluded", i4).put("unrecognized", ApiException);
                    Collection<Acc> accounts = linkedHashMap.values();
                    // Accounts are emitted in ComparatorFactory(8) order.
                    Iterable sortedAccounts = CollectionUtils.sortedWith(accounts, new ComparatorFactory(8));
                    ArrayList arrayList2 = new ArrayList(CollectionUtils.sizeOrDefault(sortedAccounts));
                    Iterator it = sortedAccounts.iterator();
                    while (it.hasNext()) {
                        Acc accountRecord3 = (Acc) it.next();
                        Object bank = accountRecord3.bank;
                        if (bank == null) {
                            // A missing bank becomes JSON null, so the key stays present.
                            bank = JSONObject.NULL;
                        }
                        JSONObject jSONObjectPut2 = new JSONObject().put("bank", bank);
                        BankInfo bankInfo = BankLookup.findByCode(accountRecord3.bank);
                        // bankName comes from a lookup by bank code and is JSON null when the
                        // lookup finds nothing.
                        arrayList2.add(jSONObjectPut2.put("bankName", bankInfo != null ? bankInfo.name : JSONObject.NULL).put("mask", accountRecord3.mask).put("instrument", accountRecord3.instrument).put("count", accountRecord3.count).put("lastAt", accountRecord3.lastAt));
                    }
                    JSONObject jSONObjectPut3 = jSONObjectPut.put("accounts", new JSONArray(arrayList2));
                    ArrayList arrayList3 = new ArrayList(linkedHashMap2.size());
                    // Unknown headers come out in first-seen order, each with the first line of
                    // its newest message.
                    for (Map.Entry<String, Pair> entry : linkedHashMap2.entrySet()) {
                        String str11 = entry.getKey();
                        Pair pair3 = entry.getValue();
                        arrayList3.add(new JSONObject().put("header", str11).put("count", ((Number) pair3.first).intValue()).put("firstLine", ((Pair) pair3.second).second));
                    }
                    JSONObject jSONObjectPut4 = jSONObjectPut3.put("unknownSenders", new JSONArray(arrayList3));
                    // The JSON tree is converted into a Map as the task result.
                    return JsonBridge.jsonToMap(jSONObjectPut4);
                }
                default: {
                    // For any other kind, obj must be a JustPaidConfig, and the result is whatever
                    // updateFrom returns for params.
                    JustPaidConfig settings = (JustPaidConfig) obj;
                    return settings.updateFrom(params);
                }
            }
        } catch (Throwable thrown) {
            // sneakyThrow always throws, so this throw is never reached; a wrong obj type surfaces
            // as the original ClassCastException.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions such as JSONException without wrapping them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast lets a checked exception leave without being declared.
        throw (T) thrown;
    }
}
