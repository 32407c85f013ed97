package unnamed;

/**
 * JSON value backed by a LinkedTreeMap; equality and hash come from the map contents, so two
 * holders with equal maps are equal.
 */
public final class StateHolder extends JsonValue {
    public final LinkedTreeMap value;

    public StateHolder() {
        this.value = new LinkedTreeMap(false);
    }

    @Override
    public final boolean equals(Object obj) {
        return obj == this || ((obj instanceof StateHolder) && ((StateHolder) obj).value.equals(this.value));
    }

    @Override
    public final int hashCode() {
        return this.value.hashCode();
    }
}
