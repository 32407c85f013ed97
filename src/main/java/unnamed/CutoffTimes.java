package unnamed;

/**
 * The pipeline's retention and timing windows. Its values were compiled into the code that uses
 * them (the store prunes open payments after 60 days and signals after 35), so the object only
 * marks where they apply.
 */
public final class CutoffTimes {
}
