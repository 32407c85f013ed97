package unnamed;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * A payments-channel call that carries one value; the tree uses kind 9 only: listCardFacts, the card
 * statement, due and EMI facts stored under "cardfact.", received at or after value (all when null).
 */
public final class ValueCommand implements CommandHandler {
    public final int kind;
    public final Object value;

    public ValueCommand(int kind, Object value) {
        this.kind = kind;
        this.value = value;
    }

    @Override
    public Object invoke(Object o) {
        PaymentsGraph graph = (PaymentsGraph) o;
        Long since = (Long) value;
        TransactionStore store = graph.store;
        ArrayList facts = new ArrayList();
        for (Object key : store.listSimple("cardfact.")) {
            String text = store.findNameFor((String) key);
            StatementRecord record;
            try {
                record = text == null ? null : JsonCodec2.statementFromJson(new JSONObject(text));
            } catch (Exception e) {
                // An unreadable fact is skipped, as saveCardFact would overwrite it.
                record = null;
            }
            if (record != null && (since == null || record.receivedAt >= since.longValue())) {
                facts.add(JsonBridge.jsonToMap(JsonCodec2.statementToJson(record)));
            }
        }
        return facts;
    }
}
