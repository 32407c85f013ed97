// Stand-in for Play services' IAuthorizationCallback stub: completes the authorization task from the service's
// Status; a failed Status fails it with an ApiException.
package unnamed;

import com.google.android.gms.common.api.Status;

public final class AuthorizationCallback extends BinderStub {
    public final AuthorizationClient api;
    public final TaskSource source;

    public AuthorizationCallback(AuthorizationClient api, TaskSource source) {
        super("com.google.android.gms.auth.api.identity.internal.IAuthorizationCallback", 0);
        this.api = api;
        this.source = source;
    }

    public void onResult(Status status) {
        if (status.b()) {
            source.setResult(status);
        } else {
            source.setFailure(new ApiException(status));
        }
    }
}
