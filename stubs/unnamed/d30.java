// Stand-in for an R8 group of Flutter method-call handlers. Kind 18 answers flutter/processtext for
// CaptureStateMachine kind 10 (first = the PackageManager); kind 15 is the handler CaptureStateMachine kind 3
// gives its channel, whose calls nothing in the tree handles.
package unnamed;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.HashMap;

public final class d30 implements CallHandler {
    public final int kind;
    public final Object target;

    public d30(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onMethodCall(CommandArgs call, MethodResult result) {
        if (kind == 18 && "ProcessText.queryTextActions".equals(call.method)) {
            // Activity class name to label for every app that handles PROCESS_TEXT.
            PackageManager packageManager = (PackageManager) ((CaptureStateMachine) target).first;
            Intent intent = new Intent(Intent.ACTION_PROCESS_TEXT).setType("text/plain");
            HashMap<String, String> actions = new HashMap<>();
            for (ResolveInfo info : packageManager.queryIntentActivities(intent, 0)) {
                actions.put(info.activityInfo.name, String.valueOf(info.loadLabel(packageManager)));
            }
            result.success(actions);
        } else if (kind == 18 && "ProcessText.processTextAction".equals(call.method)) {
            // Starting an action needs an activity result, and this handler holds no activity.
            result.error("error", "Plugin not bound to an Activity", null);
        } else {
            result.notImplemented();
        }
    }
}
