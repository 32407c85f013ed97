package unnamed;

public final class LegacySourceInfo {
    // The name of the source used below API 28.
    public static final String name = "LegacyContextSource";

    private LegacySourceInfo() {
    }
}
