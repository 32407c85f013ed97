/*
 * Base for dispatchers that are also context elements stored under InterceptorKeys.KEY. get and
 * minusKey find or remove the dispatcher by that key, or by a ContextKey whose own or base key
 * matches and whose cast function accepts this instance. Subclasses supply dispatch, and
 * dispatchYield and limitedParallelism build on it.
 */
package unnamed;

public abstract class CoroutineDispatcher extends ContextElementBase implements Interceptor {
    public static final ContextKey KEY = new ContextKey(InterceptorKeys.KEY, new ActionDispatcher(2));

    public CoroutineDispatcher() {
        super(InterceptorKeys.KEY);
    }

    @Override
    public final Interceptor get(ChannelCallback channelCallback) {
        // A ContextKey matches when it is this element's key or names that key as its base. Its
        // cast function then decides, and returns null when this dispatcher is not of the key's
        // type.
        if (channelCallback instanceof ContextKey) {
            ContextKey contextKey = (ContextKey) channelCallback;
            ChannelCallback key = this.key;
            if (key != contextKey && contextKey.baseKey != key) {
                return null;
            }
            Interceptor element = (Interceptor) contextKey.cast.invoke(this);
            if (element != null) {
                return element;
            }
        } else if (InterceptorKeys.KEY == channelCallback) {
            return this;
        }
        return null;
    }

    public boolean isDispatchNeeded(CoroutineContext coroutineContext) {
        // Only UnconfinedDispatcher skips dispatching; every other subclass reports that dispatch
        // is needed.
        return !(this instanceof UnconfinedDispatcher);
    }

    public CoroutineDispatcher limitedParallelism(int i) {
        // checkParallelism validates i before the bounded wrapper is built around this dispatcher.
        BoundedDispatcher.checkParallelism(i);
        return new BoundedDispatcher(this, i);
    }

    @Override
    public final CoroutineContext minusKey(ChannelCallback channelCallback) {
        // Mirrors get: removal yields the empty context only in the cases where get would return
        // this element; otherwise the context comes back unchanged.
        if (channelCallback instanceof ContextKey) {
            ContextKey contextKey = (ContextKey) channelCallback;
            ChannelCallback key = this.key;
            if (key != contextKey && contextKey.baseKey != key) {
                return this;
            }
            if ((Interceptor) contextKey.cast.invoke(this) == null) {
                return this;
            }
        } else if (InterceptorKeys.KEY != channelCallback) {
            return this;
        }
        return EmptyContext.INSTANCE;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + '@' + CoroutineSymbols.hexAddress(this);
    }

    public abstract void dispatch(CoroutineContext coroutineContext, Runnable runnable);

    public void dispatchYield(CoroutineContext coroutineContext, Runnable runnable) {
        ThrottleUtil.yieldDispatch(this, coroutineContext, runnable);
    }
}
