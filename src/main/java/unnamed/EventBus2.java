package unnamed;

import java.util.LinkedHashSet;

/**
 * REGISTRY and LOCK are static, so every instance shares them.
 */
public final class EventBus2 {

    public static final LinkedHashSet REGISTRY = new LinkedHashSet<>();

    public static final Object LOCK = new Object();

    public final CommandHandler scheduler;

    public final BusListener listener;

    public EventBus2(BusListener listener) {
        this.scheduler = ValueMapper.INSTANCE;
        this.listener = listener;
    }
}
