// Stand-in for androidx.window.core.VerificationMode: what a failed check does (throw, log, nothing).
package unnamed;

public enum VerificationMode { STRICT, LOG, QUIET }
