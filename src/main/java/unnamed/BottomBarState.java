/*
 * Immutable value that holds a Plan, two flags and two dp sizes, and defines equality, hashing and
 * text form over all five fields. The floats are compared with Float.compare, so NaN equals NaN
 * and 0.0f differs from -0.0f. This matches the Float.hashCode used in hashCode.
 */
package unnamed;

public final class BottomBarState {
    public final Plan plan;
    public final boolean due;
    public final boolean footer;
    public final float heightDp;
    public final float dueRoomDp;

    /**
     * The fifth argument is stored as dueRoomDp. plan is not null-checked here, but equals and
     * hashCode both call methods on it, so a null plan makes them throw NullPointerException.
     */
    public BottomBarState(Plan plan, boolean due, boolean footer, float heightDp, float roomDp) {
        this.plan = plan;
        this.due = due;
        this.footer = footer;
        this.heightDp = heightDp;
        this.dueRoomDp = roomDp;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof BottomBarState)) {
            return false;
        }
        BottomBarState bottomBarState = (BottomBarState) other;
        if (!this.plan.equals(bottomBarState.plan) || this.due != bottomBarState.due || this.footer != bottomBarState.footer || Float.compare(this.heightDp, bottomBarState.heightDp) != 0 || Float.compare(this.dueRoomDp, bottomBarState.dueRoomDp) != 0) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Starts from plan's hash times 31 and folds in due, then footer, through
        // HashMath.mixBoolean. heightDp and dueRoomDp are then added in that order, each step
        // multiplied by 31.
        int flagsHash = HashMath.mixBoolean(HashMath.mixBoolean(this.plan.hashCode() * 31, 31, this.due), 31, this.footer);
        int heightHash = (Float.hashCode(this.heightDp) + flagsHash) * 31;
        return Float.hashCode(this.dueRoomDp) + heightHash;
    }

    @Override
    public final String toString() {
        return "Bottom(plan=" + this.plan + ", due=" + this.due + ", footer=" + this.footer + ", heightDp=" + this.heightDp + ", dueRoomDp=" + this.dueRoomDp + ")";
    }
}
