/*
 * handleShareIntent filters a SEND intent by MIME type, sweeps old files from cacheDir/shared, and
 * builds one JSON entry. For images it copies the stream from a provider owned by another package
 * once detectImageType and matchesSignature accept its leading bytes; otherwise it uses the
 * trimmed text extra. The time-stamped entry replaces the single "item" string in the
 * "share_intake" preferences, and deleteSharedFile removes any file behind the entry it replaces.
 * takeSharedItem reads and removes that string, discards it once it is past the TTL, and returns a
 * map for image or text entries; it returns null until an intake has stored something.
 */
package unnamed;

import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ProviderInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Parcelable;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collection;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Accepts the images and text shared to the app from another app's share
 * sheet, keeps the newest one in preferences, and hands it over once.
 *
 * <p>Images are copied into {@code cacheDir/shared/} under a random name;
 * text is cut down to a short note.
 */
public final class ShareIntake {
    public static final int INIT_MARKER;

    /**
     * A shared item older than this is dropped. Stale files are swept on
     * every new intake.
     */
    private static final long TTL = 86400000L;

    /** Longest text kept from a shared note. */
    private static final int maxTextLen = 1000;

    /** Largest shared image taken at all. */
    private static final int maxShareBytes = 40 << 20;

    static {
        INIT_MARKER = 0;
        // The MIME types the intake accepts; the set itself is not kept.
        CollectionUtils.setOf(new String[] { "image/jpeg", "image/png", "image/webp", "text/plain" });
    }

