// Stand-in for WorkManager's NetworkRequest28/NetworkRequest31 helpers: build a NetworkRequest and read it back.
package unnamed;

import android.net.NetworkRequest;
import android.util.Log;

public final class NetworkRequests {
    private NetworkRequests() {
    }

    // A capability the platform refuses is skipped with a warning; transports are added as given.
    public static NetworkRequestSpec create(int[] capabilities, int[] transports) {
        NetworkRequest.Builder builder = new NetworkRequest.Builder();
        for (int capability : capabilities) {
            try {
                builder.addCapability(capability);
            } catch (IllegalArgumentException e) {
                Log.w("NetworkRequestCompat", "Ignoring adding capability '" + capability + '\'', e);
            }
        }
        for (int transport : transports) {
            builder.addTransportType(transport);
        }
        return new NetworkRequestSpec(builder.build());
    }

    public static boolean hasTransport(NetworkRequest request, int transport) {
        return request.hasTransport(transport);
    }

    public static boolean hasCapability(NetworkRequest request, int capability) {
        return request.hasCapability(capability);
    }

    // API 31 and up.
    public static int[] transportTypes(NetworkRequest request) {
        return request.getTransportTypes();
    }

    public static int[] capabilities(NetworkRequest request) {
        return request.getCapabilities();
    }
}
