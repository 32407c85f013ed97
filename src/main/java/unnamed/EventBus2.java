/*
 * Keeps a listener and a fixed scheduler per instance, next to an insertion-ordered registry set
 * and a lock object that all instances share.
 */
package unnamed;

import java.util.LinkedHashSet;

public final class EventBus2 {

    public static final LinkedHashSet REGISTRY = new LinkedHashSet<>();

    public static final Object LOCK = new Object();

    public final CommandHandler scheduler;

    public final ResultBlock listener;

    public EventBus2(ResultBlock listener) {
        this.scheduler = ValueMapper.CANONICAL_PATH;
        this.listener = listener;
    }
}
