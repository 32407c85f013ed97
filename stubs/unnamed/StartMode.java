// Stand-in for kotlinx.coroutines.CoroutineStart: how a launched block starts (SuspendingTask.startWith switches on the ordinal).
package unnamed;

public enum StartMode {
    DEFAULT, LAZY, ATOMIC, UNDISPATCHED
}
