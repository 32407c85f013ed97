/*
 * Pairs a WorkDatabase with an EntryCache, built with argument 4, for each instance.
 */
package unnamed;

import androidx.work.impl.WorkDatabase;

public final class RequestBuffer {

	public final WorkDatabase source;

	public final EntryCache buffer;

	{
		buffer = new EntryCache(4);
	}

	public RequestBuffer(WorkDatabase operator) {
		this.source = operator;
	}
}
