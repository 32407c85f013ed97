// Stand-in for androidx.compose.runtime's attachComposeStackTrace: a failure in a composition gets its frames.
package unnamed;

import java.util.List;

public final class ComposeStackTrace {
    private ComposeStackTrace() {
    }

    // Adds the composition frames (a List of Segment from frames) to error as a suppressed Diagnostic, once.
    public static void attachContext(Throwable error, ResultBlock frames) {
        for (Throwable s : error.getSuppressed()) {
            if (s instanceof Diagnostic) return;
        }
        List list;
        try {
            list = (List) frames.get();
        } catch (Throwable e) {
            // Reading the slot table can fail once it is broken; the original error still goes on.
            return;
        }
        if (list.isEmpty()) return;
        StringBuilder text = new StringBuilder("Composition stack when thrown:");
        for (Object o : list) {
            Segment frame = (Segment) o;
            text.append("\n\tat ").append(frame.sourceInfo).append(" (group ").append(frame.index).append(')');
        }
        error.addSuppressed(new Diagnostic(text.toString()));
    }

    public static final class Diagnostic extends RuntimeException {
        public Diagnostic(String message) {
            super(message, null, false, false);
        }
    }
}
