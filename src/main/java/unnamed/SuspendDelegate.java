/*
 * Resumes SuspendTask.run: each resumption stores the result, sets the high bit of state, and
 * reruns run with owner and this delegate.
 */
package unnamed;

public final class SuspendDelegate extends ContinuationBase {

	public Object input;
	public int state;

	public SuspendDelegate(SuspendTask operator, ContinuationBase processor) {
		super(processor);
		this.owner = operator;
	}

	@Override
	public final Object invokeSuspend(Object result) {
		input = result;
		state |= 0x80000000;
		return SuspendTask.run(owner, this);
	}

	public final SuspendTask owner;
}
