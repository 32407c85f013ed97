/*
 * Wraps AnimatorSet reversal and seeking in methods on a shared singleton, with the set passed as
 * an argument.
 */
package unnamed;

import android.animation.AnimatorSet;

public final class AnimatorHelper {
    public static final AnimatorHelper INSTANCE = new AnimatorHelper();

    public final void reverse(AnimatorSet $this$reverse) {
        $this$reverse.reverse();
    }

    public final void seek(AnimatorSet $this$seek, long playTime) {
        $this$seek.setCurrentPlayTime(playTime);
    }
}
