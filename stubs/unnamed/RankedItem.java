// Stand-in for the unidentified item ValueComparator kind 0 orders by rank.
package unnamed;

public final class RankedItem {
    public final int rank;

    public RankedItem(int rank) {
        this.rank = rank;
    }
}
