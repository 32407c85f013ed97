// Stand-in for androidx.collection.MutableIntSet: ObjectMap's open-addressing layout over int elements.
package unnamed;

public final class IntHashSet {
    public long[] metadata;
    public int[] elements;
    public int capacity;
    public int size;
    public int growthLimit;

    /**
     * Capacity 0 still gets 7 slots here; androidx MutableIntSet keeps an empty table.
     */
    public IntHashSet(int initialCapacity) {
        init(Math.max(7, -1 >>> Integer.numberOfLeadingZeros(initialCapacity + (initialCapacity - 1) / 7)));
    }

    private void init(int cap) {
        capacity = cap;
        metadata = ObjectMap.newControl(cap);
        elements = new int[cap];
        growthLimit = ObjectMap.loadedCapacity(cap) - size;
    }

    // Index holding element, or a newly claimed slot for it (the caller stores the element there).
    public int findInsertIndex(int element) {
        int h = ObjectMap.spread(Integer.hashCode(element)), tag = h & 0x7F, probe = (h >>> 7) & capacity, step = 0;
        while (true) {
            long g = ObjectMap.group(metadata, probe);
            long x = tag * 0x0101010101010101L ^ g;
            for (long m = ~x & (x - 0x0101010101010101L) & 0x8080808080808080L; m != 0; m &= m - 1) {
                int i = (probe + (Long.numberOfTrailingZeros(m) >> 3)) & capacity;
                if (elements[i] == element) return i;
            }
            if ((g & ~g << 6 & 0x8080808080808080L) != 0) break;
            step += 8;
            probe = (probe + step) & capacity;
        }
        int i = ObjectMap.firstAvailable(metadata, capacity, h >>> 7);
        // This always grows to capacity*2+1; androidx first purges deleted slots in place when few
        // are live (size at most 25/32 of capacity).
        if (growthLimit == 0 && ObjectMap.controlByte(metadata, i) != 0xFE) {
            long[] oldMeta = metadata;
            int[] old = elements;
            int oldCap = capacity;
            init(capacity * 2 + 1);
            for (int k = 0; k < oldCap; k++) {
                if (ObjectMap.controlByte(oldMeta, k) < 0x80) {
                    int hk = ObjectMap.spread(Integer.hashCode(old[k]));
                    int j = ObjectMap.firstAvailable(metadata, capacity, hk >>> 7);
                    ObjectMap.writeControl(metadata, capacity, j, hk & 0x7F);
                    elements[j] = old[k];
                }
            }
            i = ObjectMap.firstAvailable(metadata, capacity, h >>> 7);
        }
        if (ObjectMap.controlByte(metadata, i) == 0x80) growthLimit--;
        size++;
        ObjectMap.writeControl(metadata, capacity, i, tag);
        return i;
    }
}
