package unnamed;

/** What the capture pipeline did with one observation (created, merged, linked, excluded, skipped, ...). */
public interface ExclusionRule {
}
