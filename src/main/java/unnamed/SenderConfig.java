package unnamed;

import java.util.Collections;
import java.util.Set;

// The empty name set passed where no custom sender headers or own names apply.
public final class SenderConfig {
    public static final Set EMPTY = Collections.emptySet();
}
