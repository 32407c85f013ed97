/*
 * Turns change notices from the owning graph into maps for its status listener. Kind 0 takes a set
 * of ids, requests a widget update and sends a "changed" event with the ids and an open count. Any
 * other kind sends a "card_facts" event with the given list. Neither path sends when the owner has
 * no listener.
 */
package unnamed;

import java.util.List;
import java.util.Set;

public final class FactsNotifier implements CommandHandler {
    public final int kind;
    public final PaymentsGraph owner;

    public FactsNotifier(PaymentsGraph owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final Object invoke(Object obj) {
        int kind = this.kind;
        PaymentsGraph owner = this.owner;
        switch (kind) {
            case 0:
                Set set = (Set) obj;
                // getClass serves as a null check, so a null set throws before the widget update
                // or any send.
                set.getClass();
                // The widget update is requested even when there is no listener to notify.
                WidgetUpdateScheduler.requestWidgetUpdate(owner);
                StatusListener listener = owner.listener;
                if (listener == null) {
                    return Unit.INSTANCE;
                }
                int openCount = 0;
                try {
                    TransactionProcessor pipeline = owner.pipeline;
                    // The count is best effort: if the pipeline throws, open stays 0 and the event
                    // is still sent.
                    openCount = pipeline.countTracked(null);
                } catch (Exception e) {
                }
                Pair[] entries = new Pair[3];
                entries[0] = new Pair("type", "changed");
                entries[1] = new Pair("ids", CollectionUtils.toList((Iterable) set));
                entries[2] = new Pair("open", Integer.valueOf(openCount));
                listener.send(MapUtils.mapOf(entries));
                return Unit.INSTANCE;
            default:
                List list = (List) obj;
                list.getClass();
                StatusListener cardListener = owner.listener;
                if (cardListener == null) {
                    return Unit.INSTANCE;
                }
                cardListener.send(MapUtils.mapOf(new Pair("type", "card_facts"), new Pair("ids", list)));
                return Unit.INSTANCE;
        }
    }
}
