// Stand-in for androidx.loader's Loader as SignInHubActivity uses it: the context the load runs in.
package unnamed;

import android.content.Context;

public final class Loader {
    public final Context context;

    public Loader(Context context) {
        this.context = context;
    }
}
