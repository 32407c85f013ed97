package unnamed;

import java.util.Set;

// One bank of BankLookup: its code ("sbi"), names, SMS sender ids, name keywords and app packages.
public final class BankInfo {
    public final String code;
    public final String name;
    public final String shortName;
    public final Set smsSenders;
    public final Set keywords;
    public final Set senderNames;
    public final Set packages;
    // set for SBI only (BankLookup flag 64); nothing here reads it
    public final boolean flagged;
    // the bank's SMS only echo an app payment: the parse is kept but the record excluded
    public final boolean appConfirmation;

    public BankInfo(String code, String name, String shortName, Set smsSenders, Set keywords, Set senderNames,
            Set packages, boolean flagged, boolean appConfirmation) {
        this.code = code;
        this.name = name;
        this.shortName = shortName;
        this.smsSenders = smsSenders;
        this.keywords = keywords;
        this.senderNames = senderNames;
        this.packages = packages;
        this.flagged = flagged;
        this.appConfirmation = appConfirmation;
    }
}
