/*
 * Registers three message channels on the given messenger, one per file selector call, each
 * handled by a ReplyHandler around the same API object.
 */
package unnamed;

public final class FileSelectorSetup {
    public static final FileSelectorSetup INSTANCE = new FileSelectorSetup();
    // Lazily created codec shared by all file selector channels.
    public static final LazyHolder codec;

    static {
        codec = new LazyHolder(new CodecSupplier(7));
    }

    public static void setUp(BinaryMessenger binaryMessenger, FileSelectorApi resultCallback3) {
        LazyHolder lazyCodec = codec;
        // All three channels take their codec from the one holder, and the handler index 0, 1 or 2
        // differs with the channel name.
        new BasicMessageChannel(binaryMessenger, "dev.flutter.pigeon.file_selector_android.FileSelectorApi.openFile", (ChannelCodec) lazyCodec.getValue(), null).setHandler(new ReplyHandler(resultCallback3, 0));
        new BasicMessageChannel(binaryMessenger, "dev.flutter.pigeon.file_selector_android.FileSelectorApi.openFiles", (ChannelCodec) lazyCodec.getValue(), null).setHandler(new ReplyHandler(resultCallback3, 1));
        new BasicMessageChannel(binaryMessenger, "dev.flutter.pigeon.file_selector_android.FileSelectorApi.getDirectoryPath", (ChannelCodec) lazyCodec.getValue(), null).setHandler(new ReplyHandler(resultCallback3, 2));
    }
}
