/*
 * Adds seeking to a byte-ordered input stream by marking the start of the stream once and
 * resetting to it for backward moves.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

public final class SeekableByteOrderedDataInputStream extends OrderedDataInputStream {
   public SeekableByteOrderedDataInputStream(InputStream source) {
      super(source);
      if (!source.markSupported()) {
         Check.fail("Cannot create SeekableByteOrderedDataInputStream with stream that does not support mark/reset");
         throw null;
      } else {
         // The mark at the start with an Integer.MAX_VALUE read limit lets any later reset return
         // to byte 0.
         this.stream.mark(Integer.MAX_VALUE);
      }
   }

   public SeekableByteOrderedDataInputStream(byte[] bytes) {
      super(bytes);
      this.stream.mark(Integer.MAX_VALUE);
   }

   public final void seek(long target) throws IOException {
      int current = this.position;
      // Backward: position 100 to 40 resets to the start and skips 40. Forward: 100 to 150 skips
      // only 50.
      if ((long)current > target) {
         this.position = 0;
         this.stream.reset();
      } else {
         target -= (long)current;
      }

      this.skipFully((int)target);
   }
}
