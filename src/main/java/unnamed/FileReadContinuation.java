/*
 * Suspension state for FileReadOwner: on resumption it stores the incoming result, flags label and
 * hands itself back to FileReadOwner.resume.
 */
package unnamed;

import java.io.FileInputStream;

public final class FileReadContinuation extends ContinuationBase {
    public Object L$0;
    public FileInputStream blocksConsumed;
    public Object stream;
    public int label;
    public final FileReadOwner this$0;

    public FileReadContinuation(FileReadOwner fileReadOwner, ContinuationBase continuationBase) {
        super(continuationBase);
        this.this$0 = fileReadOwner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.stream = obj;
        // Sets the sign bit of label and leaves the low bits as they were.
        this.label |= Integer.MIN_VALUE;
        return FileReadOwner.resume(this.this$0, this);
    }
}
