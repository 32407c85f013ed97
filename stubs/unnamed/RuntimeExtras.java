// Stand-in for androidx.work.WorkerParameters.RuntimeExtras (content URIs and network that triggered a run; none here).
package unnamed;

public final class RuntimeExtras {
}
