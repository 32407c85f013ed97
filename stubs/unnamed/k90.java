// Stand-in for Play services' GmsClient: holds the service interface it is connected to; p() = getService.
package unnamed;

import android.os.IInterface;

public abstract class k90 {
    public final IInterface service;

    protected k90(IInterface service) {
        this.service = service;
    }

    public IInterface p() {
        return service;
    }
}
