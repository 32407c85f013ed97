/*
 * Queues SlotOperation commands with their int and object arguments, packed end to end in two side
 * arrays, and later runs them in order. add appends a command and grows each array so its intCount
 * ints and objectCount objects fit after those already reserved. execute walks the commands with a
 * cursor whose offsets move past each command's arguments, then resets the buffer for reuse.
 */
package unnamed;

import java.util.Arrays;

public final class CommandBuffer extends BufferBase {
   /**
    * Int and object slots reserved so far; add keeps each equal to the sum of the queued commands'
    * own counts.
    */
   public int intCount;
   public int objectCount;
   public int count;
   public SlotOperation[] commands = new SlotOperation[16];
   public int[] ints = new int[16];
   public Object[] objects = new Object[16];

   public final void reset() {
      this.count = 0;
      this.intCount = 0;
      // Object slots are nulled so finished commands stop holding their arguments; int slots are
      // simply left as they are.
      Arrays.fill(this.objects, 0, this.objectCount, null);
      this.objectCount = 0;
   }

   public final void execute(NodeApplier type, SlotEditor args, EventTarget target, OperationContext data) {
      if (this.isNotEmpty()) {
         CommandCursor cursor = new CommandCursor();
         cursor.owner = this;

         // The first command runs at index 0 with both offsets zero; the loop then moves the
         // offsets past each command's arguments, so intCounts 2 then 3 give the second command
         // int offset 2. A throwing command gets context attached when data is non-null and is
         // rethrown, which skips the reset.
         try {
            ((CommandBuffer)cursor.owner).commands[cursor.index].execute(cursor, type, args, target, data);
         } catch (Throwable error) {
            if (data != null) {
               ComposeStackTrace.attachContext(error, new BackgroundTask(null, args, data, 3));
            }

            throw error;
         }

         while (cursor.index < ((CommandBuffer)cursor.owner).count) {
            SlotOperation done = ((CommandBuffer)cursor.owner).commands[cursor.index];
            cursor.intOffset += done.intCount;
            cursor.objectOffset += done.objectCount;
            ++cursor.index;
            if (cursor.index >= ((CommandBuffer)cursor.owner).count) {
               break;
            }

            SlotOperation next = ((CommandBuffer)cursor.owner).commands[cursor.index];

            try {
               next.execute(cursor, type, args, target, data);
            } catch (Throwable error) {
               if (data != null) {
                  ComposeStackTrace.attachContext(error, new BackgroundTask(null, args, data, 3));
               }

               throw error;
            }
         }
      }

      this.reset();
   }

   public final boolean isEmpty() {
      return this.count == 0;
   }

   public final boolean isNotEmpty() {
      return this.count != 0;
   }

   public final void add(SlotOperation command) {
      int size = this.count;
      SlotOperation[] oldCommands = this.commands;
      int capacity = oldCommands.length;
      if (size == capacity) {
         int grown = size;
         if (size > 1024) {
            grown = 1024;
         }

         // Growth adds the current size capped at 1024: 16 slots become 32, 2048 become 3072.
         grown += size;
         SlotOperation[] newCommands = new SlotOperation[grown];
         System.arraycopy(oldCommands, 0, newCommands, 0, size);
         this.commands = newCommands;
      }

      size = this.intCount + command.intCount;
      int[] oldInts = this.ints;
      capacity = oldInts.length;
      if (size > capacity) {
         int grown = capacity;
         if (capacity > 1024) {
            grown = 1024;
         }

         grown += capacity;
         // Math.max covers one command needing more than the grown size: capacity 16, 10 used and
         // 40 requested gives 50.
         int[] newInts = new int[Math.max(grown, size)];
         ArrayUtils.copyInto(0, 0, capacity, oldInts, newInts);
         this.ints = newInts;
      }

      capacity = this.objectCount + command.objectCount;
      Object[] oldObjects = this.objects;
      size = oldObjects.length;
      if (capacity > size) {
         size += Math.min(size, 1024);
         Object[] newObjects = new Object[Math.max(size, capacity)];
         System.arraycopy(oldObjects, 0, newObjects, 0, oldObjects.length);
         this.objects = newObjects;
      }

      SlotOperation[] target = this.commands;
      int slot = this.count++;
      target[slot] = command;
      this.intCount += command.intCount;
      this.objectCount += command.objectCount;
   }
}
