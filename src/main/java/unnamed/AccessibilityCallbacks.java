/*
 * Contract for clearing or setting focus, performing an action chosen by an int, and setting a
 * delegate.
 */
package unnamed;

public interface AccessibilityCallbacks {
    void clearFocus();

    boolean performAction(int i);

    void setAccessibilityDelegate(io.flutter.view.a aVar);

    void setFocus(int i);
}
