/*
 * Insets wrapper that adds cutout support to WindowInsetsImpl. It exposes the platform insets'
 * display cutout as a DisplayCutoutCompat and returns a new holder with that cutout consumed.
 * Equality also compares the saved insets and saved state, while the hash uses only the platform
 * insets, so equal objects still hash alike.
 */
package unnamed;

import android.view.DisplayCutout;
import android.view.WindowInsets;

import java.util.Objects;

public class DisplayCutoutInsets extends WindowInsetsImpl {
    public DisplayCutoutInsets(ConfigHolder configHolder, WindowInsets windowInsets) {
        super(configHolder, windowInsets);
    }

    @Override
    public ConfigHolder consumeDisplayCutout() {
        // The platform call returns new WindowInsets, so this object is left unchanged.
        return ConfigHolder.wrap(this.platformInsets.consumeDisplayCutout(), null);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DisplayCutoutInsets)) {
            return false;
        }
        DisplayCutoutInsets other = (DisplayCutoutInsets) obj;
        return Objects.equals(this.platformInsets, other.platformInsets)
                && Objects.equals(this.savedInsets, other.savedInsets)
                && BaseWindowInsetsImpl.statesEqual(this.savedState, other.savedState);
    }

    @Override
    public DisplayCutoutCompat getDisplayCutout() {
        DisplayCutout displayCutout = this.platformInsets.getDisplayCutout();
        // When there is no cutout, the result is null, not an empty wrapper.
        if (displayCutout == null) {
            return null;
        }
        return new DisplayCutoutCompat(displayCutout);
    }

    @Override
    public int hashCode() {
        return this.platformInsets.hashCode();
    }
}
