// Stand-in for io.flutter.embedding.android.FlutterFragmentActivity: onCreate builds the engine stand-in and hands
// it to i (configureFlutterEngine), onDestroy to d (cleanUpFlutterEngine); p registers an activity-result launcher.
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashMap;

public class j10 extends Activity {
    // Launchers' request codes start here, clear of codes an app picks by hand.
    private static final int FIRST_REQUEST_CODE = 0x7f00;
    // The attached FlutterFragment; this stand-in hosts the engine itself, so none.
    public i10 K;
    public p00 engine;
    public final HashMap<String, Object> fragments = new HashMap<>();
    public final ArrayList<w3> launchers = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        engine = new p00(this, null, new d21(), false, false);
        i(engine);
    }

    @Override
    protected void onDestroy() {
        if (engine != null) {
            d(engine);
        }
        super.onDestroy();
    }

    public void i(p00 engine) {
    }

    public void d(p00 engine) {
    }

    // getSupportFragmentManager: the activity keeps its fragments by tag itself.
    public j10 q() {
        return this;
    }

    // findFragmentByTag
    public Object D(String tag) {
        return fragments.get(tag);
    }

    // registerForActivityResult
    public w3 p(CommandHandler callback, ResultContract contract) {
        w3 launcher = new w3(this, FIRST_REQUEST_CODE + launchers.size(), callback, contract);
        launchers.add(launcher);
        return launcher;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        for (w3 launcher : launchers) {
            if (launcher.requestCode == requestCode) {
                launcher.callback.invoke(launcher.contract.parsePermissions(permissions, grantResults));
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        for (w3 launcher : launchers) {
            if (launcher.requestCode == requestCode) {
                launcher.callback.invoke(launcher.contract.parseActivityResult(resultCode, data));
            }
        }
    }
}
