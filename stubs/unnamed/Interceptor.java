// Stand-in for kotlin.coroutines.ContinuationInterceptor: the context element that dispatches continuations.
package unnamed;

public interface Interceptor extends Element {
}
