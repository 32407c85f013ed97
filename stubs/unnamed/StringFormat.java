// Stand-in for SupportMenuInflater's click listener error report.
package unnamed;

import android.util.Log;

public final class StringFormat {
    public static void handle(Exception e) { Log.e("SupportMenuInflater", "Exception invoking menu item click listener", e); }
}
