// Stand-in for kotlin.collections.EmptyMap: the shared empty, read-only map.
package unnamed;

import java.io.Serializable;
import java.util.AbstractMap;
import java.util.Collections;
import java.util.Set;

/**
 * There is no readResolve, so deserializing makes a new instance, unlike Kotlin's EmptyMap.
 */
public final class EmptyArgs extends AbstractMap implements Serializable {
    public static final EmptyArgs INSTANCE = new EmptyArgs();

    private EmptyArgs() {
    }

    @Override
    public Set entrySet() {
        return Collections.emptySet();
    }
}
