// Stand-in for androidx.glance.layout.Alignment: horizontal and vertical placement of a box's children.
package unnamed;

public final class BoxAlignment {
    public static final BoxAlignment DEFAULT = new BoxAlignment(0, 0);
    // 0 start/top, 1 center, 2 end/bottom
    public final int horizontal;
    public final int vertical;

    public BoxAlignment(int horizontal, int vertical) {
        this.horizontal = horizontal;
        this.vertical = vertical;
    }

    @Override public String toString() { return "Alignment(horizontal=" + horizontal + ", vertical=" + vertical + ")"; }
}
