// Stand-in for Play services' identity client. Sign-in and accounts are not rebuilt here: the service it is
// connected to answers every request by failing the request's callback with SIGN_IN_REQUIRED (no account).
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;

import com.google.android.gms.common.api.Status;

public final class IdentityClient extends GmsClient {
    public IdentityClient() {
        super(new AuthorizationServiceProxy(new NoAccountService()));
    }

    public static final class NoAccountService extends Binder {
        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
            data.enforceInterface(AuthorizationServiceProxy.DESCRIPTOR);
            IBinder callback = data.readStrongBinder();
            Status status = new Status(4, "No Google account is signed in on this device");
            if (callback instanceof AuthorizationCallback) {
                ((AuthorizationCallback) callback).onResult(status);
            } else if (callback instanceof StatusCallback) {
                ((StatusCallback) callback).onResult(status);
            }
            if (reply != null) {
                reply.writeNoException();
            }
            return true;
        }
    }
}
