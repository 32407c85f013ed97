/*
 * Keeps one SmsSnapshot in memory with a hash of the exact JSON text it came from, behind two
 * synchronized methods that share the cache fields. current() tries the file at most once.
 * applySnapshot() loads that state first, skips text whose hash matches, parses before touching
 * disk, then writes a temp file and renames it over snapshot.json, updating the cache only after
 * the rename succeeds.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * What the app (Dart side) last shared: categories, accounts, payee rules and recent records, kept
 * in noBackupFilesDir/payments/snapshot.json. The wire form is a JSON object whose keys are the
 * SmsSnapshot field names; "locale" (a language tag) sets how amounts are written.
 */
public final class PaymentSnapshotStore {
    public final File directory;
    /**
     * Null until a snapshot file has been read or a new one applied.
     */
    public SmsSnapshot cachedSnapshot;
    /**
     * Hash of the exact wire text last read or written, so byte-identical JSON is skipped, while
     * the same content with other spacing or key order is written again.
     */
    public String snapshotHash;
    public boolean loaded;

    public PaymentSnapshotStore(Context context) {
        this.directory = new File(context.getNoBackupFilesDir(), "payments");
    }

    public final File snapshotFile() {
        return new File(directory, "snapshot.json");
    }

    /** The last snapshot, read from the file on first use; null when none was ever stored. */
    public final synchronized SmsSnapshot current() {
        if (!loaded) {
            // Set before reading, so an unreadable file is tried once per store; after that
            // current() returns null until applySnapshot succeeds.
            loaded = true;
            File file = snapshotFile();
            try {
                if (file.exists()) {
                    String wire = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
                    cachedSnapshot = parse(wire);
                    snapshotHash = TextNormalizer.hash(wire);
                }
            } catch (Exception e) {
                Log.w("PaymentSnapshotStore", "Unreadable snapshot", e);
            }
        }
        return cachedSnapshot;
    }

    /** Stores a new snapshot; false when it equals the stored one or does not parse. */
    public final synchronized boolean applySnapshot(String wire) {
        // Loads the stored hash first; without it the first call after startup would compare
        // against null and always rewrite an unchanged file.
        current();
        try {
            String hash = TextNormalizer.hash(wire);
            if (hash.equals(snapshotHash)) {
                return false;
            }
            // Parsed before any write: invalid JSON or a missing required field throws here and
            // leaves the file and cache as they were.
            SmsSnapshot snapshot = parse(wire);
            directory.mkdirs();
            // Written beside the file and renamed, so a crash never leaves half a snapshot.
            File tmp = new File(directory, "snapshot.json.tmp");
            Files.write(tmp.toPath(), wire.getBytes(StandardCharsets.UTF_8));
            // File.renameTo reports failure by returning false, so it is turned into an exception
            // to reach the catch and keep the old cache.
            if (!tmp.renameTo(snapshotFile())) {
                throw new java.io.IOException("rename failed");
            }
            cachedSnapshot = snapshot;
            snapshotHash = hash;
            return true;
        } catch (Exception e) {
            Log.w("PaymentSnapshotStore", "Snapshot not applied", e);
            // A failure gives the same false as an unchanged snapshot, so callers cannot tell the
            // two apart.
            return false;
        }
    }

    public static SmsSnapshot parse(String wire) throws Exception {
        JSONObject o = new JSONObject(wire);
        ArrayList categories = new ArrayList();
        JSONArray items = o.optJSONArray("categories");
        for (int i = 0; items != null && i < items.length(); i++) {
            JSONObject c = items.getJSONObject(i);
            // id is required: getString throws on a missing one and fails the whole parse; a
            // missing categories array just yields an empty list.
            categories.add(new Category(c.getString("id"), c.optString("name"), c.optString("type", "expense"),
                    JsonCodec2.optStringOrNull(c, "icon"), JsonCodec2.optStringOrNull(c, "color"),
                    JsonCodec2.optStringOrNull(c, "parentId"), c.optBoolean("catchAll")));
        }
        ArrayList entries = new ArrayList();
        items = o.optJSONArray("entries");
        for (int i = 0; items != null && i < items.length(); i++) {
            JSONObject a = items.getJSONObject(i);
            entries.add(new PaymentEntry(a.getString("id"), a.optString("name"), a.optString("type"),
                    JsonCodec2.optStringOrNull(a, "lastFour"), JsonCodec2.optStringOrNull(a, "bankName"),
                    JsonCodec2.optStringOrNull(a, "appKey"), a.optBoolean("isDefault")));
        }
        ArrayList recent = new ArrayList();
        items = o.optJSONArray("recent");
        for (int i = 0; items != null && i < items.length(); i++) {
            JSONObject r = items.getJSONObject(i);
            // amountMinor and occurredAt are required; createdAt defaults to occurredAt and mine
            // to true, so a record without that flag counts as the user's own.
            recent.add(new RecentRecord(r.getString("id"), r.optString("type", "expense"), r.getLong("amountMinor"),
                    r.optString("currency", "INR"), JsonCodec2.optStringOrNull(r, "accountId"), r.getLong("occurredAt"),
                    r.optLong("createdAt", r.getLong("occurredAt")), r.optBoolean("recurring"), r.optBoolean("mine", true)));
        }
        Map hints = new LinkedHashMap();
        JSONObject h = o.optJSONObject("payeeCategoryHints");
        if (h != null) {
            for (Iterator keys = h.keys(); keys.hasNext(); ) {
                String key = (String) keys.next();
                // A value that is not an array gets an empty list, since optJSONArray returns null
                // and strings() treats null as empty.
                hints.put(key, strings(h.optJSONArray(key)));
            }
        }
        String locale = JsonCodec2.optStringOrNull(o, "locale");
        // Only categoriesEnabled defaults to true among the flags; ignoredPayees becomes a
        // LinkedHashSet, so duplicates collapse and order stays.
        return new SmsSnapshot(o.optBoolean("ready"), o.optBoolean("hasBook"), o.optBoolean("settled"),
                o.optString("currency", "INR"), JsonCodec2.optStringOrNull(o, "cashAccount"),
                o.optBoolean("categoriesEnabled", true), categories, entries, strings(o.optJSONArray("expenseDefaults")),
                strings(o.optJSONArray("incomeDefaults")), new LinkedHashSet(strings(o.optJSONArray("ignoredPayees"))),
                stringMap(o.optJSONObject("payeeRules")), hints, recent, JsonCodec2.optStringOrNull(o, "appHint"),
                stringMap(o.optJSONObject("learnedApps")), stringMap(o.optJSONObject("lastUsedApps")),
                locale != null ? new FormatContext(Locale.forLanguageTag(locale)) : new FormatContext());
    }

    /**
     * Reads the elements in array order; a null array gives an empty list.
     */
    public static List strings(JSONArray array) throws Exception {
        ArrayList list = new ArrayList();
        for (int i = 0; array != null && i < array.length(); i++) {
            list.add(array.getString(i));
        }
        return list;
    }

    /**
     * Copies each key with its string value in the order keys() yields them; a null object gives
     * an empty map.
     */
    public static Map stringMap(JSONObject object) throws Exception {
        LinkedHashMap map = new LinkedHashMap();
        if (object != null) {
            for (Iterator keys = object.keys(); keys.hasNext(); ) {
                String key = (String) keys.next();
                map.put(key, object.getString(key));
            }
        }
        return map;
    }
}
