package unnamed;

import android.content.Context;

// A power listener registered for one host by PowerCheckUtil.register (kind 18 in the tree).
public final class ListenerRegistration {
    public final int kind;
    public final Context context;
    public final Object listener;
    public boolean registered;

    public ListenerRegistration(int kind, Context context, Object listener, boolean registered) {
        this.kind = kind;
        this.context = context;
        this.listener = listener;
        this.registered = registered;
    }
}
