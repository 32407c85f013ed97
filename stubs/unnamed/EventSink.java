// Stand-in for io.flutter.plugin.common.EventChannel.EventSink: sends one event to the Dart listener.
package unnamed;

public interface EventSink {
    void send(Object event);
}
