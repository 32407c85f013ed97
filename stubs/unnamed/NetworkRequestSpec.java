// Stand-in for androidx.work.impl.utils.NetworkRequestCompat: the android.net.NetworkRequest a constraint asks for, or null.
package unnamed;

public final class NetworkRequestSpec {
    public final Object networkRequest;

    public NetworkRequestSpec(Object networkRequest) {
        this.networkRequest = networkRequest;
    }
}
