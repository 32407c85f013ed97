// Stand-in for kotlin.coroutines.CoroutineContext.Element: a context holding one element.
package unnamed;

public interface Element extends CoroutineContext {
}
