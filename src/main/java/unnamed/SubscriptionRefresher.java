/*
 * For each number in a set, pairs it with the raw text in a SubscriptionKey and runs a handler for
 * that key as a blocking operation on the work database.
 */
package unnamed;

import androidx.work.impl.WorkDatabase;

import java.util.Iterator;
import java.util.Set;

public final class SubscriptionRefresher {

    public final WorkDatabase store;
    public final EntryCache cache;

    public SubscriptionRefresher(WorkDatabase store) {
        this.store = store;
        this.cache = new EntryCache(6);
    }

    public final void refreshSubscriptions(String rawText, Set numbers) {
        Iterator iterator = numbers.iterator();

        while (iterator.hasNext()) {
            String number = (String)iterator.next();
            SubscriptionKey key = new SubscriptionKey(number, rawText);
            NetworkConstraintHandler cb = new NetworkConstraintHandler(18, this, key);

            // One blocking call per number, in iteration order; an empty set does nothing.
            AppStandbyBucketFetcher.performBlocking(this.store, false, true, cb);
        }

    }

}
