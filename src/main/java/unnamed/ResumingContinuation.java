package unnamed;

public final class ResumingContinuation extends ContinuationBase {

    public Object result;
    public int labelState;
    public final Processor owner;

    public ResumingContinuation(Processor processor, Continuation completion) {
        super(completion);
        this.owner = processor;
    }

    // Records the value the continuation was resumed with, marks it as
    // resumed and re-enters the suspended call.
    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit marks a resumed call for owner.i while the lower bits keep the label.
        this.labelState |= Integer.MIN_VALUE;
        return this.owner.i(null, this);
    }
}
