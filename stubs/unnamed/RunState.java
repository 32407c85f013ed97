// Stand-in for the state a WorkManager lambda checks: running, or the executor shut down.
package unnamed;

public enum RunState {
    Running, ShutDown
}
