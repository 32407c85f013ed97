/*
 * JobSpec subtype that passes id, spec and tags unchanged to its parent.
 */
package unnamed;

import java.util.LinkedHashSet;
import java.util.UUID;

public final class ClientSession extends JobSpec {

	public ClientSession(UUID id, WorkSpecRecord spec, LinkedHashSet tags) {
		super(id, spec, tags);
	}
}
