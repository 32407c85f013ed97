package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;

/** Looks up another app for the Payments widget: kind 9 its icon, kind 10 its launch intent (null: not installed). */
public final class ResourceLoader {
    public final int kind;

    public ResourceLoader(int kind) {
        this.kind = kind;
    }

    public Object load(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        try {
            return kind == 9 ? pm.getApplicationIcon(packageName) : pm.getLaunchIntentForPackage(packageName);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
