// Stand-in for the generated builder of ValueMessage (glance).
package unnamed;

public final class BuilderHolder extends MessageBuilder {
    public BuilderHolder() {
        super(ValueMessage.DEFAULT_INSTANCE);
    }
}
