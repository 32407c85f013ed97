/*
 * Random-access list base for floats; subclasses supply appending a float and removal by index.
 */
package unnamed;

import java.util.RandomAccess;

public abstract class AbstractFloatList extends BaseMutableList implements RandomAccess, ListLike {
    protected AbstractFloatList() {
        super(false);
    }

    public abstract void addFloat(float f);

    public abstract void removeAt(int i);
}
