package unnamed;

import android.os.Handler;
import android.os.Looper;

import dev.vicky.moneytracker.MainActivity;

// MainActivity's R8 lambda group; the tree uses kind 8 only: the keep-screen-on controller of its window.
public final class ActivityLambda implements ResultBlock {
    public final int kind;
    public final MainActivity activity;

    public ActivityLambda(int kind, MainActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public Object get() {
        return new KeepScreenOnController(new ResultCallback3(kind, activity.getWindow()),
                new HandlerHolder(new Handler(Looper.getMainLooper())));
    }
}
