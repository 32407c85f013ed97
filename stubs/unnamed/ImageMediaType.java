// Stand-in for ActivityResultContracts.PickVisualMedia.ImageOnly.
package unnamed;

public final class ImageMediaType extends PickerMediaType {
    public static final ImageMediaType INSTANCE = new ImageMediaType();
}
