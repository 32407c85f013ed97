/*
 * Resumes a suspended failure handler: invokeSuspend records the result, sets label's sign bit,
 * then calls SuspendFunctions.handleFailure with this continuation.
 */
package unnamed;

public final class FailureContinuation extends ContinuationBase {
   public Throwable exception;
   public Object result;
   public int label;

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      return SuspendFunctions.handleFailure(null, null, null, this);
   }

   public FailureContinuation(Continuation completion) {
      super(completion);
   }
}
