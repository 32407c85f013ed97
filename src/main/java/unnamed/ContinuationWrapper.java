/*
 * Resumes a suspended Function2: each resumption stores the result in input, marks state, and
 * re-invokes scope with null and this wrapper as the continuation.
 */
package unnamed;

public final class ContinuationWrapper extends ContinuationBase {

	public Object input;
	public SuspendCallback callback;
	public int state;

	public ContinuationWrapper(Function2 operator, Continuation consumer) {
		super(consumer);
		this.scope = operator;
	}

	@Override
	public final Object invokeSuspend(Object result) {
		input = result;
		// high bit marks the call as a resumption
		state |= 0x80000000;
		return scope.invoke(null, this);
	}

	public final Function2 scope;
}