    /** Stores the item when {@code intent} is a share; called at startup and on new intents. */
    public static void handleShareIntent(Context context, Intent intent) throws IOException, JSONException {
        // The time is read once, so the file sweep and the "at" stamp use the same instant.
        long now = System.currentTimeMillis();
        // Any action other than SEND, including a null intent, returns before anything is swept or
        // stored.
        if (!ObjectUtils.areEqual(intent != null ? intent.getAction() : null, "android.intent.action.SEND")) {
            return;
        }
        String type = intent.getType();
        if (type == null) {
            return;
        }
        // Locale.ROOT keeps the lowercasing independent of the device locale, so "IMAGE/PNG"
        // passes as image/png; any image subtype passes here because the file's leading bytes
        // decide the real type later.
        String lowerCase = type.toLowerCase(Locale.ROOT);
        if (!lowerCase.startsWith("image/") && !ObjectUtils.areEqual(lowerCase, "text/plain")) {
            return;
        }
        // Sweep shared files older than the TTL before adding to them.
        File[] staleFiles = new File(context.getCacheDir(), "shared").listFiles();
        // listFiles returns null when the directory does not exist yet, for example before the
        // first image copy.
        if (staleFiles != null) {
            for (File file : staleFiles) {
                // With the 86,400,000 ms TTL, a file modified 25 hours ago is deleted and one
                // modified 23 hours ago stays; the sweep also runs for text shares.
                if (now - file.lastModified() > TTL) {
                    file.delete();
                }
            }
        }
        JSONObject entry = null;
        if (lowerCase.startsWith("image/")) {
            Uri streamUri;
            // API 33 added the typed getParcelableExtra; on older versions the untyped result is
            // kept only if it is a Uri.
            if (Build.VERSION.SDK_INT >= 33) {
                streamUri = intent.getParcelableExtra("android.intent.extra.STREAM", Uri.class);
            } else {
                Parcelable parcelableExtra = intent.getParcelableExtra("android.intent.extra.STREAM");
                streamUri = parcelableExtra instanceof Uri ? (Uri) parcelableExtra : null;
            }
            // If the stream extra is missing, the URI of the first ClipData item is used instead.
            if (streamUri == null) {
                ClipData clipData = intent.getClipData();
                if (clipData != null && clipData.getItemCount() > 0) {
                    ClipData.Item itemAt = clipData.getItemAt(0);
                    streamUri = itemAt != null ? itemAt.getUri() : null;
                }
            }
            if (streamUri != null) {
                // Only content from another app's provider is copied.
                boolean isForeign = false;
                // isForeign stays false for non-content schemes, a null authority, or an authority
                // equal to or under our package name, so such images are not copied and the text
                // extra is tried.
                if (ObjectUtils.areEqual(streamUri.getScheme(), "content")) {
                    String authority = streamUri.getAuthority();
                    if (authority != null) {
                        String packageName = context.getPackageName();
                        if (!authority.equals(packageName) && !authority.startsWith(packageName + ".")) {
                            String providerPackage;
                            try {
                                // Resolving the authority also catches our own providers
                                // registered under unrelated authorities; an unknown authority or
                                // a failed lookup leaves providerPackage null, which counts as
                                // foreign.
                                ProviderInfo providerInfo = context.getPackageManager().resolveContentProvider(authority, 0);
                                providerPackage = providerInfo != null ? providerInfo.packageName : null;
                            } catch (Throwable th) {
                                providerPackage = null;
                            }
                            isForeign = !ObjectUtils.areEqual(providerPackage, packageName);
                        }
                    }
                }
                if (isForeign) {
                    File sharedDir = new File(context.getCacheDir(), "shared");
                    // The partly written copy; deleted unless it was renamed into place.
                    File partFile = null;
                    try {
                        InputStream inputStream = context.getContentResolver().openInputStream(streamUri);
                        if (inputStream != null) {
                            JSONObject copied = null;
                            try {
                                // The loop reads until it has 12 bytes, the longest span any check
                                // needs, because one read can return fewer; a shorter stream
                                // leaves headerLength below 12 and matchesSignature rejects checks
                                // that do not fit.
                                byte[] header = new byte[12];
                                int headerLength = 0;
                                while (headerLength < 12) {
                                    int read = inputStream.read(header, headerLength, 12 - headerLength);
                                    if (read < 0) {
                                        break;
                                    }
                                    headerLength += read;
                                }
                                // The declared intent type is ignored from here on: a PNG sent as
                                // image/jpeg is stored as .png with mime image/png, and
                                // unrecognised bytes leave entry null so the text extra is used.
                                Pair detected = detectImageType(headerLength, header);
                                if (detected != null) {
                                    String mime = (String) detected.first;
                                    String extension = (String) detected.second;
                                    sharedDir.mkdirs();
                                    String name = UUID.randomUUID().toString();
                                    // Writing under a .part name and renaming only after a
                                    // complete read means the final name only ever exists for a
                                    // fully copied file.
                                    partFile = new File(sharedDir, name + ".part");
                                    // The header bytes already read count toward the size limit.
                                    long total = headerLength;
                                    boolean complete = false;
                                    FileOutputStream outputStream = new FileOutputStream(partFile);
                                    try {
                                        outputStream.write(header, 0, headerLength);
                                        byte[] buffer = new byte[65536];
                                        while (true) {
                                            int read = inputStream.read(buffer);
                                            if (read < 0) {
                                                complete = true;
                                                break;
                                            }
                                            total += read;
                                            // The limit is 40 << 20 = 41,943,040 bytes; passing it
                                            // leaves complete false, so no rename happens, finally
                                            // deletes the part file and no image entry is made.
                                            if (total > maxShareBytes) {
                                                break;
                                            }
                                            outputStream.write(buffer, 0, read);
                                        }
                                    } catch (Throwable th) {
                                        Closeables.closeFinally(outputStream, th);
                                        throw th;
                                    }
                                    outputStream.close();
                                    if (complete) {
                                        File target = new File(sharedDir, name + "." + extension);
                                        // If the rename fails, partFile stays set, finally deletes
                                        // it, and entry stays null.
                                        if (partFile.renameTo(target)) {
                                            partFile = null;
                                            copied = new JSONObject().put("kind", "image").put("path", target.getAbsolutePath()).put("mime", mime);
                                        }
                                    }
                                }
                            } catch (Throwable th) {
                                Closeables.closeFinally(inputStream, th);
                                throw th;
                            }
                            inputStream.close();
                            entry = copied;
                        }
                    } catch (Throwable th) {
                        // Read, write and open failures are logged and swallowed here, so a broken
                        // image share still falls through to the text extra.
                        Log.w("ShareIntake", "Couldn't copy the shared picture", th);
                    } finally {
                        if (partFile != null) {
                            partFile.delete();
                        }
                    }
                }
            }
        }
        // Reached for text/plain shares and for any image share that produced no copy.
        if (entry == null) {
            CharSequence textExtra = intent.getCharSequenceExtra("android.intent.extra.TEXT");
            String text = textExtra != null ? StringUtils.trim(textExtra.toString()).toString() : null;
            if (text == null) {
                text = "";
            }
            if (text.length() == 0) {
                text = null;
            } else if (text.length() > maxTextLen) {
                // Text over 1000 chars is cut to 1000, or to 999 when index 999 is a high
                // surrogate so a surrogate pair is not split, then trimmed again in case the cut
                // ends in whitespace.
                text = StringUtils.trim(text.substring(0, (Character.isHighSurrogate(text.charAt(maxTextLen - 1)) ? maxTextLen - 1 : maxTextLen))).toString();
            }
            // Empty or whitespace-only text returns here, leaving the previously stored item and
            // its file in place.
            if (text == null) {
                return;
            }
            entry = new JSONObject().put("kind", "text").put("text", text);
        }
        // takeSharedItem compares this stamp against the TTL.
        entry.put("at", now);
        SharedPreferences sharedPreferences = context.getApplicationContext().getSharedPreferences("share_intake", Context.MODE_PRIVATE);
        // One slot: a newer share replaces an older unclaimed one, and any
        // file the replaced one held is deleted with it.
        deleteSharedFile(context, sharedPreferences.getString("item", null));
        // commit writes synchronously, so the new item is stored when the method returns.
        sharedPreferences.edit().putString("item", entry.toString()).commit();
    }

