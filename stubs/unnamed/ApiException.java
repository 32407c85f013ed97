// Stand-in for com.google.android.gms.common.api.ApiException: a failed Play services call and its Status.
package unnamed;

import com.google.android.gms.common.api.Status;

public class ApiException extends Exception {
    public final Status status;

    public ApiException(Status status) {
        super(status.code + ": " + (status.message != null ? status.message : ""));
        this.status = status;
    }

    // ApiExceptionUtil.fromStatus
    public static ApiException exceptionFor(Status status) {
        return new ApiException(status);
    }
}
