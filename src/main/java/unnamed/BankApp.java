package unnamed;

/** A bank's own app that the trouble check and the app's bank list know. */
public final class BankApp {
    public final String packageName;
    /** The bank code of BankLookup ("sbi"). */
    public final String id;
    public final String kind;
    public final String label;

    public BankApp(String packageName, String id, String kind, String label) {
        this.packageName = packageName;
        this.id = id;
        this.kind = kind;
        this.label = label;
    }

    public String packageName() {
        return packageName;
    }

    public String id() {
        return id;
    }

    public String kind() {
        return kind;
    }

    public String label() {
        return label;
    }
}
