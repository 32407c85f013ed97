// Stand-in for flutter_workmanager's manifest check: a feature that needs a permission fails early when it is not declared.
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public final class PermissionDeclarations {
    private PermissionDeclarations() {
    }

    public static void requireDeclared(Context context, String permission, String feature, String hint) {
        String[] requested;
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
            requested = info.requestedPermissions;
        } catch (PackageManager.NameNotFoundException e) {
            requested = null;
        }
        if (requested != null) {
            for (String name : requested) {
                if (permission.equals(name)) {
                    return;
                }
            }
        }
        throw new IllegalStateException(permission + " is not declared in the manifest but " + feature + " needs it. " + hint);
    }
}
