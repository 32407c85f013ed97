// Stand-in for com.google.gson.TypeAdapterFactory: offers an adapter for a type, or null to pass.
package unnamed;

public interface AdapterFactory {
    JsonTypeAdapter create(JsonMapper gson, TypeKey type);
}
