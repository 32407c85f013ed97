/*
 * Base for lists of entries with a size limit set from flags; the entries render as one
 * comma-and-newline separated block indented by two spaces.
 */
package unnamed;

import java.util.ArrayList;

public abstract class AbstractEntryList implements ValueHolder {
    public final ArrayList entries;
    public int limit;

    public AbstractEntryList(int flags) {
        // Only bit 0 of flags matters here: flags 1 or 3 give Integer.MAX_VALUE, while flags 0 or
        // 2 give 50.
        this.limit = (flags & 1) != 0 ? Integer.MAX_VALUE : 50;
        this.entries = new ArrayList();
    }

    public final String formatEntries() {
        return StringUtils.prependIndent(
            CollectionUtils.joinToString(this.entries, ",\n", null, null, null, 62),
            "  "
        );
    }
}
