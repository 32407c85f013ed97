// Stand-in for io.flutter.embedding.android.FlutterFragmentActivity: onPostCreate builds the engine stand-in and hands
// it to configureFlutterEngine, onDestroy to cleanUpFlutterEngine; registerForActivityResult gives a launcher.
// Deep linking is on (Flutter's default; the manifest sets no flutter_deeplinking_enabled): the launch intent's link
// is the initial route, a link in onNewIntent is pushed (pushRouteInformation {"location"}), both as the whole URI.
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public class FlutterFragmentActivity extends Activity {
    // Launchers' request codes start here, clear of codes an app picks by hand.
    private static final int FIRST_REQUEST_CODE = 0x7f00;
    // The attached FlutterFragment; this stand-in hosts the engine itself, so none.
    public FlutterFragment K;
    public FlutterEngine engine;
    public final HashMap<String, Object> fragments = new HashMap<>();
    public final ArrayList<ActivityResultLauncher> launchers = new ArrayList<>();

    // The FlutterFragment makes its engine after the activity's own onCreate, so the route is the link as the
    // activity left it there; without a link nothing is sent and Dart starts on its default route.
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        FlutterEngineGroupOptions options = new FlutterEngineGroupOptions(this);
        options.initialRoute = route(getIntent());
        options.e = false;
        engine = new FlutterEngineGroup(this, null).createEngine(options);
        configureFlutterEngine(engine);
    }

    // Posted, so the link is pushed as the activity's own onNewIntent left it.
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        new Handler(Looper.getMainLooper()).post(() -> {
            String route = route(intent);
            if (engine != null && route != null) {
                ((MethodChannel) engine.navigationChannel.channel).invokeMethod("pushRouteInformation", Collections.singletonMap("location", route), null);
            }
        });
    }

    static String route(Intent intent) {
        return intent != null && intent.getData() != null ? intent.getData().toString() : null;
    }

    @Override
    protected void onDestroy() {
        if (engine != null) {
            cleanUpFlutterEngine(engine);
        }
        super.onDestroy();
    }

    public void configureFlutterEngine(FlutterEngine engine) {
    }

    public void cleanUpFlutterEngine(FlutterEngine engine) {
    }

    // The activity keeps its fragments by tag itself.
    public FlutterFragmentActivity getSupportFragmentManager() {
        return this;
    }

    public Object findFragmentByTag(String tag) {
        return fragments.get(tag);
    }

    public ActivityResultLauncher registerForActivityResult(CommandHandler callback, ResultContract contract) {
        ActivityResultLauncher launcher = new ActivityResultLauncher(this, FIRST_REQUEST_CODE + launchers.size(), callback, contract);
        launchers.add(launcher);
        return launcher;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        for (ActivityResultLauncher launcher : launchers) {
            if (launcher.requestCode == requestCode) {
                launcher.callback.invoke(launcher.contract.parsePermissions(permissions, grantResults));
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        for (ActivityResultLauncher launcher : launchers) {
            if (launcher.requestCode == requestCode) {
                launcher.callback.invoke(launcher.contract.parseActivityResult(resultCode, data));
            }
        }
    }
}
