/*
 * Holds one HashMap made at construction, plus a static volatile slot for a shared holder.
 */
package unnamed;

import java.util.HashMap;

public final class CacheHolder {
    public static volatile CacheHolder instance;
    public final HashMap cache;

    /**
     * Both branches create an empty HashMap, so the argument does not change the result.
     */
    public CacheHolder(int i) {
        switch (i) {
            case 1:
                this.cache = new HashMap();
                break;
            default:
                this.cache = new HashMap();
                break;
        }
    }
}
