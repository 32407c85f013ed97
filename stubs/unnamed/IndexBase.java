// Stand-in for an unidentified base that holds one index (UnsetIndex uses -1 for none).
package unnamed;

public abstract class IndexBase {
    public final int index;

    public IndexBase(int index) {
        this.index = index;
    }
}
