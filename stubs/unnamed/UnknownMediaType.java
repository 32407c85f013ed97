// Stand-in for ActivityResultContracts.PickVisualMedia: a media type the picker has no filter for (no MIME type).
package unnamed;

public final class UnknownMediaType extends PickerMediaType {
    public static final UnknownMediaType INSTANCE = new UnknownMediaType();
}
