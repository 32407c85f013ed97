// Stand-in for io.flutter.plugin.common.MethodChannel.MethodCallHandler.
package unnamed;

public interface CallHandler {
    void onMethodCall(CommandArgs call, MethodResult result);
}
