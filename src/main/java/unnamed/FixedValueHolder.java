package unnamed;

/**
 * Never empty; always returns the value given at construction.
 */
public final class FixedValueHolder implements ValueSource {
    public final ValueType value;

    public FixedValueHolder(ValueType valueType) {
        this.value = valueType;
    }

    @Override // unnamed.ValueSource
    public final boolean isEmpty() {
        return false;
    }

    @Override // unnamed.ValueSource
    public final ValueType getValue() {
        return this.value;
    }
}
