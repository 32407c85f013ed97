// Stand-in for androidx.window.layout.WindowLayoutInfo: the display features of a window.
package unnamed;

import java.util.List;

public final class LayoutInfo {
    public final List displayFeatures;

    public LayoutInfo(List displayFeatures) { this.displayFeatures = displayFeatures; }

    @Override public boolean equals(Object o) { return o instanceof LayoutInfo && displayFeatures.equals(((LayoutInfo) o).displayFeatures); }

    @Override public int hashCode() { return displayFeatures.hashCode(); }

    /**
     * Prints the list's brackets too; the library joins features without them.
     */
    @Override public String toString() { return "WindowLayoutInfo{ DisplayFeatures[" + displayFeatures + "] }"; }
}
