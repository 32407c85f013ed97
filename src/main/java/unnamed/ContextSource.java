package unnamed;

import android.content.Context;

// One of the context/handler sources built by VoiceMuteController's second (R8-merged, never called) constructor.
public final class ContextSource {
    public final Context context;
    public final Object handler;
    public final int kind;

    public ContextSource(Context context, Object handler, int kind) {
        this.context = context;
        this.handler = handler;
        this.kind = kind;
    }
}
