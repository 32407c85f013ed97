/*
 * Holds one log tag that LogUtil builds from "WorkerFactory".
 */
package unnamed;

public abstract class WorkerTags {
    public static final String TAG = LogUtil.tagWithPrefix("WorkerFactory");
}
