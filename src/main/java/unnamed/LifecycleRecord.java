/*
 * Mutable record of a component, four integer values, a type, an expanded flag and a previous and
 * current lifecycle state. The two filled constructors start both states at RESUMED and differ
 * only in expanded; the no-argument one leaves every field at its default.
 */
package unnamed;

public final class LifecycleRecord {

    public int firstValue;
    public int secondValue;
    public int thirdValue;
    public int fourthValue;
    public int type;
    public Component component;
    public boolean expanded;
    public LifecycleState previousState;
    public LifecycleState currentState;

    public LifecycleRecord(int type, Component component) {
        this.type = type;
        this.component = component;
        expanded = false;
        currentState = previousState = LifecycleState.RESUMED;
    }

    /**
     * The variant argument is not read; this constructor matches the two-argument one except that
     * expanded starts true.
     */
    public LifecycleRecord(int type, Component component, int variant) {
        this.type = type;
        this.component = component;
        expanded = true;
        this.currentState = previousState = LifecycleState.RESUMED;
    }

    public LifecycleRecord() {
    }
}
