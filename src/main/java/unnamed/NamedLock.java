/*
 * Maps each name to one ReentrantLock in a static registry, so every NamedLock built with the same
 * name shares a lock. A tracked instance also gets its own ProcessLock for that name.
 */
package unnamed;

import java.util.LinkedHashMap;
import java.util.concurrent.locks.ReentrantLock;

public final class NamedLock {
    public static final LockObject REGISTRY_LOCK = new LockObject();
    public static final LinkedHashMap LOCKS = new LinkedHashMap();

    public final ReentrantLock lock;
    public final ProcessLock tracer;

    public NamedLock(String name,boolean tracked) {
        LinkedHashMap locks;
        Object c;
        
        LockObject lock = REGISTRY_LOCK;
        // One shared lock per name
        synchronized (lock) {
            locks = LOCKS;
            c = locks.get(name);
            // Lookup and insert run under REGISTRY_LOCK, so two threads asking for a new name at
            // once cannot create two different locks.
            if (c == null) {
                c = new ReentrantLock();
                locks.put(name, c);
            }
        }

        this.lock = (ReentrantLock) c;
        if (tracked)
            this.tracer = new ProcessLock(name);
        else
            this.tracer = null;
    }
}
