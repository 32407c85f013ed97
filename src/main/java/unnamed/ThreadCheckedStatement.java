/*
 * Each SqlStatement call runs two guards before delegating. The owner's recycled flag is checked
 * first, then the current thread is matched against the creating thread's id, so a recycled
 * statement reports recycling even when called from another thread. Both failures go through
 * DbErrors.fail with code 21. The throw null after each fail raises NullPointerException if fail
 * ever returns, so the delegate is never reached after a failed guard. Only close wraps its body
 * in order to rethrow through sneakyThrow.
 */
package unnamed;

/** Wraps a [SqlStatement] and, before each call, fails if the owning connection
 * has been recycled or if the call comes from a thread other than the one
 * that created this wrapper.
 */
public final class ThreadCheckedStatement implements SqlStatement {

	/**
	 * Captures the constructing thread's id, so the wrapper must be built on the thread that will
	 * use it. A wrapper handed to another thread fails on its first call.
	 */
	public ThreadCheckedStatement(ConnectionHandle connection, SqlStatement delegate) {
		this.owner = connection;
		this.delegate = delegate;
		this.threadId = Threads.currentThreadId();
	}

	@Override
	public final void bindNull(int index) {
		// The recycled flag is read afresh on every call, so recycling the connection makes this
		// wrapper fail from the next call on, even in the middle of use.
		if (owner.recycled.get())  {
			DbErrors.fail("Statement is recycled", 21);
			throw null;
		}
		if (this.threadId != Threads.currentThreadId()) {
			DbErrors.fail("Attempted to use statement on a different thread", 21);
			throw null;
		}
		this.delegate.bindNull(index);
	}

	@Override
	public final void bindLong(long value, int index) {
		if (owner.recycled.get())  {
			DbErrors.fail("Statement is recycled", 21);
			throw null;
		}
		if (this.threadId != Threads.currentThreadId()) {
			DbErrors.fail("Attempted to use statement on a different thread", 21);
			throw null;
		}
		this.delegate.bindLong(value, index);
	}

	@Override
	public final void close() {
		// Guard failures and errors from delegate.close() are caught and rethrown unchanged by
		// sneakyThrow, checked throwables included. As a result close declares no exception yet
		// can throw any.
		try {
			if (owner.recycled.get())  {
				DbErrors.fail("Statement is recycled", 21);
				throw null;
			}
			if (this.threadId != Threads.currentThreadId()) {
				DbErrors.fail("Attempted to use statement on a different thread", 21);
				throw null;
			}
			this.delegate.close();
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}

	@Override
	public final void bindBlob(int index, byte[] value) {
		if (owner.recycled.get())  {
			DbErrors.fail("Statement is recycled", 21);
			throw null;
		}
		if (this.threadId != Threads.currentThreadId()) {
			DbErrors.fail("Attempted to use statement on a different thread", 21);
			throw null;
		}
		this.delegate.bindBlob(index, value);
	}

	@Override
	public final void bindText(String value, int index) {
		// A null value throws NullPointerException from getClass() before either guard runs, so
		// SQL NULL must be bound through bindNull.
		value.getClass();
		if (owner.recycled.get())  {
			DbErrors.fail("Statement is recycled", 21);
			throw null;
		}
		if (this.threadId != Threads.currentThreadId()) {
			DbErrors.fail("Attempted to use statement on a different thread", 21);
			throw null;
		}
		this.delegate.bindText(value, index);
	}

	@Override
	public final String getText(int index) {
		if (owner.recycled.get())  {
			DbErrors.fail("Statement is recycled", 21);
			throw null;
		}
		if (this.threadId != Threads.currentThreadId()) {
			DbErrors.fail("Attempted to use statement on a different thread", 21);
			throw null;
		}
		return this.delegate.getText(index);
	}

	@Override
	public final byte[] getBlob(int index) {
		if (owner.recycled.get())  {
			DbErrors.fail("Statement is recycled", 21);
			throw null;
		}
		if (this.threadId != Threads.currentThreadId()) {
			DbErrors.fail("Attempted to use statement on a different thread", 21);
			throw null;
		}
		return this.delegate.getBlob(index);
	}

	@Override
	public final int getColumnCount() {
		if (owner.recycled.get())  {
			DbErrors.fail("Statement is recycled", 21);
			throw null;
		}
		if (this.threadId != Threads.currentThreadId()) {
			DbErrors.fail("Attempted to use statement on a different thread", 21);
			throw null;
		}
		return this.delegate.getColumnCount();
	}

	@Override
	public final String getColumnName(int index) {
		if (owner.recycled.get())  {
			DbErrors.fail("Statement is recycled", 21);
			throw null;
		}
		if (this.threadId != Threads.currentThreadId()) {
			DbErrors.fail("Attempted to use statement on a different thread", 21);
			throw null;
		}
		return this.delegate.getColumnName(index);
	}

	@Override
	public final long getLong(int index) {
		if (owner.recycled.get())  {
			DbErrors.fail("Statement is recycled", 21);
			throw null;
		}
		if (this.threadId != Threads.currentThreadId()) {
			DbErrors.fail("Attempted to use statement on a different thread", 21);
			throw null;
		}
		return this.delegate.getLong(index);
	}

	@Override
	public final boolean isNull(int index) {
		if (owner.recycled.get())  {
			DbErrors.fail("Statement is recycled", 21);
			throw null;
		}
		if (this.threadId != Threads.currentThreadId()) {
			DbErrors.fail("Attempted to use statement on a different thread", 21);
			throw null;
		}
		return this.delegate.isNull(index);
	}

	@Override
	public final void reset() {
		// reset is guarded like every other call, so a statement cannot be reset for reuse once
		// its connection is recycled.
		if (owner.recycled.get())  {
			DbErrors.fail("Statement is recycled", 21);
			throw null;
		}
		if (this.threadId != Threads.currentThreadId()) {
			DbErrors.fail("Attempted to use statement on a different thread", 21);
			throw null;
		}
		this.delegate.reset();
	}

	@Override
	public final boolean step() {
		// step is guarded as well, so a statement cannot advance to another row after its
		// connection is recycled.
		if (owner.recycled.get())  {
			DbErrors.fail("Statement is recycled", 21);
			throw null;
		}
		if (this.threadId != Threads.currentThreadId()) {
			DbErrors.fail("Attempted to use statement on a different thread", 21);
			throw null;
		}
		return this.delegate.step();
	}

	/** Rethrows a checked throwable without declaring it. */
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast to T is erased at runtime, so the original throwable is thrown as-is. The
		// RuntimeException return type lets callers write throw sneakyThrow(t).
		throw (T) thrown;
	}

	/**
	 * Receives a call only after both guards have passed.
	 */
	public final SqlStatement delegate;

	/**
	 * Connection whose recycled flag is read at the start of every call.
	 */
	public final ConnectionHandle owner;

	/** Id of the thread that created this statement wrapper. */
	public final long threadId;
}
