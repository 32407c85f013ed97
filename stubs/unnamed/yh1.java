// Stand-in for Flutter's TextInputChannel call handler (kind 3, on flutter/textinput): no text-input handler is
// attached in this app (the channel's CaptureStateMachine holds none), so no call is handled.
package unnamed;

public final class yh1 implements CallHandler {
    public final int kind;
    public final Object target;

    public yh1(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onMethodCall(CommandArgs call, MethodResult result) {
        result.notImplemented();
    }
}
