// Stand-in for kotlin.jvm.functions.Function2: a function of two arguments.
package unnamed;

public interface Function2 {
    Object invoke(Object first, Object second);
}
