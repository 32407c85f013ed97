/*
 * Runs under Robolectric to check that a plain-text ACTION_SEND intent passed to
 * ShareIntake.handleShareIntent is kept, then returned once by takeSharedItem as a map with kind
 * "text" and the shared text, after which a second take gives null.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.content.Intent;
import org.robolectric.RuntimeEnvironment;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShareIntakeTest {
    @Test
    public void sharedTextIsKeptThenTakenOnce() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "Paid 250 to Ravi");
        ShareIntake.handleShareIntent(context, send);
        Map item = ShareIntake.takeSharedItem(context);
        assertEquals("text", item.get("kind"));
        assertEquals("Paid 250 to Ravi", item.get("text"));
        assertNull(ShareIntake.takeSharedItem(context));
    }
}
