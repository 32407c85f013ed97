// Stand-in for the owner of a suspend function i(arg) whose frame is ResumingContinuation.
package unnamed;

public interface Processor {
    Object i(Object arg, Continuation continuation);
}
