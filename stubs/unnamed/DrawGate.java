// Stand-in for the FlutterView first-frame gate: frames stay blocked until ready; pending = what waits for it.
package unnamed;

public final class DrawGate {
    public boolean ready;
    public Object pending;
}
