// Stand-in for io.flutter.plugin.common.EventChannel.StreamHandler: Dart starts and stops listening.
package unnamed;

public interface StreamHandler {
    void onListen(EventSink events);

    void onCancel();
}
