// Stand-in for androidx.lifecycle.Lifecycle.State, in lifecycle order.
package unnamed;

public enum LifecycleState { DESTROYED, INITIALIZED, CREATED, STARTED, RESUMED }
