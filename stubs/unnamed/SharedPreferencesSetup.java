// Stand-in for shared_preferences_android's SharedPreferencesAsyncApi.setUp: one pigeon channel per method, each
// handled by PluginCallHandler of that method's type. Every message ends in the options, which the pigeon codec
// reads into CallArgs; here that step (and ints as Long) is done before the dispatcher sees the message.
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class SharedPreferencesSetup implements PluginHandler {
    // By PluginCallHandler's handlerType; the last (any other type) is setDouble.
    static final String[] METHODS = {"setString", "setDeprecatedStringList", "getString", "getPlatformEncodedStringList",
        "getInt", "getStringList", "setBool", "getBool", "getDouble", "clear", "getAll", "getKeys",
        "setEncodedStringList", "setInt", "setDouble"};
    public final PluginCallHandler handler;

    public SharedPreferencesSetup(PluginCallHandler handler) {
        this.handler = handler;
    }

    public static void setUp(BinaryMessenger messenger, PluginBridge api) {
        ChannelCodec codec = new ChannelCodec();
        for (int i = 0; i < METHODS.length; i++) {
            new BasicMessageChannel(messenger, "dev.flutter.pigeon.shared_preferences_android.SharedPreferencesAsyncApi." + METHODS[i],
                codec, null).setHandler(new SharedPreferencesSetup(new PluginCallHandler(api, i)));
        }
    }

    @Override
    public void handle(Object message, MessageReply reply) {
        List args = new ArrayList((List) message);
        // Dart ints are 64-bit: the JSON stand-in codec gives small ones as Integer.
        for (int i = 0; i < args.size(); i++) {
            if (args.get(i) instanceof Integer) args.set(i, Long.valueOf((Integer) args.get(i)));
        }
        int last = args.size() - 1;
        args.set(last, CallArgs.of(args.get(last)));
        handler.handle(args, reply);
    }
}
