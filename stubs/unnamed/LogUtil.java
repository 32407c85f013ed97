// Stand-in for androidx.work.Logger: WorkManager's log calls, to android.util.Log under "WM-" tags.
package unnamed;

import android.util.Log;

public final class LogUtil {
    static final LogUtil INSTANCE = new LogUtil();

    public static LogUtil get() {
        return INSTANCE;
    }

    // Log tags may be at most 23 characters.
    public static String tagWithPrefix(String tag) {
        String t = "WM-" + tag;
        return t.length() > 23 ? t.substring(0, 23) : t;
    }

    public void debug(String tag, String message) {
        Log.d(tag, message);
    }

    public void info(String tag, String message) {
        Log.i(tag, message);
    }

    public void warning(String tag, String message) {
        Log.w(tag, message);
    }

    public void error(String tag, String message, Throwable t) {
        Log.e(tag, message, t);
    }
}
