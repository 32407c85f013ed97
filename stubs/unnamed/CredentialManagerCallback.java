// Stand-in for androidx.credentials.CredentialManagerCallback: the result or the error of a credential request.
package unnamed;

public interface CredentialManagerCallback {
    void onResult(Object result);

    void onError(Object error);
}
