// Stand-in for an R8 callback group; kind 5 is share_plus's "share done" callback (a = the share channel's
// CaptureStateMachine, b = the call's result): invoked with null when the share sheet opened, or the failure.
// The sheet's choice is not reported back in this app, so a share answers ".../unavailable".
package unnamed;

public final class bn implements CommandHandler {
    public final int kind;
    public final Object a;
    public final Object b;

    public bn(int kind, Object a, Object b) {
        this.kind = kind;
        this.a = a;
        this.b = b;
    }

    @Override
    public Object invoke(Object failure) {
        ShareSuccessManager manager = (ShareSuccessManager) ((CaptureStateMachine) a).second;
        m20 result = (m20) b;
        if (manager.k == result) {
            manager.k = null;
        }
        manager.l.set(true);
        if (failure instanceof Throwable) {
            result.error("Share failed", ((Throwable) failure).getMessage(), null);
        } else {
            result.success("dev.fluttercommunity.plus/share/unavailable");
        }
        return Unit.INSTANCE;
    }
}
