// Stand-in for the unidentified object EqualityWrapper compares by equals and hashCode.
package unnamed;

public interface ObjectVisitor {
}
