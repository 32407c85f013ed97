// Stand-in for kotlin.enums.EnumEntries: the constants of an enum as a read-only list.
package unnamed;

public final class EnumValues extends BaseList {
    public final Object[] entries;

    public EnumValues(Object[] entries) {
        this.entries = entries;
    }

    @Override public int getSize() { return entries.length; }

    @Override public Object get(int index) { return entries[index]; }
}
