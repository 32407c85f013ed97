/*
 * Holds the prefixed log tag used for constraint tracker messages.
 */
package unnamed;

public abstract class ConstraintTrackerLogTags {
  public static final String TAG = LogUtil.tagWithPrefix("ConstraintTracker");
}
