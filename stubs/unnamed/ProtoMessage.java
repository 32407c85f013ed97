// Stand-in for com.google.protobuf.GeneratedMessageLite: a message whose generated code answers dispatch(method).
package unnamed;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class ProtoMessage implements Cloneable {
    public static final Map<Class, ProtoMessage> DEFAULT_INSTANCES = new ConcurrentHashMap<>();
    public UnknownFields unknownFields;

    /** method is the MethodToInvoke ordinal plus one: 4 new instance, 5 new builder, 6 default instance. */
    public abstract Object dispatch(int method);

    public static void registerDefaultInstance(Class type, ProtoMessage defaultInstance) {
        DEFAULT_INSTANCES.put(type, defaultInstance);
    }

    public static Object invokeGetter(Method method, Object target) {
        try {
            return method.invoke(target);
        } catch (IllegalAccessException e) {
            throw new RuntimeException("Couldn't use Java reflection to implement protocol message reflection.", e);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            if (cause instanceof Error) {
                throw (Error) cause;
            }
            throw new RuntimeException("Unexpected exception thrown by generated accessor method.", cause);
        }
    }

    /** A field-by-field copy, for a builder about to change a message it already built. */
    public ProtoMessage copy() {
        try {
            return (ProtoMessage) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
