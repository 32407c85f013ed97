package unnamed;

import android.content.Context;

// The source VoiceMuteController's second constructor adds below API 28, named LegacySourceInfo.name.
public final class LegacyContextSource {
    public final Context context;
    public final Object handler;

    public LegacyContextSource(Context context, Object handler) {
        this.context = context;
        this.handler = handler;
    }
}
