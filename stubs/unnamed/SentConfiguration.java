// Stand-in for Flutter SettingsChannel.ConfigurationQueue.SentConfiguration: a configuration sent to Dart, a = its generation.
package unnamed;

import android.util.DisplayMetrics;

public final class SentConfiguration {
    private static int nextGeneration = Integer.MIN_VALUE;
    public final int a;
    public final DisplayMetrics displayMetrics;

    public SentConfiguration(DisplayMetrics displayMetrics) {
        synchronized (SentConfiguration.class) {
            this.a = nextGeneration++;
        }
        this.displayMetrics = displayMetrics;
    }
}
