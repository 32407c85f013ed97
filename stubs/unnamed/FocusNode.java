// Stand-in for io.flutter.view.AccessibilityBridge.SemanticsNode: id = its virtual view id.
package unnamed;

public final class FocusNode {
    public final int id;

    public FocusNode(int id) {
        this.id = id;
    }
}
