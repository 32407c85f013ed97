// Stand-in for androidx.work.impl.constraints.WorkConstraintsTracker; with no device to watch, constraints count as met.
package unnamed;

public final class WorkConstraintsTracker {
}
