// Stand-in for androidx.collection.MutableScatterSet: an open-addressing hash set whose control bytes
// (0x80 empty, 0xFE deleted, 0xFF sentinel, else the 7-bit hash tag) are read directly by callers.
package unnamed;

import java.util.Arrays;
import java.util.Objects;

public final class ObjectMap {
    public long[] control;
    public Object[] keys;
    public int capacity;
    public int size;
    public int growthLimit;

    public ObjectMap() { init(7); }

    private void init(int cap) {
        capacity = cap;
        control = newControl(cap);
        keys = new Object[cap];
        growthLimit = loadedCapacity(cap) - size;
    }

    public static int spread(int hashCode) {
        int hash = hashCode * -862048943;
        return hash ^ (hash << 16);
    }

    public static long[] newControl(int cap) {
        long[] c = new long[(cap + 15) >> 3];
        Arrays.fill(c, 0x8080808080808080L);
        writeControl(c, cap, cap, 0xFF);
        return c;
    }

    public static int loadedCapacity(int cap) { return cap == 7 ? 6 : cap - cap / 8; }

    public static long group(long[] c, int probe) {
        int word = probe >> 3, shift = (probe & 7) << 3;
        return (c[word] >>> shift) | (c[word + 1] << (64 - shift) & -(long) shift >> 63);
    }

    public static int controlByte(long[] c, int index) { return (int) (c[index >> 3] >>> ((index & 7) << 3)) & 0xFF; }

    // Writes a control byte and its copy past the end (the first 7 bytes are mirrored after the sentinel).
    public static void writeControl(long[] c, int cap, int index, int value) {
        int shift = (index & 7) << 3;
        c[index >> 3] = c[index >> 3] & ~(0xFFL << shift) | ((long) value << shift);
        int clone = ((index - 7) & cap) + (7 & cap);
        if (clone != index && index < cap) {
            shift = (clone & 7) << 3;
            c[clone >> 3] = c[clone >> 3] & ~(0xFFL << shift) | ((long) value << shift);
        }
    }

    // First empty or deleted slot on the probe sequence of hash1.
    public static int firstAvailable(long[] c, int cap, int hash1) {
        int probe = hash1 & cap, step = 0;
        while (true) {
            long g = group(c, probe);
            long m = g & ~(g << 7) & 0x8080808080808080L;
            if (m != 0) return (probe + (Long.numberOfTrailingZeros(m) >> 3)) & cap;
            step += 8;
            probe = (probe + step) & cap;
        }
    }

    public int findIndex(Object key) {
        int h = spread(key != null ? key.hashCode() : 0), tag = h & 0x7F, probe = (h >>> 7) & capacity, step = 0;
        while (true) {
            long g = group(control, probe);
            long x = tag * 0x0101010101010101L ^ g;
            long m = ~x & (x - 0x0101010101010101L) & 0x8080808080808080L;
            for (; m != 0; m &= m - 1) {
                int i = (probe + (Long.numberOfTrailingZeros(m) >> 3)) & capacity;
                if (Objects.equals(keys[i], key)) return i;
            }
            if ((g & ~g << 6 & 0x8080808080808080L) != 0) return -1;
            step += 8;
            probe = (probe + step) & capacity;
        }
    }

    // Index holding key, or a newly claimed slot for it (the caller stores the key there).
    public int findInsertIndex(Object key) {
        int found = findIndex(key);
        if (found >= 0) return found;
        int h = spread(key != null ? key.hashCode() : 0);
        int i = firstAvailable(control, capacity, h >>> 7);
        // When the growth limit is spent this always grows the table; MutableScatterSet first
        // rehashes in place to reclaim deleted slots when few are live, and grows only otherwise.
        if (growthLimit == 0 && controlByte(control, i) != 0xFE) {
            resize(capacity * 2 + 1);
            i = firstAvailable(control, capacity, h >>> 7);
        }
        if (controlByte(control, i) == 0x80) growthLimit--;
        size++;
        writeControl(control, capacity, i, h & 0x7F);
        return i;
    }

    private void resize(int cap) {
        long[] oldControl = control;
        Object[] oldKeys = keys;
        int oldCap = capacity;
        init(cap);
        for (int i = 0; i < oldCap; i++) {
            if (controlByte(oldControl, i) < 0x80) {
                int h = spread(oldKeys[i] != null ? oldKeys[i].hashCode() : 0);
                int j = firstAvailable(control, capacity, h >>> 7);
                writeControl(control, capacity, j, h & 0x7F);
                keys[j] = oldKeys[i];
            }
        }
    }

    public boolean add(Object key) {
        int before = size;
        keys[findInsertIndex(key)] = key;
        return size != before;
    }

    public boolean contains(Object key) { return findIndex(key) >= 0; }

    public boolean isEmpty() { return size == 0; }

    public boolean remove(Object key) {
        int i = findIndex(key);
        if (i >= 0) removeAt(i);
        return i >= 0;
    }

    public void removeAt(int index) {
        size--;
        writeControl(control, capacity, index, 0xFE);
        keys[index] = null;
    }

    public void clear() {
        size = 0;
        init(capacity);
    }

    @Override public boolean equals(Object o) {
        if (!(o instanceof ObjectMap) || ((ObjectMap) o).size != size) return false;
        for (int i = 0; i < capacity; i++) if (controlByte(control, i) < 0x80 && !((ObjectMap) o).contains(keys[i])) return false;
        return true;
    }

    @Override public int hashCode() {
        int h = 0;
        for (int i = 0; i < capacity; i++) if (controlByte(control, i) < 0x80) h += Objects.hashCode(keys[i]);
        return h;
    }

    @Override public String toString() {
        StringBuilder sb = new StringBuilder("[");
        for (int i = 0; i < capacity; i++) {
            // A set that holds itself recurses here without end; androidx prints "(this)" for that
            // element.
            if (controlByte(control, i) < 0x80) sb.append(sb.length() > 1 ? ", " : "").append(keys[i]);
        }
        return sb.append(']').toString();
    }
}
