// Stand-in for androidx.work.impl.model.WorkSpecDao (with WorkName and WorkTag): work specs by id, unique names and tags, in memory.
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

public final class WorkSpecDao {
    final LinkedHashMap specs = new LinkedHashMap();
    final HashMap names = new HashMap();
    final HashMap tags = new HashMap();

    public synchronized void insert(WorkSpecRecord spec, String name, Set workTags) {
        this.specs.put(spec.id, spec);
        if (name != null) this.names.put(spec.id, name);
        this.tags.put(spec.id, workTags);
    }

    // Replaces the spec kept under its id (name and tags stay).
    public synchronized void update(WorkSpecRecord spec) {
        this.specs.put(spec.id, spec);
    }

    public synchronized WorkSpecRecord getWorkSpec(String id) {
        // Returns the stored object itself, so a caller's field writes change the stored work;
        // Room's WorkSpecDao returns a fresh copy from the database.
        return (WorkSpecRecord) this.specs.get(id);
    }

    public synchronized List getIdsAndStates(String name) {
        ArrayList result = new ArrayList();
        for (Object o : this.specs.values()) {
            WorkSpecRecord spec = (WorkSpecRecord) o;
            if (name.equals(this.names.get(spec.id))) {
                IdAndState item = new IdAndState();
                item.id = spec.id;
                item.state = spec.state;
                result.add(item);
            }
        }
        return result;
    }

    public synchronized Set getTags(String id) {
        return (Set) this.tags.get(id);
    }

    public synchronized void delete(String id) {
        this.specs.remove(id);
        this.names.remove(id);
        this.tags.remove(id);
    }

    // Enqueued work that no scheduler has been given yet.
    public synchronized List getEligibleForScheduling() {
        // No scheduler limit or last-enqueue-time order applies here, unlike WorkManager's query.
        ArrayList result = new ArrayList();
        for (Object o : this.specs.values()) {
            WorkSpecRecord spec = (WorkSpecRecord) o;
            if (spec.state == WorkState.SCHEDULED && spec.scheduleRequestedAt == -1L) result.add(spec);
        }
        return result;
    }
}
