// Stand-in for androidx.work.impl.constraints.OnConstraintsStateChangedListener.
package unnamed;

public interface ConstraintsListener {
    void onConstraintsStateChanged(WorkSpecRecord workSpec, ConstraintsState state);
}
