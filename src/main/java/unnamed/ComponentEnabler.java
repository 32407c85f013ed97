/*
 * Switches an app component on or off through the package manager only when the requested state
 * differs from what it reads, and logs the outcome under one tag. Every failure is logged instead
 * of thrown.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;

public abstract class ComponentEnabler {
    public static final String TAG = LogUtil.tagWithPrefix("PackageManagerHelper");

    public static void setComponentEnabled(Context context, Class<?> cls, boolean enabled) {
        String state;
        try {
            int componentEnabledSetting = context.getPackageManager().getComponentEnabledSetting(new ComponentName(context, cls.getName()));
            boolean skip = false;
            // Only an explicit setting of 1 (enabled) counts as on, and 0 (default) counts as off,
            // so a request to disable a component still in its default state is skipped.
            boolean currentlyEnabled = componentEnabledSetting != 0 && componentEnabledSetting == 1;
            if (enabled == currentlyEnabled) {
                skip = true;
            }
            if (!skip) {
                PackageManager packageManager = context.getPackageManager();
                ComponentName componentName = new ComponentName(context, cls.getName());
                // 2 and 1 are the disabled and enabled states; the flag 1 on the call below is
                // DONT_KILL_APP, so the app keeps running.
                int newState = 2;
                if (enabled) {
                    newState = 1;
                }
                packageManager.setComponentEnabledSetting(componentName, newState, 1);
                StringBuilder sb = new StringBuilder();
                sb.append(cls.getName());
                sb.append(" ");
                if (enabled) {
                    state = "enabled";
                } else {
                    state = "disabled";
                }
                sb.append(state);
                LogUtil.get().debug(TAG, sb.toString());
                return;
            }
            LogUtil.get().debug(TAG, "Skipping component enablement for " + cls.getName());
        } catch (Exception e) {
            StringBuilder sb2 = new StringBuilder();
            sb2.append(cls.getName());
            sb2.append("could not be ");
            if (enabled) {
                state = "enabled";
            } else {
                state = "disabled";
            }
            sb2.append(state);
            LogUtil.get().error(TAG, sb2.toString(), e);
        }
    }
}
