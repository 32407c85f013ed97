// Stand-in for androidx.compose.runtime's ComposeStackTraceFrame: one frame of a composition's stack trace (its source information and group offset).
package unnamed;

public final class Segment {
    public final Object sourceInfo;
    public final Integer index;

    public Segment(Object sourceInfo, Integer index) {
        this.sourceInfo = sourceInfo;
        this.index = index;
    }
}
