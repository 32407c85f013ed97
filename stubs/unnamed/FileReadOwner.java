// Stand-in for androidx.datastore.core.FileReadScope: reads the file through the serializer; a missing file
// gives the serializer's default value.
package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UncheckedIOException;

public final class FileReadOwner {
    public final File file;
    public final CommandHandler serializer;
    public final Object defaultValue;

    public FileReadOwner(File file, CommandHandler serializer, Object defaultValue) {
        this.file = file;
        this.serializer = serializer;
        this.defaultValue = defaultValue;
    }

    /** The body of readData; the read does not suspend, so it returns the value. */
    public static Object resume(FileReadOwner owner, ContinuationBase continuation) {
        try (FileInputStream in = new FileInputStream(owner.file)) {
            return owner.serializer.invoke(in);
        } catch (FileNotFoundException e) {
            if (owner.file.exists()) {
                throw new UncheckedIOException(e);
            }
            return owner.defaultValue;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
