// Stand-in for Play services' PendingResultUtil.ResultConverter: turns a Result into a task's value.
package unnamed;

public interface ResultSource {
    Object convert(Result result);
}
