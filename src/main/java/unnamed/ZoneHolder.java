package unnamed;

import java.time.ZoneId;

/** The device zone, used for day keys by the pipeline and the just-paid check. */
public final class ZoneHolder {
    public static final ZoneId ZONE = ZoneId.systemDefault();
}
