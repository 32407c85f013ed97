// Stand-in for androidx.activity.result.ActivityResultLauncher: launch asks for permissions or starts an activity
// for a result; the activity (FlutterFragmentActivity) hands the answer, parsed by the contract, to the callback.
package unnamed;

import android.os.Handler;
import android.os.Looper;

public final class ActivityResultLauncher {
    public final FlutterFragmentActivity activity;
    public final int requestCode;
    public final CommandHandler callback;
    public final ResultContract contract;

    public ActivityResultLauncher(FlutterFragmentActivity activity, int requestCode, CommandHandler callback, ResultContract contract) {
        this.activity = activity;
        this.requestCode = requestCode;
        this.callback = callback;
        this.contract = contract;
    }

    // input: a permission, an array of permissions or an Intent, as the contract takes.
    public void launch(Object input) {
        Object known = contract.synchronousResult(activity, input);
        if (known != null) {
            // Posted, as androidx does, so the callback never runs inside launch.
            new Handler(Looper.getMainLooper()).post(() -> callback.invoke(known));
            return;
        }
        contract.launch(activity, input, requestCode);
    }
}
