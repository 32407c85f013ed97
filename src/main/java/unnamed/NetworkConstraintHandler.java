package unnamed;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Two one-argument callbacks merged by the build. Kind 12 answers a voice languages check once
 * (first: a BooleanHolder "answered", second: the MethodResult). Kind 18 is WorkManager's tag
 * insert (first: the SubscriptionRefresher, second: the SubscriptionKey), run by performBlocking.
 */
public final class NetworkConstraintHandler implements CommandHandler {
    public final int kind;
    public final Object first;
    public final Object second;

    public NetworkConstraintHandler(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    /** Kind 12: replies with the languages map, unless the check was answered already (timeout). */
    public void submit(Object languages) {
        BooleanHolder answered = (BooleanHolder) first;
        synchronized (answered) {
            if (answered.value) return;
            answered.value = true;
        }
        ((MethodResult) second).success(languages);
    }

    @Override
    public Object invoke(Object arg) {
        if (kind == 12) {
            submit(arg);
            return Unit.INSTANCE;
        }
        SubscriptionKey key = (SubscriptionKey) second;
        WorkSpecDao dao = ((SubscriptionRefresher) first).store.x();
        synchronized (dao) {
            Set tags = dao.getTags(key.workSpecId);
            LinkedHashSet next = tags != null ? new LinkedHashSet(tags) : new LinkedHashSet();
            next.add(key.tag);
            dao.tags.put(key.workSpecId, next);
        }
        return Unit.INSTANCE;
    }
}
