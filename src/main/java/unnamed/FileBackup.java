/*
 * StorageIOException subtype; both files and the reason go unchanged to the parent constructor.
 */
package unnamed;

import java.io.File;

public final class FileBackup extends StorageIOException {
    public FileBackup(File file, File other, String reason) {
        super(file, other, reason);
    }
}
