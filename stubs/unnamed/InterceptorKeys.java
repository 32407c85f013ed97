// Stand-in for kotlin.coroutines.ContinuationInterceptor.Key: the context key of the dispatcher.
package unnamed;

public final class InterceptorKeys {
    public static final ChannelCallback KEY = new ChannelCallback() {
        @Override
        public String toString() {
            return "ContinuationInterceptor.Key";
        }
    };

    private InterceptorKeys() {
    }
}
