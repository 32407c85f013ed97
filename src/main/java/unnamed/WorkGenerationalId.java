/*
 * Identifies work by spec id plus generation. Two ids are equal only when both match, so the same
 * spec id at another generation is a distinct key.
 */
package unnamed;

public final class WorkGenerationalId {
    public final String workSpecId;
    public final int generation;

    public WorkGenerationalId(String str, int i) {
        // A null id throws NullPointerException here; generation is not range-checked.
        str.getClass();
        this.workSpecId = str;
        this.generation = i;
    }

    @Override
    public final int hashCode() {
        // Integer.hashCode returns the int itself, so for the same spec id, generations 0 and 1
        // give hashes that differ by 1.
        return (this.workSpecId.hashCode() * 31) + Integer.hashCode(this.generation);
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof WorkGenerationalId)) {
            return false;
        }
        WorkGenerationalId workGenerationalId = (WorkGenerationalId) other;
        if (!ObjectUtils.areEqual(this.workSpecId, workGenerationalId.workSpecId) || this.generation != workGenerationalId.generation) {
            return false;
        }
        return true;
    }

    @Override
    public final String toString() {
        return "WorkGenerationalId(workSpecId=" + this.workSpecId + ", generation=" + this.generation + ')';
    }
}
