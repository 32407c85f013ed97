// Stand-in for androidx.credentials.GetCredentialRequest: the credential options asked for.
package unnamed;

import java.util.List;

public final class GetCredentialRequest {
    public final List credentialOptions;

    public GetCredentialRequest(List credentialOptions) { this.credentialOptions = credentialOptions; }
}
