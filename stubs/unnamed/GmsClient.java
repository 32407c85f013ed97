// Stand-in for Play services' GmsClient: holds the service interface it is connected to; p() = getService.
package unnamed;

import android.os.IInterface;

public abstract class GmsClient {
    public final IInterface service;

    protected GmsClient(IInterface service) {
        this.service = service;
    }

    public IInterface p() {
        return service;
    }
}
