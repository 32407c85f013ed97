package unnamed;

import android.content.Context;

/** A short "working" state the widgets are redrawn in and out of. */
public final class PersonalizedWidgets {
    public static volatile boolean active;

    private PersonalizedWidgets() {
    }

    public static void setActive(Context context, boolean on) {
        active = on;
        WidgetRefresher.refreshAll(context);
    }

    public static void clearActive(Context context) {
        setActive(context, false);
    }
}
