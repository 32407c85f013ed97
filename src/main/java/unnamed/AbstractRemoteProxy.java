/*
 * Base for binder client proxies. newRequestParcel gives a Parcel that already starts with the
 * interface token, and the caller then writes its arguments. transactAndCheck sends that parcel
 * synchronously to the remote binder, rethrows any exception the remote side wrote into the reply,
 * and recycles both parcels. Failures, including checked ones, leave the method unchecked through
 * sneakyThrow.
 */
package unnamed;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

public abstract class AbstractRemoteProxy implements IInterface {
  public final String descriptor;
  public final IBinder remote;

  public final int mode;
  
  public AbstractRemoteProxy(IBinder remote, String descriptor, int mode) {
    super();
    this.mode = mode;
    this.remote = remote;
    this.descriptor = descriptor;
  }

  public Parcel newRequestParcel() {
    Parcel obtain;
    (obtain = Parcel.obtain()).writeInterfaceToken(this.descriptor);
    return obtain;
  }
  
  @Override
  public final IBinder asBinder() {
    switch (this.mode) {
      case 0:
	return this.remote;
      default:
	return this.remote;
    }
  }

  /**
   * The request parcel is recycled here, so callers must not touch it afterwards, and no reply
   * data comes back because the reply is recycled right after readException.
   */
  public void transactAndCheck(Parcel inputParcel, int code) {
    try {
      final Parcel outputParcel = Parcel.obtain();
      try {
	this.remote.transact(code, inputParcel, outputParcel, 0);
	outputParcel.readException();
      } finally {
	inputParcel.recycle();
	outputParcel.recycle();
      }
    } catch(Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  // Rethrows a checked exception without declaring it.
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
