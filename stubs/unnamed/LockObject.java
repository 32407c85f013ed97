// Stand-in for the plain Object that Room's process locks synchronize their registry on.
package unnamed;

public final class LockObject {
}
