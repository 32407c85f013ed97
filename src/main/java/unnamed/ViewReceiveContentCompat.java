/*
 * Static bridges to the platform View receive-content API. One returns the MIME types the view
 * accepts. The other converts a ContentPayload to ContentInfo, lets the view consume it, and maps
 * whatever is left back into a payload.
 */
package unnamed;

import android.view.ContentInfo;
import android.view.View;

import java.util.Objects;

public abstract class ViewReceiveContentCompat {

    public static String[] getReceiveContentMimeTypes(View view) {
        return view.getReceiveContentMimeTypes();
    }

    public static ContentPayload performReceiveContent(View view, ContentPayload payload) {
        // requireNonNull throws NullPointerException when the payload yields no platform
        // ContentInfo.
        ContentInfo contentInfo = Objects.requireNonNull(payload.compat.toContentInfo());
        ContentInfo remaining = view.performReceiveContent(contentInfo);
        // null means the view consumed everything. The identical instance means nothing was
        // consumed, so the caller's payload comes back as is. Anything else is a remainder and
        // gets rewrapped.
        if (remaining == null) {
            return null;
        } else if (remaining == contentInfo) {
            return payload;
        } else {
            return new ContentPayload(new ContentInfoWrapper(remaining));
        }
    }
}
