// Stand-in for androidx.loader's Loader as SignInHubActivity uses it: the context the load runs in.
package unnamed;

import android.content.Context;

public final class ContextHolder2 {
    public final Context context;

    public ContextHolder2(Context context) {
        this.context = context;
    }
}
