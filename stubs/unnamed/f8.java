// Stand-in for an R8 listener group; kind 3 is flutter_workmanager's preferences listener (CaptureStateMachine
// kind 14): a newly stored dispatcher handle goes to the plugin's callback store.
package unnamed;

import android.content.SharedPreferences;

public final class f8 {
    public final int kind;
    public final Object target;

    public f8(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    public void e(SharedPreferences preferences, String key) {
        if ("dev.fluttercommunity.workmanager.CALLBACK_DISPATCHER_HANDLE_KEY".equals(key)) {
            ((WorkmanagerState) ((CaptureStateMachine) target).second).a.m = preferences.getLong(key, -1L);
        }
    }
}
