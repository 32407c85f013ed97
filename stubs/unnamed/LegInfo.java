// Stand-in for kotlin.collections.builders.ListBuilder: the list buildList/newListBuilder fills.
package unnamed;

import java.util.ArrayList;

public final class LegInfo extends ArrayList {
    // The filled list.
    public LegInfo build() {
        return this;
    }
}
