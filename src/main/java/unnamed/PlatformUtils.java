/*
 * Static wrappers around Android calls for permission auto-revoke, adaptive icons, accessibility
 * state text, the system photo picker, window decor fitting, editor surrounding text and
 * install-source checks. None keeps state; each acts on the Context, Window or view object it is
 * given. Several use API 30+ calls without checking the version, so callers must gate them.
 * isPhotoPickerAvailable, isSideloaded and getRestrictedSettingsState check the version
 * themselves, and getRestrictedSettingsState relies on isSideloaded to choose between blocked and
 * allowed.
 */
package unnamed;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.InstallSourceInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Icon;
import android.net.Uri;
import android.os.Build;
import android.os.ext.SdkExtensions;
import android.view.View;
import android.view.Window;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.inputmethod.EditorInfo;

public abstract class PlatformUtils {

    public static boolean isAutoRevokeEnabled(Context context) {
        PackageManager packageManager = context.getPackageManager();
        // isAutoRevokeWhitelisted is true when the app is exempt, so true here means the platform
        // may revoke unused permissions.
        return !packageManager.isAutoRevokeWhitelisted();
    }

    public static Icon createAdaptiveIcon(Uri uri) {
        return Icon.createWithAdaptiveBitmapContentUri(uri);
    }


    public static void logExtensionVersion(int extension) {
        SdkExtensions.getExtensionVersion(extension);
    }


    public static CharSequence readStateDescription(AccessibilityNodeInfo nodeInfo) {
        return nodeInfo.getStateDescription();
    }

    public static ResolveInfo resolvePhotoPickerActivity(Context context) {
        PackageManager packageManager = context.getPackageManager();
        Intent intent = new Intent("androidx.activity.result.contract.action.PICK_IMAGES");
        // Both flags narrow the match to system activities in the default category, so a
        // third-party app handling the same action does not count.
        return packageManager.resolveActivity(intent,
                PackageManager.MATCH_DEFAULT_ONLY | PackageManager.MATCH_SYSTEM_ONLY);
    }

    /**
     * UnknownMediaType gives null; any other subtype ends in Check.noWhenBranchMatched.
     */
    public static String getPickerMimeType(PickerMediaType mediaType) {
        if (mediaType instanceof ImageMediaType) {
            return "image/*";
        } else if (mediaType instanceof VideoMediaType) {
            return "video/*";
        } else if (mediaType instanceof UnknownMediaType) {
            return null;
        } else {
            Check.noWhenBranchMatched();
            return null;
        }
    }

    public static boolean isPhotoPickerAvailable() {

        // From API 33 the picker is built in. On 30 to 32 it needs R extension level 2 or more;
        // for example, SDK 31 at extension 3 gives true. Below 30 the && stops before
        // SdkExtensions is queried.
        if (Build.VERSION.SDK_INT >= 33) {
            return true;
        } else {

            return Build.VERSION.SDK_INT >= 30 && SdkExtensions.getExtensionVersion(
                    30) >= 2;
        }
    }

    public static void setEdgeToEdge(Window window, boolean decorFitsSystemWindows) {
        View view = window.getDecorView();
        int i = view.getSystemUiVisibility();
        // The layout-stable bit is cleared when the decor fits the system windows and set otherwise;
        // the other bits keep their values.
        view.setSystemUiVisibility(decorFitsSystemWindows
                ? i & ~View.SYSTEM_UI_FLAG_LAYOUT_STABLE : i | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.setDecorFitsSystemWindows(decorFitsSystemWindows);
    }

    public static void setDecorFitsSystemWindows(Window window, boolean decorFitsSystemWindows) {
        window.setDecorFitsSystemWindows(decorFitsSystemWindows);
    }

    public static void setInitialSurroundingText(EditorInfo editorInfo, CharSequence sequence) {

        // Offset 0 tells the editor that sequence starts at index 0 of the full text.
        editorInfo.setInitialSurroundingSubText(sequence, 0);
    }

    public static void writeStateDescription(AccessibilityNodeInfo nodeInfo, CharSequence sequence) {

        nodeInfo.setStateDescription(sequence);
    }

    // An unknown installer, a package installer or the shell counts as sideloaded.
    public static boolean isSideloaded(Context context) {
        String installer;

        try {
            if (Build.VERSION.SDK_INT >= 30) {
                PackageManager pm = context.getPackageManager();
                String packageName = context.getPackageName();
                InstallSourceInfo installSourceInfo = pm.getInstallSourceInfo(packageName);
                String installingPackageName = installSourceInfo.getInstallingPackageName();
                // Falls back to the initiating package when no installing package is recorded.
                String app1 = installingPackageName != null ? installingPackageName :
                        installSourceInfo.getInitiatingPackageName();
                // A null source, or one of the three installer or shell packages, falls through to
                // true. Any other package, such as an app store, returns false.
                if (app1 == null || CollectionUtils.setOf(
                        new String[]{"com.google.android.packageinstaller",
                                "com.android.packageinstaller",
                                "com.android.shell"}
                ).contains(app1)) {
                } else {
                    {
                        return false;
                    }

                }
            } else {
                PackageManager pm = context.getPackageManager();
                String packageName = context.getPackageName();
                // Below API 30 only the older installer lookup is used, and a null installer
                // counts as sideloaded.
                installer = pm.getInstallerPackageName(packageName);
                if (installer == null) {
                    return true;
                }
                return false;
            }
            return true;
        } catch (Throwable th) {
            // Any thrown error, including a missing package, reports sideloaded.
            return true;
        }
    }


    public static String getRestrictedSettingsState(Context context) {
        if (Build.VERSION.SDK_INT < 33) {
            return "not_applicable";
        }
        try {
            Object service = context.getSystemService(AppOpsManager.class);
            AppOpsManager appOps = (AppOpsManager) service;
            // A missing AppOpsManager, like any thrown error below, maps to unknown rather than
            // failing.
            if (appOps == null) {
                return "unknown";
            }
            int unsafeCheckOpNoThrow = appOps.unsafeCheckOpNoThrow(
                    "android:access_restricted_settings", android.os.Process.myUid(),
                    context.getPackageName()
            );
            // Mode 0 (MODE_ALLOWED) gives allowed. Modes 1 and 2 (ignored, errored) give blocked
            // for a sideloaded app and allowed otherwise. Any other mode, such as MODE_DEFAULT,
            // gives unknown.
            return unsafeCheckOpNoThrow != 0 ? (unsafeCheckOpNoThrow == 1 || unsafeCheckOpNoThrow == 2)
                    ? isSideloaded(
                            context) ? "blocked" : "allowed" : "unknown" : "allowed";
        } catch (Throwable e) {
            return "unknown";
        }
    }


}
