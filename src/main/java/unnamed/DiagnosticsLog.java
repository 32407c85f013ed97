package unnamed;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * The payments diagnostics log: one JSON object per line in directory/diag-<day>.jsonl, kept for
 * seven days. Nothing is written while the enabled block answers false, and writing never throws.
 */
public final class DiagnosticsLog {
    /** Cache file names that belong to diagnostics (exported troubleshooting reports). */
    public static final List prefixes = CollectionUtils.listOf(new String[]{"payments-troubleshooting-"});

    public final File directory;
    public final ResultBlock clock;
    public final ResultBlock enabled;

    public DiagnosticsLog(File directory, ResultBlock clock, ResultBlock enabled) {
        this.directory = directory;
        this.clock = clock;
        this.enabled = enabled;
    }

    /** The day of a time in the device zone, e.g. "2024-05-01". */
    public static String dayKey(long at) {
        return Instant.ofEpochMilli(at).atZone(ZoneId.systemDefault()).toLocalDate().toString();
    }

    /**
     * One "capture" line for a signal and what became of it, with any extra fields. Kotlin
     * default-argument form: bit n of mask set means argument n (counting source as 0) was left
     * out and is not written.
     */
    public static void capture(DiagnosticsLog log, String source, String sender, String outcome, String reason,
            String paymentId, String app, String sample, Map extras, int mask) {
        Object[] values = {source, sender, outcome, reason, paymentId, app, sample};
        String[] names = {"source", "sender", "outcome", "reason", "paymentId", "app", "sample"};
        LinkedHashMap fields = new LinkedHashMap();
        for (int i = 0; i < values.length; i++) {
            if ((mask & (1 << i)) == 0 && values[i] != null) {
                fields.put(names[i], values[i]);
            }
        }
        if ((mask & 128) == 0 && extras != null) {
            fields.putAll(extras);
        }
        log.event("capture", fields);
    }

    public final void event(String name, Map fields) {
        try {
            if (!Boolean.TRUE.equals(enabled.get())) {
                return;
            }
            long now = ((Number) clock.get()).longValue();
            JSONObject line = new JSONObject().put("at", now).put("event", name);
            if (fields != null) {
                for (Object entry : fields.entrySet()) {
                    Map.Entry e = (Map.Entry) entry;
                    line.put(String.valueOf(e.getKey()), JSONObject.wrap(e.getValue()));
                }
            }
            append(now, line.toString());
        } catch (Throwable t) {
            Log.w("DiagnosticsLog", "Writing " + name + " failed", t);
        }
    }

    public final void error(String what, Throwable error) {
        LinkedHashMap fields = new LinkedHashMap();
        fields.put("what", what);
        fields.put("error", error.getClass().getSimpleName());
        fields.put("message", error.getMessage());
        event("error", fields);
    }

    public final synchronized void append(long now, String line) throws Exception {
        directory.mkdirs();
        File file = new File(directory, "diag-" + dayKey(now) + ".jsonl");
        if (!file.exists()) {
            // A new day starts: files older than the last seven days go.
            ArrayList keep = new ArrayList();
            for (int i = 0; i < 7; i++) {
                keep.add("diag-" + dayKey(now - i * 86400000L) + ".jsonl");
            }
            File[] files = directory.listFiles();
            if (files != null) {
                for (File old : files) {
                    if (old.getName().startsWith("diag-") && !keep.contains(old.getName())) {
                        old.delete();
                    }
                }
            }
        }
        FileOutputStream out = new FileOutputStream(file, true);
        try {
            out.write((line + "\n").getBytes(StandardCharsets.UTF_8));
        } finally {
            out.close();
        }
    }
}
