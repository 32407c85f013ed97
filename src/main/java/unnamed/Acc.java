/*
 * Holds one record named by bank, mask and instrument, with a mutable count and lastAt that the
 * constructor sets to zero. Equality and hashing cover all five fields, so two records with the
 * same names but different counters are unequal.
 */
package unnamed;

public final class Acc {
    public final String bank;
    public final String instrument;
    public long lastAt;
    public final String mask;
    public int count;

    /**
     * Arguments go to bank, mask and instrument in that order, which is not the order the fields
     * are declared in.
     */
    public Acc(String str, String str2, String str3) {
        this.bank = str;
        this.mask = str2;
        this.instrument = str3;
        this.count = 0;
        this.lastAt = 0L;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Acc)) {
            return false;
        }
        Acc acc = (Acc) obj;
        // bank and mask may be null and compare null-safely, but instrument is dereferenced, so a
        // null instrument here throws NullPointerException.
        return ObjectUtils.areEqual(this.bank, acc.bank) && ObjectUtils.areEqual(this.mask, acc.mask) && this.instrument.equals(acc.instrument) && this.count == acc.count && this.lastAt == acc.lastAt;
    }

    @Override
    public final int hashCode() {
        String str = this.bank;
        // A null bank contributes 0. Long.hashCode of lastAt is added at the end rather than
        // passed through mix, so changing count or lastAt changes the hash.
        return Long.hashCode(this.lastAt) + HashMath.mix(this.count, HashMath.mix(this.instrument, HashMath.mix(this.mask, (str == null ? 0 : str.hashCode()) * 31, 31), 31), 31);
    }

    @Override
    public final String toString() {
        String str = this.bank;
        String str2 = this.mask;
        String str3 = this.instrument;
        int i = this.count;
        long j = this.lastAt;
        StringBuilder sb = HashMath.builderOf("Acc(bank=", str, ", mask=", str2, ", instrument=");
        sb.append(str3);
        sb.append(", count=");
        sb.append(i);
        sb.append(", lastAt=");
        sb.append(j);
        sb.append(")");
        return sb.toString();
    }
}
