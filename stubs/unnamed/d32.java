// Stand-in for Play services' identity client. Sign-in and accounts are not rebuilt here: the service it is
// connected to answers every request by failing the request's callback with SIGN_IN_REQUIRED (no account).
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;

import com.google.android.gms.common.api.Status;

public final class d32 extends GmsClient {
    public d32() {
        super(new h32(new NoAccountService()));
    }

    public static final class NoAccountService extends Binder {
        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
            data.enforceInterface(h32.DESCRIPTOR);
            IBinder callback = data.readStrongBinder();
            Status status = new Status(4, "No Google account is signed in on this device");
            if (callback instanceof l22) {
                ((l22) callback).onResult(status);
            } else if (callback instanceof m22) {
                ((m22) callback).onResult(status);
            }
            if (reply != null) {
                reply.writeNoException();
            }
            return true;
        }
    }
}
