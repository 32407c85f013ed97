// Stand-in for the unidentified type of ModelHolder.primary; nothing in the tree makes or reads one.
package unnamed;

public final class Model {
}
