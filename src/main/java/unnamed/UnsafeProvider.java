/*
 * Finds the sun.misc.Unsafe instance by reading each declared field of Unsafe reflectively as a
 * static field. It returns the first value that is an Unsafe, or null if none is. run offers the
 * same lookup as a PrivilegedExceptionAction.
 */
package unnamed;

import java.lang.reflect.Field;
import java.security.PrivilegedExceptionAction;

import sun.misc.Unsafe;

public final class UnsafeProvider implements PrivilegedExceptionAction {
    @Override
    public final Object run() throws IllegalAccessException {
        return getUnsafe();
    }

    public static Unsafe getUnsafe() throws IllegalAccessException {
        Field[] fields = Unsafe.class.getDeclaredFields();

        for(Field f : fields) {
            f.setAccessible(true);
            Object o = f.get((Object)null);
            if (Unsafe.class.isInstance(o)) {
                Unsafe unsafe = Unsafe.class.cast(o);
                return unsafe;
            }
        }

        return null;
    }
}
