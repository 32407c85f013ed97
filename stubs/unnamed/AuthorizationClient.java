// Stand-in for Play services' Identity AuthorizationClient (a GoogleApi): the API the identity calls belong to.
package unnamed;

import android.content.Context;

public final class AuthorizationClient {
    public final Context context;
    public final IdentityClient client = new IdentityClient();

    public AuthorizationClient(Context context) {
        this.context = context;
    }
}
