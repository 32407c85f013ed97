// Stand-in for androidx.work.impl.WorkLauncher (CaptureStateMachine kind 21): starts and stops one run of a work.
package unnamed;

public interface WorkLauncher {
    void scheduleCapture(StartStopToken token, RuntimeExtras extras);

    void cancelCapture(StartStopToken token, int reason);
}
