package unnamed;

/**
 * Both fields are final; the jr is built once per instance with argument 3.
 */
public final class ItemCache {
    public final SubscriptionStore source;
    public final jr cache;

    public ItemCache(SubscriptionStore source) {
        this.source = source;
        this.cache = new jr(3);
    }
}
