// Stand-in for Guava's Multiset: a collection that may hold an element several times.
package unnamed;

import java.util.Collection;
import java.util.Set;

public interface MultiCollection extends Collection {
    Set distinctElements();
}
