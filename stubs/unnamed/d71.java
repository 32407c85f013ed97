// Stand-in for androidx.work.impl.WorkLauncher (CaptureStateMachine kind 21): starts and stops one run of a work.
package unnamed;

public interface d71 {
    void scheduleCapture(qi1 token, aa1 extras);

    void cancelCapture(qi1 token, int reason);
}
