// Stand-in for a glance lookup table (modifier type to layout), read but not consulted by the caller.
package unnamed;

import java.util.HashMap;
import java.util.Map;

public final class LookupTables {
    public static final Map entries = new HashMap();
}
