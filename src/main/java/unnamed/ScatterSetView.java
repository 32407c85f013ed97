/*
 * Presents the keys of an ObjectMap as a mutable java.util.Set, so callers can read and edit the
 * map's key table through the standard collection interface. Reads go through source and writes
 * through target; the constructor sets both to the same map, so changes show at once in the map
 * and in the view. removeAll probes and retainAll scans the map's control words directly rather
 * than calling per-key removal. Each bulk operation reports a change by comparing the map's size
 * before and after.
 */
package unnamed;

import java.util.Collection;
import java.util.Iterator;
import java.util.Set;

public final class ScatterSetView implements Set, MutableSetMarker {

    public final ObjectMap source;

    public final ObjectMap target;

    public ScatterSetView(ObjectMap map) {
        this.source = map;
        this.target = map;
    }

    @Override // java.util.Set, java.util.Collection
    public boolean add(Object element) {
        return this.target.add(element);
    }

    @Override // java.util.Set, java.util.Collection
    public boolean addAll(Collection elements) {
        // The result is true only when target.size grew, meaning at least one element was new; the
        // loop itself only writes the key into the slot findInsertIndex returns.
        int initialSize = this.target.size;
        for (Object obj : elements) {
            int index = this.target.findInsertIndex(obj);
            this.target.keys[index] = obj;
        }
        return initialSize != this.target.size;
    }

    @Override // java.util.Set, java.util.Collection
    public void clear() {
        this.target.clear();
    }

    @Override // java.util.Set, java.util.Collection
    public boolean contains(Object obj) {
        return this.source.contains(obj);
    }

    @Override // java.util.Set, java.util.Collection
    public boolean containsAll(Collection collection) {
        Iterator iterator = collection.iterator();
        while (iterator.hasNext()) {
            if (!this.source.contains(iterator.next())) {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean equals(Object obj) {
        // Equal only to another view of exactly this class whose source map is equal.
        return this == obj || (obj != null && ScatterSetView.class == obj.getClass() && this.source.equals(((ScatterSetView) obj).source));
    }

    @Override
    public int hashCode() {
        return this.source.hashCode();
    }

    @Override // java.util.Set, java.util.Collection
    public boolean isEmpty() {
        return this.source.isEmpty();
    }

    @Override // java.util.Set, java.util.Collection, java.lang.Iterable
    public Iterator iterator() {
        return new ScatterSetIterator(this);
    }

    @Override // java.util.Set, java.util.Collection
    public boolean remove(Object obj) {
        return this.target.remove(obj);
    }

    @Override // java.util.Set, java.util.Collection
    public boolean removeAll(Collection elements) {
        ObjectMap target = this.target;
        int initialSize = target.size;
        for (Object obj : elements) {
            // Probe the control words group by group for a slot holding obj
            int hash = (obj != null ? obj.hashCode() : 0) * -862048943;
            // Null hashes as 0; the low 7 bits of the mixed hash become the tag compared with
            // control bytes, and the remaining bits pick the starting probe slot.
            int mixed = hash ^ hash << 16;
            int hashLow = mixed & 0x7f;
            // capacity is used directly as a bit mask to wrap slot indexes.
            int mask = target.capacity;
            int probe = mixed >>> 7 & mask;
            int step = 0;
            int index = -1;
            probing:
            while (true) {
                long[] control = target.control;
                int word = probe >> 3;
                int shift = (probe & 7) << 3;
                long low = control[word] >>> shift;
                // Builds the eight control bytes starting at probe from two words. The
                // sign-derived mask is zero when shift is 0, because a Java shift by 64 would
                // leave the next word unshifted. Example: probe 13 reads word 1 shifted by 40,
                // taking its top 3 bytes plus 5 bytes from word 2.
                long group = control[word + 1] << 64 - shift & -(long) shift >> 63 | low;
                long matches = hashLow * 72340172838076673L ^ group;
                // candidates has a high bit for each byte that may hold hashLow; each one is
                // confirmed by comparing the stored key below.
                long candidates = ~matches & matches - 72340172838076673L & 0x8080808080808080L;
                while (candidates != 0L) {
                    // The byte position in the group plus probe, wrapped by mask, gives the slot.
                    int slot = (Long.numberOfTrailingZeros(candidates) >> 3) + probe & mask;
                    if (ObjectUtils.areEqual(target.keys[slot], obj)) {
                        index = slot;
                        break probing;
                    }
                    candidates &= candidates - 1L;
                }
                // An empty slot in the group ends the search
                if ((group & ~group << 6 & 0x8080808080808080L) != 0L) {
                    break;
                }
                // step grows by 8 per group, so successive probes jump 8, 16, 24 slots further.
                step += 8;
                probe = probe + step & mask;
            }
            if (index >= 0) {
                target.removeAt(index);
            }
        }
        return initialSize != target.size;
    }

    @Override // java.util.Set, java.util.Collection
    public boolean retainAll(Collection elements) {
        ObjectMap target = this.target;
        Object[] keys = target.keys;
        int initialSize = target.size;
        long[] control = target.control;
        int lastWord = control.length - 2;
        if (lastWord >= 0) {
            int word = 0;
            while (true) {
                long group = control[word];
                // Skip words whose slots are all empty or deleted
                if ((~group << 7 & group & 0x8080808080808080L) != -9187201950435737472L) {
                    // Each word before lastWord covers 8 slots; lastWord covers 7, and the scan
                    // stops after it. Example: with lastWord 2 the words cover 8, 8 and then 7
                    // slots.
                    int slotCount = 8 - (~(word - lastWord) >>> 31);
                    for (int slot = 0; slot < slotCount; slot++) {
                        // A control byte below 128 marks an occupied slot, whose index is word
                        // times 8 plus slot.
                        if ((0xffL & group) < 128L) {
                            int index = (word << 3) + slot;
                            if (!CollectionUtils.contains((Iterable) elements, keys[index])) {
                                // group is a local copy, so removing here does not disturb the
                                // bytes still to be read for this word.
                                target.removeAt(index);
                            }
                        }
                        group >>= 8;
                    }
                    if (slotCount != 8) {
                        break;
                    }
                }
                if (word == lastWord) {
                    break;
                }
                word++;
            }
        }
        return initialSize != target.size;
    }

    @Override // java.util.Set, java.util.Collection
    public int size() {
        return this.source.size;
    }

    @Override // java.util.Set, java.util.Collection
    public Object[] toArray() {
        return CollectionUtils.toArray(this);
    }

    @Override
    public String toString() {
        return this.source.toString();
    }

    @Override // java.util.Set, java.util.Collection
    public Object[] toArray(Object[] array) {
        return CollectionUtils.toArray(this, array);
    }
}
