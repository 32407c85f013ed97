// Stand-in for a glance generated message holding one message field (ActionDispatcher's builder case sets it).
package unnamed;

public final class ValueMessage extends ProtoMessage {
    public static final ValueMessage DEFAULT_INSTANCE = new ValueMessage();
    public ProtoRecord value;

    static {
        registerDefaultInstance(ValueMessage.class, DEFAULT_INSTANCE);
    }

    public static void setValue(ValueMessage message, ProtoRecord value) {
        value.getClass();
        message.value = value;
    }

    @Override
    public Object dispatch(int method) {
        // Generated lite messages also answer memoization, message-info and parser requests; here
        // those kinds go to Check.throwUnsupported.
        switch (HashMath.toOrdinal(method)) {
            case 3:
                return new ValueMessage();
            case 4:
                return new BuilderHolder();
            case 5:
                return DEFAULT_INSTANCE;
            default:
                Check.throwUnsupported();
                return null;
        }
    }
}
