package unnamed;

import java.util.List;

// A silent attribution of an unattributed UPI debit: the one app left, and the apps whose payments ruled the others out.
public final class SenderGroup {
    public final String app;
    public final List basis;

    public SenderGroup(String app, List basis) {
        this.app = app;
        this.basis = basis;
    }
}
