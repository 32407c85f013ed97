package unnamed;

import android.os.Handler;

// The main-thread handler KeepScreenOnController posts its delayed release on.
public final class HandlerHolder {
    public final Handler handler;

    public HandlerHolder(Handler handler) {
        this.handler = handler;
    }
}
