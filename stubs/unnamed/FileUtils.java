// Stand-in for kotlin.io FilesKt: writeText and deleteRecursively.
package unnamed;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

public final class FileUtils {
    private FileUtils() {
    }

    public static void writeText(File file, String text) {
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        } catch (java.io.IOException e) {
            throw ResultChecks.<RuntimeException>sneaky(e);
        }
    }

    // Deletes the children first; true when nothing of the tree is left.
    public static boolean deleteTree(File file) {
        boolean ok = true;
        File[] children = file.isDirectory() ? file.listFiles() : null;
        if (children != null) {
            for (File child : children) {
                ok &= deleteTree(child);
            }
        }
        return (file.delete() || !file.exists()) && ok;
    }
}
