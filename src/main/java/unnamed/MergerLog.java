/*
 * Holds the log tag that LogUtil.tagWithPrefix builds from InputMerger.
 */
package unnamed;

public abstract class MergerLog {
    public static final String TAG = LogUtil.tagWithPrefix("InputMerger");
}
