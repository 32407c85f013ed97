/*
 * Removes the SlotEditor's current group and every group nested in it, first releasing the objects
 * held in their slots. Each RememberedObserver goes to eventTarget.remember and each Disposable is
 * disposed, in slot order. The exception is an observer with a valid anchor: it is deferred as an
 * (anchor group, slot) pair and released when the walk leaves that anchor group. An IntHashSet of
 * pending groups and an IntList of pairs carry this state. The group is removed only after the
 * walk.
 */
package unnamed;

public final class SparseSetRemover extends SlotOperation {
	/**
	 * execute keeps all its state in locals, so this one shared instance can be reused.
	 */
	public static final SparseSetRemover DEFAULT = new SparseSetRemover(0, 0, 3);

	public SparseSetRemover(int first, int second, int third) {
		super(first, second, third);
	}

	@Override
	public final void execute(OperationArgs hooks, NodeApplier eventType, SlotEditor eventArgs, EventTarget eventTarget, OperationContext eventData) {
		int oldWorkingGroup = eventArgs.currentGroup;
		int oldTableIndex = eventArgs.parentOf(eventArgs.groups, oldWorkingGroup);
		int slotsEnd = eventArgs.size();
		// oldTableIndex holds the parent of the group being visited. groupEnd is the group plus
		// its size, one past the last group inside it.
		int groupEnd = eventArgs.groupSize(oldWorkingGroup) + oldWorkingGroup;
		IntHashSet intHashSet = null;
		IntList intList = null;
		int nextGroup;
		for (int group = oldWorkingGroup; group < groupEnd; group = nextGroup) {
			int slotStart = eventArgs.dataIndex(group);
			nextGroup = group + 1;
			// A group's slots run from its own data index up to the next group's data index.
			int slotEnd = eventArgs.dataIndex(nextGroup);
			for (int slot = slotStart; slot < slotEnd; slot++) {
				int i = eventArgs.slotAddress(slot);
				Object eventObject = eventArgs.slots[i];
				NodeRef slotRef;
				if (eventObject instanceof RememberedObserver && (slotRef = ((RememberedObserver) eventObject).anchor) != null && slotRef.isValid()) {
					// Defer this object until the group its anchor points at is left.
					int gArg = eventArgs.anchorIndex(slotRef);
					if (intHashSet == null) {
						intHashSet = new IntHashSet(6);
					}
					if (intList == null) {
						intList = new IntList();
					}

					// The list holds flat pairs: the anchor group at an even index and its slot
					// index just after it. The set is probed later to learn whether any pair names
					// a given group.
					int insertIndex = intHashSet.findInsertIndex(gArg);
					intHashSet.elements[insertIndex] = gArg;
					intList.add(gArg);
					intList.add(slot);
				} else {
					// An observer with a null or invalid anchor is released at once, like a plain
					// Disposable. An object that is both is remembered first and then disposed.
					if (eventObject instanceof RememberedObserver) {
						eventTarget.remember((RememberedObserver) eventObject);
					}
					if (eventObject instanceof Disposable) {
						((Disposable) eventObject).dispose();
					}
				}
			}

			int newTableIndex = nextGroup < slotsEnd ? eventArgs.parentOf(eventArgs.groups, nextGroup) : -1;
			// newTableIndex is the parent of the next group, or -1 when there is no next group. If
			// it differs from group, the next group is not a child of this one, so this group and
			// perhaps some of its ancestors end here.
			if (newTableIndex != group) {
				// Walk up the parents that end here and release their deferred objects.
				while (true) {
					IntHashSet objectsToRemove = intHashSet;
					IntList indices = intList;
					if (indices != null && objectsToRemove != null) {
						// Inline lookup of group in the set. The hash is mixed by a multiply and a
						// shift; its low 7 bits are the tag kept in metadata, and the rest picks
						// the first probe slot. capacity acts as a mask, so probes wrap around.
						int hash = Integer.hashCode(group) * -862048943;
						int spread = hash ^ (hash << 16);
						int h2 = spread & 0x7f;
						int capacity = objectsToRemove.capacity;
						int probeIndex = (spread >>> 7) & capacity;
						int probeOffset = 0;
						groupLoop:
						while (true) {
							long[] metadata = objectsToRemove.metadata;
							int wordIndex = probeIndex >> 3;
							int bitShift = (probeIndex & 7) << 3;
							// Reads 8 metadata bytes starting at probeIndex, joining two longs
							// when the start is not word aligned. The mask term is zero when
							// bitShift is 0, which avoids a shift by 64 that Java would treat as a
							// shift by 0.
							long partialMatch = (metadata[wordIndex] >>> bitShift)
									| ((metadata[wordIndex + 1] << (64 - bitShift)) & (-(long) bitShift >> 63));
							long matchBits = (h2 * 72340172838076673L) ^ partialMatch;
							// XOR with the tag repeated in every byte zeroes the bytes that match.
							// The subtract-and-mask step then sets the high bit of each zero byte.
							long matches = (matchBits - 72340172838076673L) & ~matchBits & 0x8080808080808080L;
							while (true) {
								int matchedIndex;
								if (matches != 0L) {
									// Each set high bit is a candidate, at byte offset trailing
									// zeros / 8. A candidate holding another group is cleared with
									// matches & (matches - 1), and the next one is tried.
									matchedIndex = (probeIndex + (Long.numberOfTrailingZeros(matches) >> 3)) & capacity;
									if (objectsToRemove.elements[matchedIndex] != group) {
										matches &= matches - 1L;
										continue;
									}
								} else {
									// With no candidate in this window and no empty byte in it,
									// the key may lie further on, so probing steps ahead by 8,
									// then 16, then 24. An empty byte means group is absent.
									if ((partialMatch & (~partialMatch << 6) & 0x8080808080808080L) == 0L) {
										probeOffset += 8;
										probeIndex = (probeIndex + probeOffset) & capacity;
										break;
									}
									matchedIndex = -1;
								}
								boolean isMatch = matchedIndex >= 0;
								if (isMatch) {
									objectsToRemove.size--;
									long[] array3 = objectsToRemove.metadata;
									int objectsEndIndex = objectsToRemove.capacity;
									int metadataWord = matchedIndex >> 3;
									int metadataShift = (matchedIndex & 7) << 3;
									// On a hit, size drops and the slot's byte becomes 254. The
									// empty test above does not treat 254 as empty, so later
									// probes still pass over it.
									long updated = array3[metadataWord] = (~(255L << metadataShift) & array3[metadataWord]) | (254L << metadataShift);
									matchedIndex -= 7;
									array3[((matchedIndex & objectsEndIndex) + (objectsEndIndex & 7)) >> 3] = updated;
								}
								if (isMatch) {
									int count = indices.size;
									int objectsCount = count / 2;
									int writeIndex = 0;
									// Compacts the pair list in place: pairs for group are
									// released and the rest slide down to writeIndex in order. For
									// example, pairs [(4,10),(7,12),(4,15)] with group 4 release
									// slots 10 and 15 and leave [(7,12)].
									for (int pair = 0; pair < objectsCount; pair++) {
										int objectsIndex = pair * 2;
										int groupIndex = indices.get(objectsIndex);
										if (groupIndex == group) {
											int objectIndex = indices.get(objectsIndex + 1);
											Object obj = eventArgs.slots[eventArgs.slotAddress(objectIndex)];
											if (obj instanceof RememberedObserver) {
												eventTarget.remember((RememberedObserver) obj);
											}
											if (obj instanceof Disposable) {
												((Disposable) obj).dispose();
											}
										} else if (objectsIndex != writeIndex) {
											int itemIndex = writeIndex + 1;
											indices.set(writeIndex, groupIndex);
											writeIndex += 2;
											indices.set(itemIndex, indices.get(objectsIndex + 1));
										} else {
											writeIndex += 2;
										}
									}
									// Cuts off the tail from writeIndex to count; the bound checks
									// guard that range.
									if (writeIndex != count) {
										if (writeIndex < 0 || writeIndex > indices.size || count < 0 || count > indices.size) {
											CollectionChecks.fail("Index must be between 0 and size");
											return;
										}
										if (count < writeIndex) {
											Check.fail("The end index must be < start index");
											return;
										}
										if (count != writeIndex) {
											if (count < indices.size) {
												int[] array = indices.content;
												ArrayUtils.copyInto(writeIndex, count, indices.size, array, array);
											}
											indices.size -= count - writeIndex;
										}
									}
								}
								break groupLoop;
							}
						}
					}

					// The climb stops at the removed group, or when this group's parent is also
					// the next group's parent. Otherwise it steps up one parent and releases that
					// group's deferred objects too.
					if (group == oldWorkingGroup || oldTableIndex == newTableIndex) {
						break;
					}

					int parent = eventArgs.parentOf(eventArgs.groups, oldTableIndex);
					group = oldTableIndex;
					oldTableIndex = parent;
				}
			}

			oldTableIndex = newTableIndex;
		}

		// The group leaves the editor only after every slot in its range has been read and
		// released.
		eventArgs.removeGroup();
	}
}
