/*
 * Maps long keys to objects in two parallel arrays, sorted by key and searched by binary search. A
 * slot whose value is SparseArrayMarkers.DELETED counts as empty. While garbage is set, such slots
 * may sit among the first size entries, and put and toString squeeze them out by shifting live
 * entries left. clone gives the copy its own arrays, so puts on one don't reorder the other.
 */
package unnamed;

import java.util.Arrays;

public final class LongSparseMap implements Cloneable {
    /**
     * Set when DELETED markers may be present; cleared by each compaction.
     */
    public boolean garbage;
    /**
     * Only the first size entries are meaningful, and they stay in ascending order because put's
     * binary search depends on it.
     */
    public long[] keys;
    /**
     * Count of used slots, DELETED ones included until the next compaction.
     */
    public int size;
    public Object[] values;

    public final void put(long j, Object obj) {
        Object[] objArr = this.values;
        Object obj2 = SparseArrayMarkers.DELETED;
        int i = this.size;
        // A non-negative result is the key's index. A negative one is the bitwise complement of
        // the insertion point, undone below with ~.
        int iG = ComparatorFactory.binarySearch(this.keys, i, j);
        if (iG >= 0) {
            this.values[iG] = obj;
            return;
        }
        int iG2 = ~iG;
        if (iG2 >= i || objArr[iG2] != obj2) {
            // Compacts only when the arrays are full. It then searches again, because live entries
            // moved left and the insertion point changed.
            if (this.garbage && i >= this.keys.length) {
                int i2 = 0;
                for (int i3 = 0; i3 < i; i3++) {
                    Object obj3 = objArr[i3];
                    if (obj3 != obj2) {
                        if (i3 != i2) {
                            this.keys[i2] = this.keys[i3];
                            objArr[i2] = obj3;
                            objArr[i3] = null;
                        }
                        i2++;
                    }
                }
                this.garbage = false;
                this.size = i2;
                iG2 = ~ComparatorFactory.binarySearch(this.keys, i2, j);
            }
            int i4 = this.size;
            if (i4 >= this.keys.length) {
                // round the byte size up to the next (2^n - 12) allocation size
                int byteSize = (i4 + 1) * 8;
                for (int shift = 4; shift < 32; shift++) {
                    int candidate = (1 << shift) - 12;
                    if (byteSize <= candidate) {
                        byteSize = candidate;
                        break;
                    }
                }
                // Example: a size of 4 gives 40 bytes, which rounds up to 52 (2^6 - 12), so the
                // arrays grow to 6 slots.
                int iL = byteSize / 8;
                this.keys = Arrays.copyOf(this.keys, iL);
                this.values = Arrays.copyOf(this.values, iL);
            }
            int ApiException = this.size;
            // Shifts the entries from the insertion point up to size one slot right to open a gap;
            // skipped when appending at the end.
            if (ApiException - iG2 != 0) {
                long[] jArr = this.keys;
                ArrayUtils.copyInto(jArr, jArr, iG2 + 1, iG2, ApiException);
                Object[] objArr2 = this.values;
                ArrayUtils.copyInto(iG2 + 1, iG2, this.size, objArr2, objArr2);
            }
            this.keys[iG2] = j;
            this.values[iG2] = obj;
            this.size++;
            return;
        }
        // The insertion slot held DELETED, so the key is written in place. Order still holds
        // because the slot lies between the neighbouring keys.
        this.keys[iG2] = j;
        objArr[iG2] = obj;
    }

    @Override
    public final Object clone() throws CloneNotSupportedException {
        LongSparseMap copy = (LongSparseMap) super.clone();
        // Array clone is shallow: the copy gets its own arrays but shares the value objects.
        copy.keys = (long[]) this.keys.clone();
        copy.values = (Object[]) this.values.clone();
        return copy;
    }

    @Override
    public final String toString() {
        Object obj;
        // Compacts first, so size counts only live entries and DELETED slots never reach the
        // output.
        if (this.garbage) {
            int i = this.size;
            long[] jArr = this.keys;
            Object[] objArr = this.values;
            int i2 = 0;
            for (int i3 = 0; i3 < i; i3++) {
                Object obj2 = objArr[i3];
                if (obj2 != SparseArrayMarkers.DELETED) {
                    if (i3 != i2) {
                        jArr[i2] = jArr[i3];
                        objArr[i2] = obj2;
                        objArr[i3] = null;
                    }
                    i2++;
                }
            }
            this.garbage = false;
            this.size = i2;
        }
        // An empty or fully deleted map prints as {}.
        if (this.size <= 0) {
            return "{}";
        }
        // Presizes for about 28 characters per entry; output looks like {1=a, 5=b}.
        StringBuilder sb = new StringBuilder(this.size * 28);
        sb.append('{');
        int i4 = this.size;
        for (int ApiException = 0; ApiException < i4; ApiException++) {
            if (ApiException > 0) {
                sb.append(", ");
            }
            int keyBound = this.size;
            if (ApiException < 0 || ApiException >= keyBound) {
                Check.fail("Expected index to be within 0..size()-1, but was " + ApiException);
                return null;
            }
            if (this.garbage) {
                long[] jArr1 = this.keys;
                Object[] objArr1 = this.values;
                int live = 0;
                for (int slot = 0; slot < keyBound; slot++) {
                    Object value = objArr1[slot];
                    if (value != SparseArrayMarkers.DELETED) {
                        if (slot != live) {
                            jArr1[live] = jArr1[slot];
                            objArr1[live] = value;
                            objArr1[slot] = null;
                        }
                        live++;
                    }
                }
                this.garbage = false;
                this.size = live;
            }
            sb.append(this.keys[ApiException]);
            sb.append('=');
            int i6 = this.size;
            if (ApiException >= 0 && ApiException < i6) {
                if (this.garbage) {
                    long[] jArr2 = this.keys;
                    Object[] objArr2 = this.values;
                    int i7 = 0;
                    for (int i8 = 0; i8 < i6; i8++) {
                        Object obj3 = objArr2[i8];
                        if (obj3 != SparseArrayMarkers.DELETED) {
                            if (i8 != i7) {
                                jArr2[i7] = jArr2[i8];
                                objArr2[i7] = obj3;
                                objArr2[i8] = null;
                            }
                            i7++;
                        }
                    }
                    this.garbage = false;
                    this.size = i7;
                }
                obj = this.values[ApiException];
            } else {
                Check.fail("Expected index to be within 0..size()-1, but was " + ApiException);
                obj = null;
            }
            // A map stored as its own value prints as (this Map) rather than recursing into
            // toString without end.
            if (obj != this) {
                sb.append(obj);
            } else {
                sb.append("(this Map)");
            }
        }
        sb.append('}');
        return sb.toString();
    }
}
