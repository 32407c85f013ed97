/*
 * IOException used for file operations and for full flat-buffer writes.
 */
package unnamed;

import java.io.File;
import java.io.IOException;

public class StorageIOException extends IOException
{
    public StorageIOException(File file, File other, String reason)
    {
        // Example: file "/a", other "/b", reason "busy" give "/a -> /b: busy"; with other null the
        // message is "/a: busy".
        super(new StringBuilder(file.toString()).append(other != null ? " -> " + other : "").append(": ".concat(reason)).toString());
    }

    public StorageIOException(IndexOutOfBoundsException cause)
    {
        // Both buffer-full constructors keep the IndexOutOfBoundsException as the cause.
        super("CodedOutputStream was writing to a flat byte array and ran out of space.", cause);
    }

    public StorageIOException(String message, IndexOutOfBoundsException cause)
    {
        super("CodedOutputStream was writing to a flat byte array and ran out of space.: ".concat(message), cause);
    }

    public StorageIOException(String message)
    {
        super(message);
    }
}
