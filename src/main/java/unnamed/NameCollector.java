/*
 * Base holding a names array; subclasses implement collectNames over a given Set.
 */
package unnamed;

import java.util.Set;

public abstract class NameCollector {
    public final String[] names;

    public NameCollector(String[] names) {
        this.names = names;
    }

    public abstract void collectNames(Set facets);
}
