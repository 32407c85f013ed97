package unnamed;

// One exclusion rule of SmsClassifier: the wording, what it means, and whether a transaction cue in the clause overrides it.
public final class Family {
    public final RegexPattern pattern;
    public final ExclusionCause reason;
    public final boolean overridable;

    public Family(String pattern, ExclusionCause reason, boolean overridable) {
        this.pattern = new RegexPattern(pattern, 0);
        this.reason = reason;
        this.overridable = overridable;
    }
}
