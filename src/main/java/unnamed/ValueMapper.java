/*
 * One function class with three shared instances, told apart by variant. Variant 0 turns a File
 * into a FilePath of its canonical absolute path. Variant 1 turns a preference entry into an
 * indented "name = value" line. Any other variant checks a Context for null and returns
 * EmptyLists.INSTANCE. An IOException from resolving the canonical path is rethrown unchecked.
 */
package unnamed;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.util.Map;

public final class ValueMapper extends LambdaBase implements CommandHandler {
    public static final ValueMapper CANONICAL_PATH = new ValueMapper(1, 0);
    public static final ValueMapper ENTRY_TEXT = new ValueMapper(1, 1);
    public static final ValueMapper CONTEXT_DEFAULT = new ValueMapper(1, 2);
    /**
     * Selects the branch in invoke: 0 for file path, 1 for entry text, any other value for the
     * Context case.
     */
    public final int variant;

    public ValueMapper(int arity, int variant) {
        super(arity);
        this.variant = variant;
    }

    @Override
    public final Object invoke(Object obj) {
        try {
            switch (this.variant) {
                case 0: {
                    File file = (File) obj;
                    // A null File throws NullPointerException here, before any disk access.
                    file.getClass();
                    // getCanonicalFile resolves "." and ".." segments and symbolic links, and can
                    // throw the IOException caught below.
                    String absolutePath = file.getCanonicalFile().getAbsolutePath();
                    return new FilePath(absolutePath);
                }
                case 1: {
                    Map.Entry entry = (Map.Entry) obj;
                    entry.getClass();
                    Object value = entry.getValue();
                    String text;
                    if (value instanceof byte[]) {
                        // Byte arrays are printed as "[1, 2, 3]".
                        StringBuilder builder = new StringBuilder();
                        builder.append("[");
                        int count = 0;
                        for (byte b : (byte[]) value) {
                            if (++count > 1) {
                                builder.append(", ");
                            }
                            // Bytes print as signed decimals, so 0xFF appears as -1.
                            builder.append(String.valueOf(b));
                        }
                        builder.append("]");
                        text = builder.toString();
                    } else {
                        text = String.valueOf(entry.getValue());
                    }
                    // The key must be a PreferenceKey or the cast throws; for example, a key named
                    // theme with value dark gives "  theme = dark", with two leading spaces.
                    return "  " + ((PreferenceKey) entry.getKey()).name + " = " + text;
                }
                default:
                    ((Context) obj).getClass();
                    return EmptyLists.INSTANCE;
            }
        } catch (IOException e) {
            // sneakyThrow never returns normally; writing throw lets invoke end here without a
            // return value.
            throw sneakyThrow(e);
        }
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
