package unnamed;

/**
 * Holds one value from construction; isEmpty is false even when that value is null.
 */
public final class FixedValueHolder implements ValueSource {
    public final Object value;

    public FixedValueHolder(Object valueType) {
        this.value = valueType;
    }

    @Override // unnamed.ValueSource
    public final boolean isEmpty() {
        return false;
    }

    @Override // unnamed.ValueSource
    public final Object getValue() {
        return this.value;
    }
}
