package unnamed;

/** The name and balance text sizes chosen for the Accounts widget's rows. */
public final class FitResult {
    public final float nameSize;
    public final float balanceSize;

    public FitResult(float nameSize, float balanceSize) {
        this.nameSize = nameSize;
        this.balanceSize = balanceSize;
    }
}
