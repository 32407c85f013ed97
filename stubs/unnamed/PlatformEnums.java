// Stand-in for Flutter PlatformChannel's enums as R8 unboxed them (value = ordinal + 1): values() and Brightness lookup.
package unnamed;

public final class PlatformEnums {
    private PlatformEnums() {
    }

    // values() of an unboxed enum with count constants: 1..count in declaration order.
    public static int[] values(int count) {
        int[] out = new int[count];
        for (int i = 0; i < count; i++) {
            out[i] = i + 1;
        }
        return out;
    }

    // Brightness.fromValue: 1 light, 2 dark; an unknown name throws NoSuchFieldException unchecked.
    public static int brightness(String name) {
        if ("Brightness.light".equals(name)) {
            return 1;
        }
        if ("Brightness.dark".equals(name)) {
            return 2;
        }
        throw ResultChecks.<RuntimeException>sneaky(new NoSuchFieldException("No such Brightness: " + name));
    }
}
