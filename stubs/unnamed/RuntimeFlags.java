// Stand-in for com.google.protobuf.Android: whether the runtime is an Android device.
package unnamed;

public final class RuntimeFlags {
    public static final RuntimeFlags INSTANCE = new RuntimeFlags();
    public final boolean onAndroid = "Dalvik".equals(System.getProperty("java.vm.name"));
}
