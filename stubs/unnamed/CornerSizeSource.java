// Stand-in for Material components' CornerSize: a corner size for given bounds.
package unnamed;

import android.graphics.RectF;

public interface CornerSizeSource {
    float getCornerSize(RectF bounds);
}
