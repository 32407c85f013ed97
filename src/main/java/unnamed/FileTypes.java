/*
 * Holds a MIME-type list and an extension list in final fields, and bases equality, hash code and
 * text form on both lists.
 */
package unnamed;

import java.util.List;

public final class FileTypes {
    public final List mimeTypes;
    public final List extensions;
    public FileTypes(List _mimeTypes, List _extensions) {
        this.mimeTypes = _mimeTypes;
        this.extensions = _extensions;
    }

    @Override
    public final boolean equals(Object other) {
        // Requires the exact class. An identical reference skips the list comparison and falls
        // through to true.
        if ((other != null) && other.getClass().equals(FileTypes.class)) {
            if (this != other) {
                FileTypes otherTyped = (FileTypes)other;
                if (!(ObjectUtils.areEqual(this.mimeTypes, otherTyped.mimeTypes))
                        || !(ObjectUtils.areEqual(this.extensions, otherTyped.extensions))) {
                    return false;
                }
            }

            return true;
        } else {
            return false;
        }
    }

    @Override
    public final int hashCode() {
        // Seeds the hash with the class's own hash, then folds in each list with the
        // multiply-by-31 step, MIME types first.
        int result = 31 * FileTypes.class.hashCode() + HashMath.hashOf(this.mimeTypes);
        return 31 * result + HashMath.hashOf(this.extensions);
    }

    @Override
    public final String toString() {
        return "FileTypes(mimeTypes=" + this.mimeTypes + ", extensions=" + this.extensions + ")";
    }
}
