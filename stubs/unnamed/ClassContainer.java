// Stand-in for kotlin.jvm.internal.ClassBasedDeclarationContainer: something standing for a Java class.
package unnamed;

public interface ClassContainer {
}
