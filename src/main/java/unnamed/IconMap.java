/*
 * Builds, once per instance, a map from notification action kind to the drawable resource id shown
 * on that action.
 */
package unnamed;

import java.util.EnumMap;

import dev.vicky.moneytracker.R;

/** The drawable shown on each notification action; kinds without one use the reply icon. */
public final class IconMap {
    /**
     * EnumMap keeps its keys in ActionKind declaration order, and each value is an R.drawable id
     * boxed as an Integer.
     */
    public final EnumMap icons = new EnumMap(ActionKind.class);

    public IconMap() {
        icons.put(ActionKind.REPLY, R.drawable.ic_payment_reply);
        icons.put(ActionKind.PHOTO, R.drawable.ic_widget_camera);
        icons.put(ActionKind.OPEN, R.drawable.ic_widget_upi);
        icons.put(ActionKind.IGNORE, R.drawable.ic_widget_close);
        // IGNORE and REMOVE share the close icon, while KEEP, TRANSFER and REFUND share the check
        // icon.
        icons.put(ActionKind.REMOVE, R.drawable.ic_widget_close);
        icons.put(ActionKind.KEEP, R.drawable.ic_widget_check);
        icons.put(ActionKind.TRANSFER, R.drawable.ic_widget_check);
        icons.put(ActionKind.REFUND, R.drawable.ic_widget_check);
    }
}
