/*
 * Mutable pair of an id and a work state with value equality: ids compare null-safely and states
 * by identity. hashCode, 31 times the id hash plus the state hash, needs both fields non-null.
 */
package unnamed;

public final class IdAndState {

    public String id;

    public WorkState state;

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof IdAndState)) {
            return false;
        }
        IdAndState idAndState = (IdAndState) other;
        return ObjectUtils.areEqual(this.id, idAndState.id) && this.state == idAndState.state;
    }

    @Override
    public final int hashCode() {
        return this.state.hashCode() + (this.id.hashCode() * 31);
    }

    @Override
    public final String toString() {
        return "IdAndState(id=" + this.id + ", state=" + this.state + ")";
    }
}
