package unnamed;

import android.graphics.Bitmap;

/** A payment app the caught-up Payments widget offers to open; icon is null when it couldn't be drawn. */
public final class PayerShortcut {
    public final String packageName;
    public final String label;
    public final Bitmap icon;

    public PayerShortcut(String packageName, String label, Bitmap icon) {
        this.packageName = packageName;
        this.label = label;
        this.icon = icon;
    }
}
