// Stand-in for androidx.compose.runtime.SlotWriter over a plain slot table: groups of 3 ints
// (parent, size in groups counting itself, first slot), each group's own slots running to the next group's first slot.
package unnamed;

import java.util.Arrays;

public final class SlotEditor {
    public int[] groups = new int[0];
    public Object[] slots = new Object[0];
    public int groupCount;
    public int slotCount;
    public int currentGroup;
    public int parent = -1;
    public int currentSlot;

    public int size() { return groupCount; }

    public int parentOf(int[] groups, int group) { return groups[group * 3]; }

    public int groupSize(int group) { return groups[group * 3 + 1]; }

    public int dataIndex(int group) { return group < groupCount ? groups[group * 3 + 2] : slotCount; }

    // No gap buffer here: addresses are indexes.
    public int groupAddress(int group) { return group; }

    public int slotAddress(int index) { return index; }

    public int slotsStart(int[] groups, int address) { return dataIndex(address); }

    public int slotsEnd(int[] groups, int address) { return dataIndex(address); }

    public int anchorIndex(NodeRef anchor) { return anchor.location; }

    public void advance(int amount) { currentGroup += amount; }

    public void removeSlots(int start, int count, int group) {
        System.arraycopy(slots, start + count, slots, start, slotCount - start - count);
        Arrays.fill(slots, slotCount - count, slotCount, null);
        slotCount -= count;
        for (int g = group + 1; g < groupCount; g++) groups[g * 3 + 2] -= count;
    }

    // Removes the current group with its nested groups and their slots; the next sibling becomes current.
    public void removeGroup() {
        int g = currentGroup, n = groupSize(g);
        int from = dataIndex(g);
        removeSlots(from, dataIndex(g + n) - from, g + n - 1);
        for (int p = parentOf(groups, g); p >= 0; p = parentOf(groups, p)) groups[p * 3 + 1] -= n;
        System.arraycopy(groups, (g + n) * 3, groups, g * 3, (groupCount - g - n) * 3);
        groupCount -= n;
        for (int i = g; i < groupCount; i++) if (groups[i * 3] >= g + n) groups[i * 3] -= n;
    }
}
