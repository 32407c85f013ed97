// Stand-in for kotlin.jvm.functions.Function1: a function of one argument.
package unnamed;

public interface CommandHandler {
    Object invoke(Object arg);
}
