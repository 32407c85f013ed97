// Stand-in for androidx.core.view.ContentInfoCompat: content offered to a view (paste, drop, keyboard image).
package unnamed;

public final class ContentPayload {
    public final ContentInfoWrapper compat;

    public ContentPayload(ContentInfoWrapper compat) { this.compat = compat; }
}
