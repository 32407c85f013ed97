package unnamed;

public final class ProtoRecord extends ProtoMessage {
    private static final ProtoRecord DEFAULT_INSTANCE;
    private static volatile MessageParser PARSER;

    static {
        ProtoRecord defaultInstance = new ProtoRecord();
        DEFAULT_INSTANCE = defaultInstance;
        ProtoMessage.registerDefaultInstance(ProtoRecord.class, defaultInstance);
    }

    public static ProtoRecordBuilder newBuilder() {
        return (ProtoRecordBuilder) ((MessageBuilder) DEFAULT_INSTANCE.dispatch(5));
    }

    @Override
    public final Object dispatch(int method) {
        switch (HashMath.toOrdinal(method)) {
            case 0:
                return (byte) 1;
            case 1:
                return null;
            case 2:
                return new MessageInfo(DEFAULT_INSTANCE, "\u0000\u0000", null);
            case 3:
                return new ProtoRecord();
            case 4:
                return new ProtoRecordBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                MessageParser parser = PARSER;
                if (parser != null) {
                    return parser;
                }
                synchronized (ProtoRecord.class) {
                    parser = PARSER;
                    if (parser == null) {
                        DefaultParser newParser = new DefaultParser();
                        PARSER = newParser;
                        parser = newParser;
                    }
                }
                return parser;
            default:
                Check.throwUnsupported();
                return null;
        }
    }
}
