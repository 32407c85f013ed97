// Stand-in for androidx.core.os.LocaleListPlatformWrapper: holds the platform LocaleList.
package unnamed;

import android.os.LocaleList;

public final class PlatformLocaleList {
    public final LocaleList localeList;

    public PlatformLocaleList(LocaleList localeList) { this.localeList = localeList; }
}
