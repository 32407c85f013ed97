// Stand-in for the Kotlin companion object of WorkState (no members are called on it).
package unnamed;

public final class WorkStateCompanion {
}
