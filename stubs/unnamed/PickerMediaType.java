// Stand-in for ActivityResultContracts.PickVisualMedia.VisualMediaType: which media a picker offers.
package unnamed;

public abstract class PickerMediaType {
}
