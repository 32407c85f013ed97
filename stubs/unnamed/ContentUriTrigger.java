// Stand-in for androidx.work.Constraints.ContentUriTrigger: a content URI whose change triggers work.
package unnamed;

import android.net.Uri;

public final class ContentUriTrigger {
    public final Uri a;
    public final boolean b;

    public ContentUriTrigger(boolean triggerForDescendants, Uri uri) {
        this.a = uri;
        this.b = triggerForDescendants;
    }
}
