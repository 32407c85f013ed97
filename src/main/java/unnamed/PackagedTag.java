package unnamed;

public final class PackagedTag {
    public final String fullTag;
    public final boolean enabled;
    public final String tag;

    public PackagedTag(String str, String str2, String str3, boolean z) {
        this.tag = str;
        // fullTag is str3 followed by str2, so for str2 "X" the convenience constructors give
        // "io.flutter.embedding.android.X".
        this.fullTag = str3.concat(str2);
        this.enabled = z;
    }

    /// Enabled variant, prefixed with the default embedding package.
    public PackagedTag(String str, String str2) {
        this(str, str2, "io.flutter.embedding.android.", true);
    }

    /// Disabled variant, prefixed with the default embedding package.
    public PackagedTag(int i, String str, String str2) {
        // The int is ignored; it only selects this disabled overload.
        this(str, str2, "io.flutter.embedding.android.", false);
    }
}
