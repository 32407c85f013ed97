// Stand-in for Play services' PackageManagerWrapper: the application context whose package manager is asked.
package unnamed;

import android.content.Context;

public final class PackageManagerWrapper {
    public final Context context;

    public PackageManagerWrapper(Context context, char unused) {
        this.context = context;
    }
}
