package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Reads the list keys of the widget data: one record per line, fields separated by tabs.
 */
public abstract class RecordParser {
    /** More records than this are ignored, so a runaway value can't stall a widget update. */
    public static final int MAX_RECORDS = 64;

    /**
     * Returns the records (each a List of String fields) that have at least minFields fields, in
     * order. Extra fields are kept, so optional trailing fields can be read. Null gives an empty
     * list.
     */
    public static List parse(String text, int minFields) {
        ArrayList records = new ArrayList();
        if (text == null) {
            return records;
        }
        for (String line : text.split("\n")) {
            if (records.size() >= MAX_RECORDS) {
                break;
            }
            if (line.endsWith("\r")) {
                line = line.substring(0, line.length() - 1);
            }
            if (line.isEmpty()) {
                continue;
            }
            String[] fields = line.split("\t", -1);
            if (fields.length >= minFields) {
                records.add(new ArrayList(Arrays.asList(fields)));
            }
        }
        return records;
    }

    /** The inverse of parse: records (lists of fields) as lines of tab-separated fields. */
    public static String serialize(List records) {
        StringBuilder text = new StringBuilder();
        for (Object record : records) {
            if (text.length() > 0) {
                text.append('\n');
            }
            boolean first = true;
            for (Object field : (List) record) {
                if (!first) {
                    text.append('\t');
                }
                text.append(field);
                first = false;
            }
        }
        return text.toString();
    }
}
