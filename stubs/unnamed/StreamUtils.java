// Stand-in for kotlin.io ByteStreamsKt.copyTo: copies a stream in 8 KiB chunks.
package unnamed;

import java.io.InputStream;
import java.io.OutputStream;

public final class StreamUtils {
    private StreamUtils() {
    }

    public static long copy(InputStream in, OutputStream out) {
        // Buffer fixed at 8 KiB; Kotlin's copyTo lets callers choose.
        byte[] buffer = new byte[8192];
        long total = 0;
        try {
            for (int n = in.read(buffer); n >= 0; n = in.read(buffer)) {
                out.write(buffer, 0, n);
                total += n;
            }
        } catch (java.io.IOException e) {
            throw ResultChecks.<RuntimeException>sneaky(e);
        }
        return total;
    }
}
