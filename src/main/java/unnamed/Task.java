/*
 * One-method contract that takes an argument and a Continuation and returns an Object.
 */
package unnamed;

public interface Task {
    Object invoke(Object obj, Continuation continuation);
}
