// Stand-in for the pigeon codec initializer lambda (lazy { FileSelectorApi.codec }): builds the channels' codec.
package unnamed;

public final class CodecSupplier implements ResultBlock {
    public final int kind;

    public CodecSupplier(int kind) {
        this.kind = kind;
    }

    @Override
    public Object get() {
        return new ChannelCodec();
    }
}
