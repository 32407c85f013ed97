// Stand-in for Play services' IStatusCallback stub of the identity calls (kind 1 revoke access, 2 clear token):
// completes the task from the service's Status; a failed Status fails it with an ApiException.
package unnamed;

import com.google.android.gms.common.api.Status;

public final class StatusCallback extends BinderStub {
    public final AuthorizationClient api;
    public final TaskSource source;

    public StatusCallback(AuthorizationClient api, TaskSource source, int kind) {
        super("com.google.android.gms.common.api.internal.IStatusCallback", kind);
        this.api = api;
        this.source = source;
    }

    public void onResult(Status status) {
        if (status.b()) {
            source.setResult(null);
        } else {
            source.setFailure(new ApiException(status));
        }
    }
}
