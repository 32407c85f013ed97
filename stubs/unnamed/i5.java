// Stand-in for com.google.android.gms.common.api.ApiException: a failed Play services call and its Status.
package unnamed;

import com.google.android.gms.common.api.Status;

public class i5 extends Exception {
    public final Status status;

    public i5(Status status) {
        super(status.code + ": " + (status.message != null ? status.message : ""));
        this.status = status;
    }

    // ApiExceptionUtil.fromStatus
    public static i5 exceptionFor(Status status) {
        return new i5(status);
    }
}
