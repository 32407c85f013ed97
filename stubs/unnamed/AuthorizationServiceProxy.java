// Stand-in for Play services' IAuthorizationService proxy: requests go to the remote binder as transactions
// (1 authorize, 3 revoke access, 4 clear token).
package unnamed;

import android.os.IBinder;

public final class AuthorizationServiceProxy extends AbstractRemoteProxy {
    public static final String DESCRIPTOR = "com.google.android.gms.auth.api.identity.internal.IAuthorizationService";

    public AuthorizationServiceProxy(IBinder remote) {
        super(remote, DESCRIPTOR, 0);
    }
}