    /**
     * Deletes the copied file behind {@code item} - but only when it lives
     * in our own {@code cacheDir/shared/}, so that whatever {@code path} the
     * stored JSON claims can never reach outside it.
     */
    public static void deleteSharedFile(Context context, String item) throws IOException {
        String path;
        if (item != null) {
            try {
                // A missing path yields the empty default and malformed JSON yields null; both
                // skip deletion.
                path = new JSONObject(item).optString("path", "");
            } catch (Throwable th) {
                path = null;
            }
        } else {
            path = null;
        }
        if (path != null && path.length() != 0) {
            File file = new File(path);
            File parentFile = file.getParentFile();
            // getCanonicalPath resolves ".." and symbolic links, so a path such as
            // cacheDir/shared/../x has parent cacheDir and is not deleted; only files directly
            // inside shared qualify, and an IOException from canonicalising propagates.
            String parentPath = parentFile != null ? parentFile.getCanonicalPath() : null;
            if (ObjectUtils.areEqual(parentPath, new File(context.getCacheDir(), "shared").getCanonicalPath())) {
                file.delete();
            }
        }
    }

    /** The MIME type and file extension for a recognised image, by its magic bytes. */
    public static Pair detectImageType(int size, byte[] header) {
        // Checks run JPEG, PNG, WebP in that order and the first match wins; WebP needs one
        // four-byte match at offset 0 and another at offset 8, so it needs the full 12-byte
        // header.
        if (matchesSignature(size, header, 0, 255, 216, 255)) {
            return new Pair("image/jpeg", "jpg");
        }
        if (matchesSignature(size, header, 0, 137, 80, 78, 71, 13, 10, 26, 10)) {
            return new Pair("image/png", "png");
        }
        if (matchesSignature(size, header, 0, 82, 73, 70, 70) && matchesSignature(size, header, 8, 87, 69, 66, 80)) {
            return new Pair("image/webp", "webp");
        }
        return null;
    }

    /** Whether the first {@code size} bytes of {@code header} hold {@code expected} at {@code offset}. */
    public static final boolean matchesSignature(int size, byte[] header, int offset, int... expected) {
        // This guard keeps indexing inside the bytes actually read: a 3-byte header can pass the
        // JPEG check but fails PNG, which needs 8.
        if (size < offset + expected.length) {
            return false;
        }
        IntRange range = new IntRange(0, expected.length - 1, 1);
        if ((range instanceof Collection) && ((Collection) range).isEmpty()) {
            return true;
        }
        Iterator iterator = range.iterator();
        while (true) {
            IntIterator it = (IntIterator) iterator;
            if (!it.hasMore) {
                return true;
            }
            int index = it.nextInt();
            // Expected values are written as 0 to 255 ints and narrowed to byte because Java bytes
            // are signed: 255 becomes -1, which equals a header byte of 0xFF.
            if (header[offset + index] != ((byte) expected[index])) {
                return false;
            }
        }
    }

    /** The pending item as a map, or null; clears it. */
    public static Map takeSharedItem(Context context) {
        long now = System.currentTimeMillis();
        SharedPreferences sharedPreferences = context.getApplicationContext().getSharedPreferences("share_intake", Context.MODE_PRIVATE);
        String item = sharedPreferences.getString("item", null);
        if (item != null) {
            // The item is removed before it is parsed, so an expired, malformed or missing-file
            // item is not returned later either, and each stored item is handed out at most once.
            sharedPreferences.edit().remove("item").commit();
            try {
                JSONObject jSONObject = new JSONObject(item);
                // An entry without "at" defaults to 0 and so counts as expired; its file is
                // deleted with it.
                if (now - jSONObject.optLong("at", 0L) > TTL) {
                    deleteSharedFile(context, item);
                    return null;
                }
                String kind = jSONObject.optString("kind");
                // Re-check the image file is still where it was put.
                if (ObjectUtils.areEqual(kind, "image")) {
                    String path = jSONObject.getString("path");
                    // If the copied file has since been swept or removed, this falls through to
                    // the final null.
                    if (new File(path).isFile()) {
                        return MapUtils.mapOf(new Pair[] { new Pair("kind", "image"), new Pair("path", path), new Pair("mime", jSONObject.getString("mime")) });
                    }
                } else if (ObjectUtils.areEqual(kind, "text")) {
                    return MapUtils.mapOf(new Pair[] { new Pair("kind", "text"), new Pair("text", jSONObject.getString("text")) });
                }
            } catch (Throwable th) {
                Log.w("ShareIntake", "Unreadable shared item", th);
                return null;
            }
        }
        return null;
    }
}
