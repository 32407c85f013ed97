package unnamed;

/** How the Accounts list uses its height: header or not, row slots and accounts listed in them. */
public final class Plan {
    public final boolean hasHeader;
    public final int slotCount;
    public final int listedCount;
    /** Whether the rows give up height for the due line and footer below them. */
    public final boolean reservesBand;

    public Plan(boolean hasHeader, int slotCount, int listedCount, boolean reservesBand) {
        this.hasHeader = hasHeader;
        this.slotCount = slotCount;
        this.listedCount = listedCount;
        this.reservesBand = reservesBand;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Plan)) return false;
        Plan p = (Plan) o;
        return hasHeader == p.hasHeader && slotCount == p.slotCount && listedCount == p.listedCount
                && reservesBand == p.reservesBand;
    }

    @Override
    public int hashCode() {
        return ((Boolean.hashCode(hasHeader) * 31 + slotCount) * 31 + listedCount) * 31 + Boolean.hashCode(reservesBand);
    }

    @Override
    public String toString() {
        return "Plan(hasHeader=" + hasHeader + ", slotCount=" + slotCount + ", listedCount=" + listedCount
                + ", reservesBand=" + reservesBand + ")";
    }
}
