/*
 * Runs under Robolectric. One test checks that AccessibilityDelegateCompat finds a custom action
 * in the list tagged on a view under R.id.tag_accessibility_actions and runs it by its id. The
 * other checks that SystemBarsController sets the light status bar flag and leaves the light
 * navigation bar flag clear.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.Window;
import dev.vicky.moneytracker.R;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The view helpers: custom accessibility actions and light system bars. */
@RunWith(RobolectricTestRunner.class)
public class ViewCompatTest {
    @Test
    public void taggedCustomActionIsPerformedById() {
        View host = new View(RuntimeEnvironment.getApplication());
        List<View> clicked = new ArrayList<>();
        host.setTag(R.id.tag_accessibility_actions, Collections.singletonList(
                new AccessibilityActionCompat(0x7f0b0001, "Mark paid", (view, args) -> clicked.add(view))));
        // The call returns true when the id matches a tagged action, and the action's handler
        // receives the host view.
        assertTrue(new AccessibilityDelegateCompat().dispatchPerformAccessibilityAction(host, 0x7f0b0001, null));
        assertEquals(Collections.singletonList(host), clicked);
    }

    @Test
    public void lightStatusBarsSetTheStatusBarFlagOnly() {
        Window window = Robolectric.buildActivity(Activity.class).setup().get().getWindow();
        new SystemBarsController(window).setAppearanceLightStatusBars(true);
        // Masking with both light flags checks that only the status bar flag is set.
        assertEquals(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, window.getDecorView().getSystemUiVisibility()
                & (View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR));
    }
}
