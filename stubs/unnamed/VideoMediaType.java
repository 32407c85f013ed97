// Stand-in for ActivityResultContracts.PickVisualMedia.VideoOnly.
package unnamed;

public final class VideoMediaType extends PickerMediaType {
    public static final VideoMediaType INSTANCE = new VideoMediaType();
}
