/*
 * Continuation that stores the resumed result and sets label's sign bit, then re-enters body.run
 * with itself as the continuation.
 */
package unnamed;

public final class SuspendContinuation3 extends ContinuationBase {
   public SuspendBlock pendingSource;
   public PendingState pendingValue;
   public boolean pendingFlag;
   public Object result;
   public int label;
   public final SuspendBlock body;

   public SuspendContinuation3(SuspendBlock body, ContinuationBase completion) {
      super(completion);
      this.body = body;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      return this.body.run(null, this);
   }
}
