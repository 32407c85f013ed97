// Stand-in for the host of a ScheduledPost: the handler the post goes to and what runs when it is due.
package unnamed;

import android.os.Handler;

public final class ScheduleHost {
    public final Handler handler;
    public final Runnable onDue;

    public ScheduleHost(Handler handler, Runnable onDue) {
        this.handler = handler;
        this.onDue = onDue;
    }
}
