/*
 * Reads and writes posture and display features on sidecar objects whose members differ between
 * library versions. Each accessor tries the public field first. When that field is missing at
 * runtime, linking throws NoSuchFieldError and the code falls back to a getter or setter found by
 * reflection. Reflection failures are absorbed: reads give 0 or EmptyLists.INSTANCE, and writes do
 * nothing. getNormalizedPosture builds on getPosture by clamping its result.
 */
package unnamed;

import androidx.window.sidecar.SidecarDeviceState;
import androidx.window.sidecar.SidecarWindowLayoutInfo;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

public abstract class SidecarAccess {

    public static int getNormalizedPosture(SidecarDeviceState sidecarDeviceState) {
        int posture = getPosture(sidecarDeviceState);

        // Values outside 0 to 4 become 0. For example, 3 stays 3, while 7 or -1 give 0, as does a
        // failed lookup.
        return posture >= 0 && posture <= 4 ? posture : 0;
    }

    public static int getPosture(SidecarDeviceState sidecarDeviceState) {
        try {
            return sidecarDeviceState.posture;
        }
        catch (NoSuchFieldError unused) {
            // Older sidecar versions only expose the posture through an accessor.
            try {
                Method method = SidecarDeviceState.class.getMethod("getPosture");
                Object invoke = method.invoke(sidecarDeviceState);
                // The getter's result is cast to Integer and unboxed.
                return (Integer) invoke;
            }
            catch (NoSuchMethodException unused2) {
                return 0;
            }
            catch (IllegalAccessException unused3) {
                return 0;
            }
            catch (InvocationTargetException unused4) {
                return 0;
            }
        }
    }

    /**
     * Reads the field first and falls back to a reflective getter. A null field or a failed lookup
     * gives EmptyLists.INSTANCE, while the getter's own result is returned as is.
     */
    public static List getDisplayFeatures(SidecarWindowLayoutInfo sidecarWindowLayoutInfo) {
        List displayFeatures;
        try {
            displayFeatures = sidecarWindowLayoutInfo.displayFeatures;
        }
        catch (NoSuchFieldError unused) {
            try {
                Method method = SidecarWindowLayoutInfo.class.getMethod("getDisplayFeatures");
                Object invoke = method.invoke(sidecarWindowLayoutInfo);
                return (List) invoke;
            }
            catch (NoSuchMethodException unused2) {
                return EmptyLists.INSTANCE;
            }
            catch (IllegalAccessException unused3) {
                return EmptyLists.INSTANCE;
            }
            catch (InvocationTargetException unused4) {
                return EmptyLists.INSTANCE;
            }
        }
        if (displayFeatures != null) {
            return displayFeatures;
        }
        return EmptyLists.INSTANCE;
    }

    /**
     * Writes the field directly or through a reflective setPosture(int). When neither exists or
     * the call fails, the state is left unchanged and no error is reported.
     */
    public static void setPosture(SidecarDeviceState sidecarDeviceState, int posture) {
        try {
            sidecarDeviceState.posture = posture;
        }
        catch (NoSuchFieldError unused) {
            try {
                Method method = SidecarDeviceState.class.getMethod("setPosture", Integer.TYPE);
                method.invoke(sidecarDeviceState, posture);
            }
            catch (NoSuchMethodException unused2) {
            }
            catch (IllegalAccessException unused3) {
            }
            catch (InvocationTargetException unused4) {
            }
        }
    }
}
