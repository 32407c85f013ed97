// Stand-in for androidx.core.os.LocaleListCompat: a locale list behind its platform wrapper.
package unnamed;

import android.os.LocaleList;

public final class AppLocaleList {
    public static final AppLocaleList EMPTY = new AppLocaleList(new PlatformLocaleList(LocaleList.getEmptyLocaleList()));
    public final PlatformLocaleList impl;

    public AppLocaleList(PlatformLocaleList impl) { this.impl = impl; }
}
