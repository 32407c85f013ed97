/*
 * Contract for a credential source: it reports whether it can run on this device and takes get and
 * clear requests, each with a cancellation signal, an executor and a callback.
 */
package unnamed;

import android.content.Context;
import android.os.CancellationSignal;

import java.util.concurrent.Executor;

public interface CredentialProvider {
    boolean isAvailableOnDevice();

    void onClearCredential(ClearCredentialStateRequest clearRequest, CancellationSignal cancellationSignal, Executor executor, CredentialManagerCallback callback);

    void onGetCredential(Context context, GetCredentialRequest request, CancellationSignal cancellationSignal, Executor executor, CredentialManagerCallback callback);
}
