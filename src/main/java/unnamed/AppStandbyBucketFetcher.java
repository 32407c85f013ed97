package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;

import androidx.work.impl.WorkDatabase;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Future;

/**
 * R8 merged these statics into one holder: the plugin registrant, the unused-app-restrictions
 * checks, a DpSize packer, Room's blocking call and the composition trace of a slot writer.
 */
public final class AppStandbyBucketFetcher {
    private AppStandbyBucketFetcher() {
    }

    /**
     * The Flutter tool's generated registrant: puts on the engine's messenger the plugins whose Java
     * code this tree holds: file_selector, shared_preferences, share_plus and workmanager. flutter_secure_storage
     * and flutter_local_notifications have no call handler in the tree.
     */
    public static void configureEngine(FlutterEngine engine) {
        // The file picker needs an activity to start the system picker from.
        if (engine.context instanceof FlutterFragmentActivity) {
            FileSelectorSetup.setUp(engine.dartExecutor, new FileSelectorApi((FlutterFragmentActivity) engine.context));
        }
        SharedPreferencesSetup.setUp(engine.dartExecutor, new SharedPreferencesBackend(engine.context));
        // A share runs where the call arrives, on the main thread.
        new MethodChannel(engine.dartExecutor, "dev.fluttercommunity.plus/share").setMethodCallHandler(new CaptureStateMachine(
            new Share(engine.context, ScopeProvider.scopeOf(UnconfinedDispatcher.INSTANCE)), new ShareSuccessManager()));
        WorkmanagerApi.setUp(engine.dartExecutor, engine.context);
    }

    // Width in the low 32 bits and height in the high 32, each as float bits (DpSize reads them back).
    public static long pack(float width, float height) {
        return ((long) Float.floatToRawIntBits(height) << 32) | (Float.floatToRawIntBits(width) & 4294967295L);
    }

    // Runs block against db, inside a transaction when asked; the lock of the stand-in database is the transaction.
    public static Object performBlocking(WorkDatabase db, boolean readOnly, boolean inTransaction, CommandHandler block) {
        if (!inTransaction) {
            return block.invoke(null);
        }
        db.b();
        try {
            Object result = block.invoke(null);
            db.q();
            return result;
        } finally {
            db.m();
        }
    }

    /**
     * Below API 30 the unused-app restrictions come from the package verifier: the app that handles
     * AUTO_REVOKE_PERMISSIONS and holds PACKAGE_VERIFICATION_AGENT. Null when there is none.
     */
    public static String findPermissionPackage(PackageManager pm) {
        Intent intent = new Intent("android.intent.action.AUTO_REVOKE_PERMISSIONS").setData(Uri.fromParts("package", "com.example", null));
        List<ResolveInfo> handlers = pm.queryIntentActivities(intent, 0);
        for (ResolveInfo info : handlers) {
            String pkg = info.activityInfo.packageName;
            if (pm.checkPermission("android.permission.PACKAGE_VERIFICATION_AGENT", pkg) == PackageManager.PERMISSION_GRANTED) {
                return pkg;
            }
        }
        return null;
    }

    /**
     * The unused-app restrictions status: 0 unknown, 1 not available, 2 disabled (the app is exempt),
     * 3 to 5 enabled (backport, API 30, API 31).
     */
    public static Future<Integer> fetchBucket(Context context) {
        PackageManager pm = context.getPackageManager();
        int status;
        if (Build.VERSION.SDK_INT >= 30) {
            status = pm.isAutoRevokeWhitelisted() ? 2 : (Build.VERSION.SDK_INT >= 31 ? 5 : 4);
        } else if (findPermissionPackage(pm) == null) {
            status = 1;
        } else {
            // The backport keeps the exemption in the verifier's own service, which isn't asked here.
            status = 0;
        }
        return CompletableFuture.completedFuture(status);
    }

    /**
     * The composition trace from group up to parent (the root when null), innermost first. The slot
     * table keeps no source information, so each frame carries only its group.
     */
    public static List segments(SlotEditor writer, Object child, int group, Integer parent) {
        ArrayList frames = new ArrayList();
        for (int g = group; g >= 0 && g < writer.groupCount; g = writer.parentOf(writer.groups, g)) {
            if (parent != null && g == parent.intValue()) {
                break;
            }
            frames.add(new Segment(null, Integer.valueOf(g)));
        }
        return frames;
    }
}
