// Stand-in for com.google.gson.Gson: finds a type's adapter by asking its factories in order.
package unnamed;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public final class JsonMapper {
    public final List<AdapterFactory> factories;
    public final ConcurrentHashMap<TypeKey, JsonTypeAdapter> cache = new ConcurrentHashMap<>();

    public JsonMapper(List<AdapterFactory> factories) {
        this.factories = factories;
    }

    /**
     * Unlike Gson, no placeholder adapter covers a type still being created, so a factory that
     * asks for its own type recurses.
     */
    public JsonTypeAdapter getAdapter(TypeKey type) {
        JsonTypeAdapter cached = cache.get(type);
        if (cached != null) {
            return cached;
        }
        for (AdapterFactory factory : factories) {
            JsonTypeAdapter adapter = factory.create(this, type);
            if (adapter != null) {
                cache.putIfAbsent(type, adapter);
                return adapter;
            }
        }
        throw new IllegalArgumentException("GSON cannot handle " + type);
    }

    /** Gson.getDelegateAdapter: the first adapter offered by a factory after skipPast. */
    public JsonTypeAdapter create(AdapterFactory skipPast, TypeKey type) {
        boolean past = !factories.contains(skipPast);
        for (AdapterFactory factory : factories) {
            if (!past) {
                past = factory == skipPast;
                continue;
            }
            JsonTypeAdapter adapter = factory.create(this, type);
            if (adapter != null) {
                return adapter;
            }
        }
        throw new IllegalArgumentException("GSON cannot serialize " + type);
    }
}
