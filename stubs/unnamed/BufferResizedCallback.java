// Stand-in for Flutter's PlatformViewsChannel.PlatformViewBufferResized: told the new buffer size of a resized view.
package unnamed;

public interface BufferResizedCallback {
    void run(int width, int height);
}
