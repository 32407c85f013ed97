// Stand-in for kotlin.jvm.functions.Function0: a block with no argument that returns a value.
package unnamed;

public interface ResultBlock {
    Object get();
}
