/*
 * Answers inset queries from the platform WindowInsets held by the base class. Each int type mask
 * is converted with InsetsTypes.toPlatform and passed to the matching platform call, and inset
 * results are wrapped as InsetsCompat.
 */
package unnamed;

import android.view.View;
import android.view.WindowInsets;

public class InsetsImplApi30 extends InsetsImplBase {

    /**
     * Shared instance wrapping PlatformInsets.consumed().
     */
    public static final ConfigHolder EMPTY_INSETS = ConfigHolder.wrap(PlatformInsets.consumed(), null);

    public InsetsImplApi30(ConfigHolder windowInsetsCompat, WindowInsets windowInsets) {
        super(windowInsetsCompat, windowInsets);
    }

    @Override
    public boolean isVisible(int i2) {
        return platformInsets.isVisible(InsetsTypes.toPlatform(i2));
    }

    @Override
    public final void consumeWindow(View view) {
    }

    @Override
    public InsetsCompat getInsets(int i2) {
        return InsetsCompat.of(platformInsets.getInsets(InsetsTypes.toPlatform(i2)));
    }

    @Override
    public InsetsCompat getInsetsIgnoringVisibility(int i2) {
        return InsetsCompat.of(platformInsets.getInsetsIgnoringVisibility(InsetsTypes.toPlatform(i2)));
    }
}
