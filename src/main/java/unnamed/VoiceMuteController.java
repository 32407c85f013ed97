/*
 * Two constructors fill the same five Object fields with different contents. The activity
 * constructor sets up stream muting: it gets the audio service, a private preferences file, a list
 * of muted streams and a task bound to this object, then unmutes any streams a previous run left
 * recorded under "muted". restoreMutedStreams cancels that task on the handler and unmutes the
 * listed streams. The context constructor instead stores the context and several sources built
 * from the application context.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.util.Log;

import dev.vicky.moneytracker.MainActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Objects;

public final class VoiceMuteController {
    public static final int[] streamTypes = {3};
    public final Object audioManager;
    public final Object handler;
    public final Object preferences;
    public final Object mutedStreams;
    public final Object unmuteTask;

    public VoiceMuteController(MainActivity mainActivity, Handler handler) {
        this.handler = handler;
        Object systemService = mainActivity.getSystemService("audio");
        // Any other service object, or none at all, leaves audioManager null, which turns every
        // unmute into a no-op.
        this.audioManager = (AudioManager) (systemService instanceof AudioManager ? systemService : null);
        this.preferences = mainActivity.getSharedPreferences("voice_quiet_start", Context.MODE_PRIVATE);
        this.mutedStreams = new ArrayList();
        this.unmuteTask = new IntTask(24, this);
        // Unmute any streams still recorded as muted and forget them.
        String string = ((SharedPreferences) this.preferences).getString("muted", null);
        if (string == null || string.length() == 0) {
            return;
        }
        // Example: "3,x,5" yields streams 3 and 5; parts that are not integers are dropped.
        Iterable parts = StringUtils.split(string, new char[]{','});
        ArrayList arrayList = new ArrayList();
        Iterator it = parts.iterator();
        while (it.hasNext()) {
            Integer stream = StringUtils.toIntOrNull((String) it.next());
            if (stream != null) {
                arrayList.add(stream);
            }
        }
        Iterator it2 = arrayList.iterator();
        while (it2.hasNext()) {
            unmuteStream(((Number) it2.next()).intValue());
        }
        ((SharedPreferences) this.preferences).edit().remove("muted").apply();
    }

    public void restoreMutedStreams() {
        ((Handler) this.handler).removeCallbacks((IntTask) this.unmuteTask);
        ArrayList streams = (ArrayList) this.mutedStreams;
        // With an empty list the method returns without touching the "muted" preference.
        if (streams.isEmpty()) {
            return;
        }
        Iterator it = streams.iterator();
        while (it.hasNext()) {
            unmuteStream(((Number) it.next()).intValue());
        }
        streams.clear();
        ((SharedPreferences) this.preferences).edit().remove("muted").apply();
    }

    public void unmuteStream(int i) {
        try {
            AudioManager audioManager = (AudioManager) this.audioManager;
            if (audioManager != null) {
                // Direction 100 is AudioManager.ADJUST_UNMUTE, and flags 0 request no volume UI.
                audioManager.adjustStreamVolume(i, 100, 0);
            }
        } catch (RuntimeException e) {
            // Failures are logged and swallowed, so an error on one stream does not stop the rest.
            Log.w("VoiceRecognizer", "Unmuting stream " + i + " failed", e);
        }
    }

    public VoiceMuteController(Context context, Object handler) {
        ContextSource source0 = new ContextSource(Objects.requireNonNull(context.getApplicationContext()), handler, 0);
        ContextSource source1 = new ContextSource(Objects.requireNonNull(context.getApplicationContext()), handler, 1);
        LegacyContextSource source2 = null;
        // The legacy source is created only below API 28; on newer releases mutedStreams holds
        // null.
        if (Build.VERSION.SDK_INT < 28) {
            Context applicationContext = context.getApplicationContext();
            applicationContext.getClass();
            source2 = new LegacyContextSource(applicationContext, handler);
        }
        ContextSource source3 = new ContextSource(Objects.requireNonNull(context.getApplicationContext()), handler, 2);
        // handler holds the context as it was passed, while each source gets the application
        // context.
        this.handler = context;
        this.audioManager = source0;
        this.preferences = source1;
        this.mutedStreams = source2;
        this.unmuteTask = source3;
    }
}
