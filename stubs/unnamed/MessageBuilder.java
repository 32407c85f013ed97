// Stand-in for com.google.protobuf.GeneratedMessageLite.Builder: edits a fresh message, copying it once built.
package unnamed;

public class MessageBuilder {
    public final ProtoMessage defaultInstance;
    public ProtoMessage instance;
    public boolean built;

    public MessageBuilder(ProtoMessage defaultInstance) {
        this.defaultInstance = defaultInstance;
        this.instance = (ProtoMessage) defaultInstance.dispatch(4);
    }

    /** Before a change: a message already handed out by build() stays as it was. */
    public final void copyOnWrite() {
        if (built) {
            instance = instance.copy();
            built = false;
        }
    }

    public ProtoMessage build() {
        built = true;
        return instance;
    }
}
