// Stand-in for kotlin.collections.builders.MapBuilder (buildMap): an insertion-ordered map that build() hands out.
package unnamed;

import java.util.LinkedHashMap;

public final class MapBuilder extends LinkedHashMap {
    public MapBuilder build() {
        return this;
    }
}
