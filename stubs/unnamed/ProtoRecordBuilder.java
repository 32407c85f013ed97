// Stand-in for the generated ProtoRecord.Builder.
package unnamed;

public final class ProtoRecordBuilder extends MessageBuilder {
    public ProtoRecordBuilder(ProtoRecord defaultInstance) {
        super(defaultInstance);
    }
}
