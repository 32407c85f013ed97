/*
 * Converts values to and from stored or transported forms: int codes for network types, work
 * states, backoff and quota policies; byte blobs for content-URI triggers and network request
 * capabilities; a canonical CBOR reader; two UTF-8 codecs; and the parsing of a string-keyed map
 * into WidgetContent. It also holds index checks, a long binary search, system property reading,
 * text-fitting helpers driven by a TextMeasurer, and Android resource helpers. Writers and readers
 * come in pairs that must agree on format: serializeTriggers with deserializeUriSet,
 * serializeNetworkRequest with deserializeConstraints, and each to-int method with its inverse.
 * The only instance state is kind, which picks between the two UTF-8 implementations; every other
 * method is static and no static state is kept. parseWidgetData works out the masked and locked
 * flags first, and they then shape nearly every later field.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.net.NetworkRequest;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.TreeMap;

import org.xmlpull.v1.XmlPullParser;

public final class CodecUtils {

    /**
     * Picks the UTF-8 implementation used by decodeUtf8 and encodeUtf8: 0 selects the hand-written
     * byte loops, and every other value selects the charset and MemoryUtil paths. It is fixed at
     * construction, so one instance always uses one path.
     */
    public final int kind;

    public CodecUtils(int kind) {
        this.kind = kind;
    }

    /**
     * Switches on the ordinal, so reordering NetworkRequirement's constants changes the stored ints. Codes must
     * stay in step with toNetworkType. 5 is produced only on SDK 30 and up; anything else
     * unmatched goes to Check.fail and maps to 0.
     */
    public static final int networkTypeToInt(NetworkRequirement networkType) {
        switch (networkType.ordinal()) {
            case 0:
                return 0;
            case 1:
                return 1;
            case 2:
                return 2;
            case 3:
                return 3;
            case 4:
                return 4;
            default:
                if (Build.VERSION.SDK_INT >= 30 && networkType == NetworkRequirement.TEMPORARILY_UNMETERED) {
                    return 5;
                }
                Check.fail(HashMath.concat("Could not convert ", networkType, " to int"));
                return 0;
        }
    }

    /**
     * When theme is null, attributes are read from resources with no style applied. Otherwise they
     * come from the theme with 0 for both the default style attribute and the default style
     * resource, so only the theme and the AttributeSet contribute values.
     */
    public static TypedArray obtainAttributes(Resources resources, Resources.Theme theme, AttributeSet attributeSet, int[] attrs) {
        return theme == null ? resources.obtainAttributes(attributeSet, attrs) : theme.obtainStyledAttributes(attributeSet, attrs, 0, 0);
    }

    /**
     * Writes the set in the layout deserializeUriSet reads back: an int count, then for each
     * trigger the UTF string of trigger.a followed by the boolean trigger.b, in the set's
     * iteration order. An empty set becomes a zero-length array with no stream header, which
     * deserializeUriSet turns back into an empty set without opening a stream.
     */
    public static final byte[] serializeTriggers(Set set) {
        try {
            if (set.isEmpty()) {
                return new byte[0];
            }
            ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
            try {
                ObjectOutputStream objectStream = new ObjectOutputStream(byteStream);
                try {
                    objectStream.writeInt(set.size());
                    for (ContentUriTrigger trigger : (Set<ContentUriTrigger>) set) {
                        objectStream.writeUTF(trigger.a.toString());
                        objectStream.writeBoolean(trigger.b);
                    }
                } catch (Throwable e) {
                    // On failure the object stream and the error are handed to
                    // Closeables.closeFinally before the error is rethrown, and the outer catch
                    // does the same for the byte stream, so each stream is handed over once on any
                    // failure path.
                    Closeables.closeFinally(objectStream, e);
                    throw e;
                }
                // Closing flushes the object stream's buffered block data into byteStream; reading
                // byteStream before this could miss the last writes.
                objectStream.close();
            } catch (Throwable e) {
                Closeables.closeFinally(byteStream, e);
                throw e;
            }
            // Closing a ByteArrayOutputStream has no effect on its contents, so toByteArray
            // afterwards still returns everything written.
            byteStream.close();
            return byteStream.toByteArray();
        } catch (Throwable e) {
            // sneakyThrow rethrows the caught Throwable unchanged, so callers see the original
            // IOException or error even though none is declared.
            throw sneakyThrow(e);
        }
    }

    /**
     * Also based on the ordinal, and the inverse of toWorkState. WorkState has no BLOCKED (code 4), so CANCELLED,
     * ordinal 4, is stored as 5. Unmatched ordinals call Check.noWhenBranchMatched and give 0.
     */
    public static final int stateToInt(WorkState state) {
        switch (state.ordinal()) {
            case 0:
                return 0;
            case 1:
                return 1;
            case 2:
                return 2;
            case 3:
                return 3;
            case 4:
                return 5;
            case 5:
                return 5;
            default:
                Check.noWhenBranchMatched();
                return 0;
        }
    }

    /**
     * Reads a system property as a base-10 long and enforces minValue..maxValue inclusively. An
     * absent property, or a SecurityException from the lookup, returns defaultValue, which is not
     * range-checked. A value that does not parse, or parses outside the range, throws
     * IllegalStateException naming the property. For example, with range 1..10, "5" gives 5, "0"
     * throws the range message and "abc" throws the unrecognized-value message.
     */
    public static final long readLongProperty(long defaultValue, long minValue, long maxValue, String name) {
        int i = SystemProps.AVAILABLE_PROCESSORS;
        try {
            String property = System.getProperty(name);
            if (property != null) {
                Long parsed = StringUtils.toLongOrNull(property, 10);
                if (parsed == null) {
                    throw new IllegalStateException(("System property '" + name + "' has unrecognized value '" + property + '\'').toString());
                }
                long longValue = parsed.longValue();
                if (minValue <= longValue && longValue <= maxValue) {
                    return longValue;
                }
                throw new IllegalStateException(("System property '" + name + "' should be in range " + minValue + ".." + maxValue + ", but is '" + longValue + '\'').toString());
            }
        } catch (SecurityException ignored) {
        }
        return defaultValue;
    }

    /**
     * Reads an int property with a lower bound of 1. Bit 8 of mask lifts the upper bound from
     * 2097150 to Integer.MAX_VALUE, and no other mask bit is looked at. For example mask 8 accepts
     * 3000000, while mask 0 throws for it. The cast back to int cannot lose data, since both
     * bounds and the int default fit in an int.
     */
    public static int readIntProperty$default(String name, int defaultValue, int mask) {
        return (int) readLongProperty(defaultValue, 1L, (mask & 8) != 0 ? Integer.MAX_VALUE : 2097150, name);
    }

    /**
     * Empty bytes or an SDK below 28 give NetworkRequestSpec(null), matching what serializeNetworkRequest writes
     * in those cases. NetworkRequests.create takes capabilities first, then transports, the reverse of the stored
     * order.
     */
    public static final NetworkRequestSpec deserializeConstraints(byte[] bytes) throws IOException {
        if (Build.VERSION.SDK_INT >= 28 && bytes.length != 0) {
            ByteArrayInputStream byteStream = new ByteArrayInputStream(bytes);
            NetworkRequestSpec request;
            try {
                ObjectInputStream objectStream = new ObjectInputStream(byteStream);
                try {
                    // The layout must match serializeNetworkRequest: the transport count and
                    // values come first, then the capability count and values. Reading them in the
                    // other order would swap the two arrays.
                    int transportCount = objectStream.readInt();
                    int[] transports = new int[transportCount];
                    for (int i = 0; i < transportCount; i++) {
                        transports[i] = objectStream.readInt();
                    }
                    int capabilityCount = objectStream.readInt();
                    int[] capabilities = new int[capabilityCount];
                    for (int i = 0; i < capabilityCount; i++) {
                        capabilities[i] = objectStream.readInt();
                    }
                    request = NetworkRequests.create(capabilities, transports);
                } catch (Throwable e) {
                    Closeables.closeFinally(objectStream, e);
                    throw e;
                }
                objectStream.close();
            } catch (Throwable e) {
                Closeables.closeFinally(byteStream, e);
                throw e;
            }
            byteStream.close();
            // request is assigned only when the inner block completes, so reaching this return
            // means both arrays were fully read.
            return request;
        }
        return new NetworkRequestSpec(null);
    }

    /**
     * Uses only the first record, split into 7 fields. Returns null when there is no record, when
     * field 0 matches no BudgetStatus name per StringUtils.equals, or when field 3 is not an integer. When masked,
     * the amount becomes bullets and detail, subtitle and caption become empty; the label is kept.
     */
    public static TodayEntry parseTodayEntry(String str, boolean masked) {
        Iterable record = (List) CollectionUtils.firstOrNull(RecordParser.parse(str, 7));
        if (record == null) {
            return null;
        }
        // Every field is trimmed before use, so fields holding only whitespace count as empty in
        // the checks below.
        ArrayList fields = new ArrayList<>(CollectionUtils.sizeOrDefault(record));
        for (String field : (Iterable<String>) record) {
            fields.add(StringUtils.trim(field).toString());
        }
        Object[] entries = BudgetStatus.values();
        // Walks the BudgetStatus constants in values() order and stops at the first one
        // StringUtils.equals accepts against field 0. When the iterator runs out, next is set to
        // null, and that rejects the entry.
        IndexedIterator iterator = new IndexedIterator(1, entries);
        Object next;
        do {
            if (!iterator.hasNext()) {
                next = null;
                break;
            }
            next = iterator.next();
        } while (!StringUtils.equals(((BudgetStatus) next).name(), (String) fields.get(0), true));
        BudgetStatus todayKind = (BudgetStatus) next;
        if (todayKind == null) {
            return null;
        }
        Integer progressValue = StringUtils.toIntOrNull((String) fields.get(3));
        if (progressValue == null) {
            return null;
        }
        // Progress is clamped to 0..1000, so a field 3 of "1500" gives 1000 and "-20" gives 0.
        // Only an unparsable value rejects the entry.
        int progress = Ranges.coerceIn(progressValue, 0, 1000);
        String amount;
        if (masked) {
            amount = "••••";
        } else {
            CharSequence sequence = (CharSequence) fields.get(1);
            amount = (String) (sequence.length() == 0 ? "—" : sequence);
        }
        String detail = masked ? "" : (String) fields.get(2);
        String label = (String) fields.get(4);
        String subtitle = masked ? "" : (String) fields.get(5);
        String caption = !masked ? (String) fields.get(6) : "";
        // Field 7 is optional. getOrNull gives null when the record has no such field, and a
        // missing, unparsable, zero or negative count all become null instead of rejecting the
        // entry.
        String countText = (String) CollectionUtils.getOrNull(7, fields);
        Integer count;
        if (countText == null || (count = StringUtils.toIntOrNull(countText)) == null || count.intValue() <= 0) {
            count = null;
        }
        return new TodayEntry(todayKind, amount, detail, progress, label, subtitle, caption, count);
    }

    /**
     * The valid range is 0 <= index < size. A negative index is reported first. A negative size
     * goes to Check.fail instead of producing the size message.
     */
    public static void checkElementIndex(int index, int size) {
        if (index >= 0 && index < size) {
            return;
        }
        String message;
        if (index >= 0) {
            if (size < 0) {
                Check.fail(HashMath.concat("negative size: ", size));
                return;
            }
            // For index 7 and size 5 the message reads "index (7) must be less than size (5)".
            message = TemplateStrings.lenientFormat("%s (%s) must be less than size (%s)", new Object[]{"index", Integer.valueOf(index), Integer.valueOf(size)});
        } else {
            message = TemplateStrings.lenientFormat("%s (%s) must not be negative", new Object[]{"index", Integer.valueOf(index)});
        }
        throw new IndexOutOfBoundsException(message);
    }

    /**
     * Reads one CBOR data item, recursing for array elements and map entries. IOException and
     * runtime failures inside are rethrown wrapped in CborParseException.
     */
    public static final CborValue parseCbor(CborReader decoder) throws CborParseException {
        CborHeader header;
        try {
            header = decoder.peek();
        } catch (IOException e) {
            throw new CborParseException(e);
        }
        // A null header means there is no item left to read, which is reported as an empty input
        // stream.
        if (header == null) {
            throw new CborParseException("Parser being asked to parse an empty input stream");
        }
        try {
            // majorType holds the header byte with only its top three bits kept, read as a signed
            // byte. So CBOR major types 4 to 7 (array, map, tag, simple) appear as -128, -96, -64
            // and -32, and types 0 to 3 (unsigned, negative, bytes, text) appear as 0, 32, 64 and
            // 96.
            byte additionalInfo = header.additionalInfo;
            byte majorType = header.majorType;
            if (majorType == -128) {
                long length = decoder.readArrayLength();
                // Arrays and maps over 1000 entries are refused before anything is allocated,
                // which caps both the items array and the number of recursive calls per level. The
                // declared length is then checked for shortest-form encoding.
                if (length > 1000L) {
                    throw new CborParseException("Parser being asked to read a large CBOR array");
                }
                checkCanonicalLength(additionalInfo, length);
                CborValue[] items = new CborValue[(int) length];
                for (int i = 0; i < length; i++) {
                    items[i] = parseCbor(decoder);
                }
                ImmutableList list = ImmutableLists.o(items);
                return new CborArray(list);
            }
            if (majorType == -96) {
                long size = decoder.readMapSize();
                if (size > 1000L) {
                    throw new CborParseException("Parser being asked to read a large CBOR map");
                }
                checkCanonicalLength(additionalInfo, size);
                int count = (int) size;
                // Entries are first collected in wire order so each key can be compared with the
                // one before it.
                n22[] entries = new n22[count];
                CborValue previousKey = null;
                int entryIndex = 0;
                while (entryIndex < size) {
                    CborValue key = parseCbor(decoder);
                    // Canonical maps need keys in strictly ascending CborValue.compareTo order. An equal
                    // key counts as out of order, so duplicates already fail here.
                    if (previousKey != null && key.compareTo(previousKey) <= 0) {
                        throw new CborCanonicalException("Keys in CBOR Map not in strictly ascending natural order:\nPrevious key: " + previousKey.toString()
                                + "\nCurrent key: " + key.toString());
                    }
                    CborValue value = parseCbor(decoder);
                    entries[entryIndex] = new n22(3, key, value);
                    entryIndex++;
                    previousKey = key;
                }
                // The TreeMap orders keys by CborValue.compareTo, the same order the keys were
                // just checked against on the wire.
                TreeMap map = new TreeMap<>();
                for (int i = 0; i < count; i++) {
                    n22 entry = entries[i];
                    CborValue entryKey = (CborValue) entry.l;
                    // The ordering check above already rules out duplicates. This re-check raises
                    // CborCanonicalException if one ever reaches the map.
                    if (map.containsKey(entryKey)) {
                        throw new CborCanonicalException("Attempted to add duplicate key to canonical CBOR Map.");
                    }
                    map.put((CborValue) entry.l, (CborValue) entry.m);
                }
                ImmutableSortedMap sortedMap = ImmutableSortedMap.c(map);
                return new CborMap(sortedMap);
            }
            if (majorType == -64) {
                throw new CborParseException("Tags are currently unsupported");
            }
            if (majorType == -32) {
                // Every major type 7 item goes to readBoolean. No float, null or undefined value
                // is built here.
                boolean value = decoder.readBoolean();
                return new CborBoolean(value);
            }
            if (majorType == 0 || majorType == 32) {
                long value = decoder.readInteger();
                // Major type 1 stores a negative n as -1 - n, and ~value recovers that stored
                // argument: -5 gives 4, which is then checked for shortest-form length. Positive
                // values are checked as they are.
                checkCanonicalLength(additionalInfo, value > 0L ? value : ~value);
                return new CborInteger(value);
            }
            if (majorType == 64) {
                decoder.expectMajorType((byte) 64);
                byte[] bytes = decoder.readStringBytes();
                int length = bytes.length;
                checkCanonicalLength(additionalInfo, length);
                ByteString data = ByteString.copyFrom(length, bytes);
                return new CborByteString(data);
            }
            if (majorType == 96) {
                decoder.expectMajorType((byte) 96);
                byte[] bytes = decoder.readStringBytes();
                // The String constructor substitutes the replacement character for malformed UTF-8
                // instead of throwing. The canonical length check uses the raw byte count, not the
                // character count.
                Charset charset = StandardCharsets.UTF_8;
                String text = new String(bytes, charset);
                checkCanonicalLength(additionalInfo, bytes.length);
                return new CborText(text);
            }
            // The major type sits in the top three bits of the header byte
            throw new CborParseException("Unidentifiable major type: " + (majorType >> 5 & 7));
        } catch (IOException | RuntimeException e) {
            // IOException from the reader and any RuntimeException raised while decoding both
            // become CborParseException, so callers handle a single type for nested items as well.
            throw new CborParseException(e);
        }
    }

    /**
     * Enforces CBOR's shortest-form rule for lengths and integer arguments. Additional info 24,
     * 25, 26 and 27 mean the argument follows in 1, 2, 4 or 8 bytes, and each is accepted only
     * when the value would not fit the next smaller form. For example, additional info 25 with
     * value 200 goes to CborErrors.d, because 200 fits in one byte, while 300 passes. Additional
     * info below 24, or any other value, is not checked.
     */
    public static final void checkCanonicalLength(byte additionalInfo, long value) throws CborCanonicalException {
        switch (additionalInfo) {
            case 24:
                if (value >= 24L) {
                    break;
                }
                CborErrors.d(value, " after add info could have been represented in 0 additional bytes, but used 1");
                return;
            case 25:
                if (value >= 256L) {
                    break;
                }
                CborErrors.d(value, " after add info could have been represented in 0-1 additional bytes, but used 2");
                return;
            case 26:
                if (value >= 65536L) {
                    break;
                }
                CborErrors.d(value, " after add info could have been represented in 0-2 additional bytes, but used 4");
                return;
            case 27:
                if (value >= 4294967296L) {
                    break;
                }
                CborErrors.d(value, " after add info could have been represented in 0-4 additional bytes, but used 8");
                return;
            default:
                break;
        }
    }

    /**
     * Accepts 0 <= start <= end <= size, so end may equal size and an empty range with start ==
     * end is allowed. The start index is reported first and the end index second; the order
     * message is used only when both lie within 0..size. For start 3, end 1 and size 5 the message
     * is "end index (1) must not be less than start index (3)".
     */
    public static void checkPositionIndexes(int start, int end, int size) {
        String message;
        if (start < 0 || end < start || end > size) {
            if (start < 0 || start > size) {
                message = badPositionIndex("start index", start, size);
            } else if (end < 0 || end > size) {
                message = badPositionIndex("end index", end, size);
            } else {
                message = TemplateStrings.lenientFormat("end index (%s) must not be less than start index (%s)", new Object[]{Integer.valueOf(end), Integer.valueOf(start)});
            }
            throw new IndexOutOfBoundsException(message);
        }
    }

    /**
     * Builds the message for one position already known to be out of range. A negative index gets
     * the negative message; any other index is described as greater than size. A negative size
     * goes to Check.fail, and the method then returns null.
     */
    public static String badPositionIndex(String desc, int index, int size) {
        if (index < 0) {
            return TemplateStrings.lenientFormat("%s (%s) must not be negative", new Object[]{desc, Integer.valueOf(index)});
        }
        if (size < 0) {
            Check.fail(HashMath.concat("negative size: ", size));
            return null;
        }
        return TemplateStrings.lenientFormat("%s (%s) must not be greater than size (%s)", new Object[]{desc, Integer.valueOf(index), Integer.valueOf(size)});
    }

    /**
     * Returns text unchanged when it already fits within 96% of width. Otherwise every space is
     * tried as the break, with each half trimmed at the break, and pieces that come out empty are
     * skipped. Among splits whose wider half fits, the one whose wider half is narrowest wins; on
     * equal widths the earlier split is kept, because the comparison is strict. If no split fits,
     * the original single line is returned even though it overflows.
     */
    public static String splitIntoTwoLines(String text, float width, float size, TextMeasurer measurer) {
        float maxWidth = width * 0.96F;
        if (!(measurer.textWidth(size, text) <= maxWidth)) {
            int length = text.length();
            String best = null;
            float bestWidth = Float.MAX_VALUE;
            for (int i = 0; i < length; i++) {
                if (text.charAt(i) == ' ') {
                    String first = text.substring(0, i).stripTrailing();
                    String second = text.substring(i + 1).stripLeading();
                    if (first.length() != 0 && second.length() != 0) {
                        float widest = Math.max(measurer.textWidth(size, first), measurer.textWidth(size, second));
                        if (widest <= maxWidth && widest < bestWidth) {
                            best = first + "\n" + second;
                            bestWidth = widest;
                        }
                    }
                }
            }
            if (best != null) {
                return best;
            }
        }
        return text;
    }

    /**
     * Searches an ascending array. It returns the index of a match, or -(insertionPoint + 1) when
     * the key is absent, as Arrays.binarySearch does. For {1, 3, 5} and key 4: mid 1 holds 3, so
     * low becomes 2; mid 2 holds 5, so high becomes 1; the result is -(2 + 1) = -3. With duplicate
     * keys any matching index may be returned, and an empty array gives -1.
     */
    public static final int binarySearchLong(long[] array, long key) {
        int high = array.length - 1;
        int low = 0;
        while (low <= high) {
            // The unsigned shift halves the sum correctly even when low + high overflows int.
            int mid = (low + high) >>> 1;
            long value = array[mid];
            if (key > value) {
                low = mid + 1;
            } else {
                if (key >= value) {
                    return mid;
                }
                high = mid - 1;
            }
        }
        return -(low + 1);
    }

    /**
     * Reads the layout serializeTriggers writes: a count, then a UTF URI string and a boolean per
     * trigger. Each ContentUriTrigger is rebuilt with the boolean as the first constructor
     * argument. An IOException while reading is printed and swallowed, so the result holds the
     * triggers read before the failure. The LinkedHashSet keeps stored order and keeps only one of
     * any triggers that compare equal.
     */
    public static final LinkedHashSet deserializeUriSet(byte[] bytes) throws IOException {
        LinkedHashSet set = new LinkedHashSet<>();
        if (bytes.length == 0) {
            return set;
        }
        ByteArrayInputStream byteStream = new ByteArrayInputStream(bytes);
        try {
            try {
                ObjectInputStream objectStream = new ObjectInputStream(byteStream);
                try {
                    int count = objectStream.readInt();
                    for (int i = 0; i < count; i++) {
                        Uri uri = Uri.parse(objectStream.readUTF());
                        boolean triggeredForDescendants = objectStream.readBoolean();
                        set.add(new ContentUriTrigger(triggeredForDescendants, Objects.requireNonNull(uri)));
                    }
                } catch (Throwable e) {
                    Closeables.closeFinally(objectStream, e);
                    throw e;
                }
                objectStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } catch (Throwable e) {
            Closeables.closeFinally(byteStream, e);
            throw e;
        }
        byteStream.close();
        return set;
    }

    /**
     * Returns the smallest of three limits: f2; 75% of f rounded down to a 0.5 step, but at least
     * 10; and f itself rounded down to a 0.5 step. The last limit wins for small f, so the result
     * can fall below 10. For f 20 and f2 18 the limits are 18, 15 and 20, giving 15. For f 12 and
     * f2 30 they are 30, 10 and 12, giving 10. For f 8 the floor of 10 gives way to 8.
     */
    public static float clampFontSize(float f, float f2) {
        return Math.min(Math.min(f2, Math.max(10.0f, ((float) Math.floor((0.75f * f) / 0.5f)) * 0.5f)), ((float) Math.floor(f / 0.5f)) * 0.5f);
    }

    /**
     * Numbers are truncated by intValue. Strings must parse as an integer after StringUtils.trim. Negatives
     * and all other types give null.
     */
    public static Integer toNonNegativeInt(Object obj) {
        Integer value = obj instanceof Number ? Integer.valueOf(((Number) obj).intValue()) : obj instanceof String ? StringUtils.toIntOrNull(StringUtils.trim((String) obj).toString()) : null;
        if (value == null || value.intValue() < 0) {
            return null;
        }
        return value;
    }

    public static final long currentThreadId() {
        return Thread.currentThread().getId();
    }

    /**
     * Tries sizes starting from maxSize rounded down to a 0.5 step and stepping down by 0.5. It
     * returns the first size whose line height fits height, with 0.01 slack, and at which every
     * test string fits within 96% of width. The 0.001 slack keeps minSize itself in range despite
     * float rounding. With an empty list only the height decides. For maxSize 13.3 the sizes tried
     * are 13.0, 12.5, 12.0 and so on, and null comes back when none fits down to minSize.
     */
    public static Float findFittingSize(List testStrings, float width, float height, float maxSize, float minSize, TextMeasurer measurer) {
        float maxWidth = width * 0.96F;
        sizes:
        for (float size = (float) Math.floor(maxSize / 0.5F) * 0.5F; size >= minSize - 0.001F; size -= 0.5F) {
            if (measurer.lineHeight(size) <= 0.01F + height) {
                if (!testStrings.isEmpty()) {
                    Iterator iterator = testStrings.iterator();
                    while (iterator.hasNext()) {
                        if (!(measurer.textWidth(size, (String) iterator.next()) <= maxWidth)) {
                            // One overflowing string moves straight to the next smaller size; the
                            // remaining strings are not measured at this size.
                            continue sizes;
                        }
                    }
                }
                return size;
            }
        }
        return null;
    }

    /**
     * Uses the same descending 0.5-step search as findFittingSize, but the height budget covers
     * maxLines lines, and each test string must wrap into at most maxLines lines by countLines.
     * Width is passed through unreduced, because countLines applies the 96% margin itself. A
     * string with a word wider than the line makes countLines return Integer.MAX_VALUE, so that
     * string fails at that size.
     */
    public static Float findFittingMultilineSize(List testStrings, float width, float height, float maxSize, float minSize, int maxLines, TextMeasurer measurer) {
        sizes:
        for (float size = (float) Math.floor(maxSize / 0.5F) * 0.5F; size >= minSize - 0.001F; size -= 0.5F) {
            if (measurer.lineHeight(size) * maxLines <= 0.01F + height) {
                if (!testStrings.isEmpty()) {
                    Iterator iterator = testStrings.iterator();
                    while (iterator.hasNext()) {
                        if (countLines((String) iterator.next(), width, size, measurer) > maxLines) {
                            continue sizes;
                        }
                    }
                }
                return size;
            }
        }
        return null;
    }

    /**
     * Falls back to minSize when nothing fits, so the returned size may still overflow. Callers
     * lose the null that findFittingSize uses to say nothing fit.
     */
    public static float fittingSizeOrMin(List testStrings, float width, float height, float maxSize, float minSize, TextMeasurer measurer) {
        Float fitting = findFittingSize(testStrings, width, height, maxSize, minSize, measurer);
        if (fitting != null) {
            return fitting;
        }
        return minSize;
    }

    /**
     * Defaults to true. Null, numbers and any string other than "false" in any letter case give
     * true, while a Boolean gives its own value. This is the opposite default to toBooleanOrFalse.
     */
    public static boolean toBooleanOrTrue(Object obj) {
        if (obj instanceof Boolean) {
            return ((Boolean) obj).booleanValue();
        }
        if (!(obj instanceof String)) {
            return true;
        }
        String str = (String) obj;
        return !str.equalsIgnoreCase("false") && (str.equalsIgnoreCase("true") || true);
    }

    /**
     * Builds WidgetContent from a string-keyed map whose values may be strings, booleans or
     * numbers. Values of an unexpected type are treated as absent rather than rejected. Values
     * with several fields go through RecordParser.parse with a fixed field count per key, and
     * their fields are trimmed. Malformed records are dropped one at a time instead of failing the
     * whole widget, and the lists are cut with CollectionUtils.take at 3 hints, 2 asks, 8 usual
     * tiles and 6 accounts.
     */
    public static WidgetContent parseWidgetData(Map map) {
        // locked reads w_locked when that key exists and otherwise falls back to w_masked, so a
        // map with only w_masked true ends up both locked and masked. masked is true whenever
        // locked is. For example, w_locked false with w_masked true gives masked but not locked.
        boolean locked = toBooleanOrFalse(map.containsKey("w_locked") ? map.get("w_locked") : map.get("w_masked"));
        boolean masked;
        if (!locked && !toBooleanOrFalse(map.get("w_masked"))) {
            masked = false;
        } else {
            masked = true;
        }
        String title = getNonBlankString("w_title", map);
        String balanceLabel = getNonBlankString("w_balance_label", map);
        // Amount fields use getStringOrDash, which gives bullets when masked and an em dash when
        // missing. Text fields such as title stay null when missing.
        String balance = getStringOrDash("w_balance", map, masked);
        String periodValue = getNonBlankString("w_period", map);
        String period = periodValue == null ? "" : periodValue;
        String expense = getStringOrDash("w_expense", map, masked);
        String income = getStringOrDash("w_income", map, masked);
        String periodBalance = getStringOrDash("w_period_balance", map, masked);
        String periodKind = getNonBlankString("w_period_kind", map);
        String book = getNonBlankString("w_book", map);
        Object paletteValue = map.get("w_palette");
        String paletteString = paletteValue instanceof String ? (String) paletteValue : null;
        WidgetPalette palette;
        // The palette needs a string of at most 512 characters that splits on ';' into exactly 3
        // parts. Part 0 is looked up in WidgetPalette.COLOR_COUNTS, and parts 1 and 2 must both be
        // accepted by PaletteParser.parseColors with that count. Any failed step leaves palette
        // null rather than partly built.
        if (paletteString != null && paletteString.length() <= 512) {
            List paletteParts = StringUtils.split(StringUtils.trim(paletteString).toString(), new char[]{';'});
            if (paletteParts.size() == 3) {
                Integer colorCount = (Integer) WidgetPalette.COLOR_COUNTS.get(paletteParts.get(0));
                if (colorCount != null) {
                    int count = colorCount;
                    int[] primaryColors = PaletteParser.parseColors((String) paletteParts.get(1), count);
                    int[] secondaryColors;
                    if (primaryColors != null && (secondaryColors = PaletteParser.parseColors((String) paletteParts.get(2), count)) != null) {
                        palette = new WidgetPalette(primaryColors, secondaryColors);
                    } else {
                        palette = null;
                    }
                } else {
                    palette = null;
                }
            } else {
                palette = null;
            }
        } else {
            palette = null;
        }
        // Both switches stay on when their key is absent or holds anything but a false value,
        // through toBooleanOrTrue.
        boolean aiEnabled = toBooleanOrTrue(map.get("w_ai"));
        boolean addEnabled = toBooleanOrTrue(map.get("w_add"));
        String dayValue = getNonBlankString("w_day", map);
        String day;
        if (dayValue == null || (day = StringUtils.trim(dayValue).toString()) == null) {
            day = "";
        }
        String timeZoneValue = getNonBlankString("w_tz", map);
        String timeZone;
        if (timeZoneValue == null || (timeZone = StringUtils.trim(timeZoneValue).toString()) == null) {
            timeZone = "";
        }
        List hints;
        // Hints are hidden entirely when masked. Otherwise each one-field record is trimmed and
        // empty ones are removed before the cap of 3, so empty hints do not use up slots.
        if (masked) {
            hints = EmptyLists.INSTANCE;
        } else {
            Object hintsValue = map.get("w_ai_hints");
            Iterable hintRecords = RecordParser.parse(hintsValue instanceof String ? (String) hintsValue : null, 1);
            ArrayList hintTexts = new ArrayList<>(CollectionUtils.sizeOrDefault(hintRecords));
            for (List record : (Iterable<List>) hintRecords) {
                hintTexts.add(StringUtils.trim((String) record.get(0)).toString());
            }
            ArrayList nonEmptyHints = new ArrayList<>();
            int hintCount = hintTexts.size();
            int i = 0;
            while (i < hintCount) {
                Object hint = hintTexts.get(i);
                i++;
                if (((String) hint).length() > 0) {
                    nonEmptyHints.add(hint);
                }
            }
            hints = CollectionUtils.take(nonEmptyHints, 3);
        }
        Object askValue = map.get("w_ask");
        // Asks are kept even when masked. A two-field record needs a non-empty label and a
        // question of 1 to 200 characters after trimming, and only the first 2 valid asks are
        // kept.
        Iterable askRecords = RecordParser.parse(askValue instanceof String ? (String) askValue : null, 2);
        ArrayList askItems = new ArrayList<>(CollectionUtils.sizeOrDefault(askRecords));
        for (List record : (Iterable<List>) askRecords) {
            askItems.add(new AskChip(StringUtils.trim((String) record.get(0)).toString(), StringUtils.trim((String) record.get(1)).toString()));
        }
        ArrayList validAsks = new ArrayList<>();
        int askCount = askItems.size();
        int askIndex = 0;
        while (askIndex < askCount) {
            Object askEntry = askItems.get(askIndex);
            askIndex++;
            AskChip askItem = (AskChip) askEntry;
            String label = askItem.label;
            String question = askItem.question;
            if (label.length() > 0 && question.length() > 0 && question.length() <= 200) {
                validAsks.add(askEntry);
            }
        }
        List asks = CollectionUtils.take(validAsks, 2);
        String todaySpent;
        if (masked) {
            todaySpent = "••••";
        } else {
            String spentValue = getNonBlankString("w_today_spent", map);
            if (spentValue != null) {
                todaySpent = StringUtils.trim(spentValue).toString();
                if (todaySpent == null) {
                    todaySpent = "";
                }
            } else {
                todaySpent = "";
            }
        }
        // w_today_count may be a number or a numeric string. Negatives and any other value become
        // null through toNonNegativeInt.
        Integer todayCount = toNonNegativeInt(map.get("w_today_count"));
        Object lastValue = map.get("w_last");
        // Only the first six-field record is used. It needs a non-empty title and subtitle, and
        // field 4 must match WidgetContent.TIME_PATTERN. The amount becomes bullets when masked or
        // an em dash when empty, while the other fields are never masked.
        Iterable lastRecord = (List) CollectionUtils.firstOrNull(RecordParser.parse(lastValue instanceof String ? (String) lastValue : null, 6));
        LastEntry lastEntry;
        if (lastRecord != null) {
            ArrayList lastFields = new ArrayList<>(CollectionUtils.sizeOrDefault(lastRecord));
            for (String field : (Iterable<String>) lastRecord) {
                lastFields.add(StringUtils.trim(field).toString());
            }
            if (((CharSequence) lastFields.get(0)).length() != 0 && ((CharSequence) lastFields.get(1)).length() != 0
                    && WidgetContent.TIME_PATTERN.matches((CharSequence) lastFields.get(4))) {
                String lastTitle = (String) lastFields.get(0);
                String lastSubtitle = (String) lastFields.get(1);
                String lastAmount;
                if (masked) {
                    lastAmount = "••••";
                } else {
                    CharSequence sequence = (CharSequence) lastFields.get(2);
                    lastAmount = (String) (sequence.length() == 0 ? "—" : sequence);
                }
                String lastMeta = (String) lastFields.get(3);
                String lastStamp = (String) lastFields.get(4);
                String lastExtra = (String) lastFields.get(5);
                lastEntry = new LastEntry(lastTitle, lastSubtitle, lastAmount, lastMeta, lastStamp, lastExtra);
            } else {
                lastEntry = null;
            }
        } else {
            lastEntry = null;
        }
        Object todayValue = map.get("w_today");
        // Both today entries go through parseTodayEntry, so the same field rules and masking apply
        // to each. A bad record makes only its own entry null.
        TodayEntry today = parseTodayEntry(todayValue instanceof String ? (String) todayValue : null, masked);
        Object todayNextValue = map.get("w_today_next");
        TodayEntry todayNext = parseTodayEntry(todayNextValue instanceof String ? (String) todayNextValue : null, masked);
        Object weekValue = map.get("w_week");
        // The week chart uses the first two-field record: a non-empty label, plus a
        // comma-separated list of exactly 7 integers, each clamped to 0..1000. For example, values
        // 5, 2000 and -1 become 5, 1000 and 0. One unparsable number drops the whole chart through
        // break parseWeek.
        Iterable weekRecord = (List) CollectionUtils.firstOrNull(RecordParser.parse(weekValue instanceof String ? (String) weekValue : null, 2));
        WeekChart week;
        parseWeek:
        {
            if (weekRecord != null) {
                ArrayList weekFields = new ArrayList<>(CollectionUtils.sizeOrDefault(weekRecord));
                for (String field : (Iterable<String>) weekRecord) {
                    weekFields.add(StringUtils.trim(field).toString());
                }
                Iterable dayParts = StringUtils.split((CharSequence) weekFields.get(1), new char[]{','});
                ArrayList dayValues = new ArrayList<>(CollectionUtils.sizeOrDefault(dayParts));
                for (String part : (Iterable<String>) dayParts) {
                    Integer dayAmount = StringUtils.toIntOrNull(StringUtils.trim(part).toString());
                    if (dayAmount == null) {
                        week = null;
                        break parseWeek;
                    }
                    dayValues.add(Integer.valueOf(Ranges.coerceIn(dayAmount.intValue(), 0, 1000)));
                }
                if (((CharSequence) weekFields.get(0)).length() != 0 && dayValues.size() == 7) {
                    week = new WeekChart((String) weekFields.get(0), dayValues);
                    break parseWeek;
                }
            }
            week = null;
        }
        // A missing or negative streak becomes 0 rather than null.
        Integer streakValue = toNonNegativeInt(map.get("w_streak"));
        int streak;
        if (streakValue != null) {
            streak = streakValue;
        } else {
            streak = 0;
        }
        String streakDayValue = getNonBlankString("w_streak_day", map);
        String streakDay;
        if (streakDayValue == null || (streakDay = StringUtils.trim(streakDayValue).toString()) == null) {
            streakDay = "";
        }
        Object usualValue = map.get("w_usual");
        // Usual tiles come from nine-field records. Field 1 is the label, fields 3 and 4 are ids,
        // field 5 is an optional count, field 7 is a color and field 8 is a note. A record that
        // fails any check is skipped, and the remaining records are still read.
        Iterable usualRecords = RecordParser.parse(usualValue instanceof String ? (String) usualValue : null, 9);
        ArrayList usualItems = new ArrayList<>();
        Iterator usualIterator = usualRecords.iterator();
        while (usualIterator.hasNext()) {
            Iterable record = (List) usualIterator.next();
            ArrayList fields = new ArrayList<>(CollectionUtils.sizeOrDefault(record));
            for (String field : (Iterable<String>) record) {
                fields.add(StringUtils.trim(field).toString());
            }
            List checked = CollectionUtils.listOf(new String[]{(String) fields.get(1), (String) fields.get(3), (String) fields.get(4),
                    (String) fields.get(5)});
            String itemLabel = (String) checked.get(0);
            String itemId = (String) checked.get(1);
            String secondaryId = (String) checked.get(2);
            String countText = (String) checked.get(3);
            UsualTile usualItem;
            buildItem:
            {
                if (itemLabel.length() != 0) {
                    Set allowed = IntentRouter.allowedPages;
                    RegexPattern idPattern = IntentRouter.tokenPattern;
                    // The first id must match IntentRouter.tokenPattern. The second id may be
                    // empty, or else must match it too.
                    if (idPattern.matches(itemId) && (secondaryId.length() <= 0 || idPattern.matches(secondaryId))) {
                        Long count;
                        // A non-empty count must match IntentRouter.digitsPattern and parse to a
                        // positive long, or the tile is dropped. An empty count keeps the tile
                        // with a null count.
                        if (countText.length() != 0) {
                            if (!IntentRouter.digitsPattern.matches(countText)) {
                                countText = null;
                            }
                            if (countText == null) {
                                usualItem = null;
                                break buildItem;
                            }
                            long parsedCount = Long.parseLong(countText);
                            count = parsedCount;
                            if (parsedCount <= 0L) {
                                count = null;
                            }
                            if (count == null) {
                                usualItem = null;
                                break buildItem;
                            }
                        } else {
                            count = null;
                        }
                        String itemKey = (String) fields.get(0);
                        String amount;
                        // With no count the amount stays empty, even when masked. Otherwise
                        // masking shows bullets, and an empty field 2 shows an em dash.
                        if (count == null) {
                            amount = "";
                        } else if (masked) {
                            amount = "••••";
                        } else {
                            CharSequence sequence = (CharSequence) fields.get(2);
                            if (sequence.length() == 0) {
                                sequence = "—";
                            }
                            amount = (String) sequence;
                        }
                        List defaults = WidgetContent.WIDGET_KEYS;
                        Integer color = parseColor((String) fields.get(7));
                        // The note is blanked only when locked, not when merely masked.
                        String note = locked ? "" : (String) fields.get(8);
                        usualItem = new UsualTile(itemKey, itemLabel, amount, itemId, secondaryId, count, color, note);
                    } else {
                        usualItem = null;
                    }
                } else {
                    usualItem = null;
                }
            }
            if (usualItem != null) {
                usualItems.add(usualItem);
            }
        }
        if (masked) {
            // Masked items lose their amounts, so identical label/note pairs collapse into one
            HashSet seen = new HashSet<>();
            ArrayList uniqueItems = new ArrayList<>();
            int itemCount = usualItems.size();
            int i = 0;
            while (i < itemCount) {
                Object entry = usualItems.get(i);
                i++;
                UsualTile usualItem = (UsualTile) entry;
                String label = usualItem.label;
                Locale locale = Locale.ROOT;
                // Label and account are lower-cased with Locale.ROOT before comparing, so tiles
                // that differ only in letter case count as duplicates, and the result does not
                // depend on the device locale. The first tile of each pair is kept.
                String labelKey = label.toLowerCase(locale);
                String noteKey = usualItem.account.toLowerCase(locale);
                if (seen.add(new Pair(labelKey, noteKey))) {
                    uniqueItems.add(entry);
                }
            }
            usualItems = uniqueItems;
        }
        // The cap of 8 is applied after duplicates are removed, so removed duplicates leave room
        // for later tiles.
        List usual = CollectionUtils.take(usualItems, 8);
        String usualKindValue = getNonBlankString("w_usual_kind", map);
        String usualKindText;
        if (usualKindValue != null) {
            usualKindText = StringUtils.trim(usualKindValue).toString();
        } else {
            usualKindText = null;
        }
        ListType usualKind;
        // Matching is exact after trimming, so "Habits" or any unknown kind gives a null
        // usualKind.
        if (ObjectUtils.areEqual(usualKindText, "habits")) {
            usualKind = ListType.HABITS;
        } else if (ObjectUtils.areEqual(usualKindText, "categories")) {
            usualKind = ListType.CATEGORIES;
        } else {
            usualKind = null;
        }
        Object accountsValue = map.get("w_accounts");
        // Accounts come from five-field records: an id matching IntentRouter.tokenPattern, a name,
        // a suffix cut with StringUtils.take to its first 4 characters, a color and an amount.
        // When locked, the name may be empty, and name, suffix and color are blanked, which leaves
        // the id and the amount.
        Iterable accountRecords = RecordParser.parse(accountsValue instanceof String ? (String) accountsValue : null, 5);
        ArrayList accountItems = new ArrayList<>();
        Iterator accountIterator = accountRecords.iterator();
        while (accountIterator.hasNext()) {
            Iterable record = (List) accountIterator.next();
            ArrayList fields = new ArrayList<>(CollectionUtils.sizeOrDefault(record));
            for (String field : (Iterable<String>) record) {
                fields.add(StringUtils.trim(field).toString());
            }
            Set allowed = IntentRouter.allowedPages;
            String accountIdValue = (String) fields.get(0);
            AccountItem account;
            if (IntentRouter.tokenPattern.matches(accountIdValue) && (locked || ((CharSequence) fields.get(1)).length() != 0)) {
                String accountId = (String) fields.get(0);
                String accountName = locked ? "" : (String) fields.get(1);
                String accountSuffix = locked ? "" : StringUtils.take((String) fields.get(2), 4);
                Integer accountColor;
                if (locked) {
                    accountColor = null;
                } else {
                    List defaults = WidgetContent.WIDGET_KEYS;
                    accountColor = parseColor((String) fields.get(3));
                }
                String accountAmount;
                if (masked) {
                    accountAmount = "••••";
                } else {
                    CharSequence sequence = (CharSequence) fields.get(4);
                    if (sequence.length() == 0) {
                        sequence = "—";
                    }
                    accountAmount = (String) sequence;
                }
                account = new AccountItem(accountId, accountName, accountSuffix, accountColor, accountAmount);
            } else {
                account = null;
            }
            if (account != null) {
                accountItems.add(account);
            }
        }
        // At most 6 accounts are kept, in record order. w_accounts_count is read separately and is
        // not compared with this list.
        List accounts = CollectionUtils.take(accountItems, 6);
        Integer accountsCount = toNonNegativeInt(map.get("w_accounts_count"));
        String haveValue = getNonBlankString("w_accounts_have", map);
        String have;
        // have and owe become bullets only when a value is present; a missing one stays empty even
        // when masked.
        if (haveValue != null && (have = StringUtils.trim(haveValue).toString()) != null) {
            if (masked) {
                have = "••••";
            }
        } else {
            have = "";
        }
        String oweValue = getNonBlankString("w_accounts_owe", map);
        String owe;
        if (oweValue != null && (owe = StringUtils.trim(oweValue).toString()) != null) {
            if (masked) {
                owe = "••••";
            }
        } else {
            owe = "";
        }
        AccountDue due;
        // A locked widget never gets a due entry, whatever the map holds.
        if (locked) {
            due = null;
        } else {
            Object dueValue = map.get("w_accounts_due");
            Iterable dueRecord = (List) CollectionUtils.firstOrNull(RecordParser.parse(dueValue instanceof String ? (String) dueValue : null, 3));
            if (dueRecord != null) {
                ArrayList dueFields = new ArrayList<>(CollectionUtils.sizeOrDefault(dueRecord));
                for (String field : (Iterable<String>) dueRecord) {
                    dueFields.add(StringUtils.trim(field).toString());
                }
                String dueId = (String) dueFields.get(0);
                String dueText = (String) dueFields.get(1);
                String dueAmount = (String) dueFields.get(2);
                Set allowed = IntentRouter.allowedPages;
                if (IntentRouter.tokenPattern.matches(dueId) && dueText.length() != 0) {
                    // A masked due passes as-is only if its amount is already bullets. Otherwise
                    // the amount must be non-empty and found in the text per StringUtils.contains; the text is
                    // then rewritten through tj1.w with bullets. In all other cases the due is
                    // dropped.
                    if (!masked || ObjectUtils.areEqual(dueAmount, "••••")) {
                        due = new AccountDue(dueId, dueText, dueAmount);
                    } else if (dueAmount.length() != 0 && StringUtils.contains(dueText, dueAmount, false)) {
                        due = new AccountDue(dueId, StringUtils.replace(dueText, dueAmount, "••••"), "••••");
                    } else {
                        due = null;
                    }
                } else {
                    due = null;
                }
            } else {
                due = null;
            }
        }
        // The AI background value may be a number, truncated by intValue, or an integer string,
        // and it is clamped to 0..100, so "150" gives 100. Any other value gives 0.
        Object aiBackgroundValue = map.get("w_ai_bg");
        Integer aiBackground = null;
        if (aiBackgroundValue instanceof Number) {
            aiBackground = ((Number) aiBackgroundValue).intValue();
        } else if (aiBackgroundValue instanceof String) {
            aiBackground = StringUtils.toIntOrNull(StringUtils.trim((String) aiBackgroundValue).toString());
        }
        int aiBackgroundPercent = aiBackground != null ? Ranges.coerceIn(aiBackground.intValue(), 0, 100) : 0;
        return new WidgetContent(title, balanceLabel, balance, period, expense, income, periodBalance, masked, periodKind, book,
                palette, aiEnabled, addEnabled, locked, day, timeZone, hints, asks, todaySpent, todayCount, lastEntry, today,
                todayNext, week, streak, streakDay, usual, usualKind, accounts, accountsCount, have, owe, due, aiBackgroundPercent);
    }

    /**
     * Masking is checked before any lookup, so bullets come back even when the key is absent.
     * Otherwise an absent, non-string or blank value gives an em dash, and a present value is
     * returned untrimmed.
     */
    public static final String getStringOrDash(String key, Map parts, boolean masked) {
        if (masked) {
            return "••••";
        }
        String nonBlankString = getNonBlankString(key, parts);
        return nonBlankString == null ? "—" : nonBlankString;
    }

    /**
     * Returns the value only when it is a String that StringUtils.isBlank rejects. Numbers,
     * booleans and null give null. The string comes back untrimmed, which is why callers trim it
     * themselves.
     */
    public static final String getNonBlankString(String key, Map parts) {
        Object obj = parts.get(key);
        String str = obj instanceof String ? (String) obj : null;
        if (str != null && !StringUtils.isBlank(str)) {
            return str;
        }
        return null;
    }

    /**
     * Writes transports and then capabilities, each as an int count followed by the values, the
     * order deserializeConstraints reads back. Below SDK 28, or with no request, it returns a
     * zero-length array, which decodes to NetworkRequestSpec(null). On SDK 31 and up the two lists
     * come straight from NetworkRequests.transportTypes and NetworkRequests.capabilities. Failures
     * escape unchecked through sneakyThrow.
     */
    public static final byte[] serializeNetworkRequest(NetworkRequestSpec constraints) {
        try {
            int sdk = Build.VERSION.SDK_INT;
            if (sdk < 28) {
                return new byte[0];
            }
            NetworkRequest networkRequest = (NetworkRequest) constraints.networkRequest;
            if (networkRequest == null) {
                return new byte[0];
            }
            ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
            try {
                ObjectOutputStream objectStream = new ObjectOutputStream(byteStream);
                try {
                    int[] transports;
                    // Before SDK 31, the lists are built by probing each value of a fixed table
                    // with NetworkRequests.hasTransport and NetworkRequests.hasCapability. The table order decides the stored order.
                    if (sdk >= 31) {
                        transports = NetworkRequests.transportTypes(networkRequest);
                    } else {
                        int[] knownTransports = {2, 0, 3, 6, 10, 9, 8, 4, 1, 5};
                        ArrayList list = new ArrayList<>();
                        for (int i = 0; i < 10; i++) {
                            int transport = knownTransports[i];
                            if (NetworkRequests.hasTransport(networkRequest, transport)) {
                                list.add(Integer.valueOf(transport));
                            }
                        }
                        transports = CollectionUtils.toIntArray(list);
                    }
                    int[] capabilities;
                    if (Build.VERSION.SDK_INT >= 31) {
                        capabilities = NetworkRequests.capabilities(networkRequest);
                    } else {
                        int[] knownCapabilities = {17, 5, 2, 10, 29, 19, 3, 32, 7, 4, 12, 36, 23, 0, 33, 20, 11, 13, 18, 21, 15, 35,
                                34, 8, 1, 25, 14, 16, 6, 9};
                        ArrayList list = new ArrayList<>();
                        for (int i = 0; i < 30; i++) {
                            int capability = knownCapabilities[i];
                            if (NetworkRequests.hasCapability(networkRequest, capability)) {
                                list.add(Integer.valueOf(capability));
                            }
                        }
                        capabilities = CollectionUtils.toIntArray(list);
                    }
                    objectStream.writeInt(transports.length);
                    for (int transport : transports) {
                        objectStream.writeInt(transport);
                    }
                    objectStream.writeInt(capabilities.length);
                    for (int capability : capabilities) {
                        objectStream.writeInt(capability);
                    }
                } catch (Throwable e) {
                    Closeables.closeFinally(objectStream, e);
                    throw e;
                }
                objectStream.close();
            } catch (Throwable e) {
                Closeables.closeFinally(byteStream, e);
                throw e;
            }
            byteStream.close();
            return byteStream.toByteArray();
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Returns attrRes itself, not the resolved resource id, when the current theme resolves the
     * attribute to a resource. Otherwise it returns defaultRes. An attribute that resolves to an
     * inline value with no resourceId counts as unresolved.
     */
    public static int resolveAttrOrDefault(Context context, int attrRes, int defaultRes) {
        TypedValue typedValue = new TypedValue();
        context.getTheme().resolveAttribute(attrRes, typedValue, true);
        return typedValue.resourceId != 0 ? attrRes : defaultRes;
    }

    /**
     * Literal colors (TypedValue types 28 to 31, the color int range) are returned as a plain
     * color. Other values are inflated through ComplexColor.b, and inflation errors are logged. An absent
     * attribute or a failed inflation yields ComplexColor with color 0.
     */
    public static ComplexColor loadComplexColor(TypedArray typedArray, XmlPullParser xmlPullParser, Resources.Theme theme, String str, int i) {
        // Only an attribute set in the Android namespace on the current tag is loaded; otherwise
        // the TypedArray is not read at all.
        if (xmlPullParser.getAttributeValue("http://schemas.android.com/apk/res/android", str) != null) {
            TypedValue typedValue = new TypedValue();
            typedArray.getValue(i, typedValue);
            int type = typedValue.type;
            if (type >= 28 && type <= 31) {
                return new ComplexColor(null, null, typedValue.data);
            }
            Resources resources = typedArray.getResources();
            int resourceId = typedArray.getResourceId(i, 0);
            try {
                ComplexColor complexColor = ComplexColor.b(resources, resourceId, theme);
                if (complexColor != null) {
                    return complexColor;
                }
            } catch (Exception e) {
                Log.e("ComplexColorCompat", "Failed to inflate ComplexColor.", e);
            }
        }
        return new ComplexColor(null, null, 0);
    }

    /**
     * True when the parser's current tag has the named attribute in the Android namespace,
     * whatever its value.
     */
    public static boolean hasAndroidAttribute(XmlPullParser xmlPullParser, String str) {
        return xmlPullParser.getAttributeValue("http://schemas.android.com/apk/res/android", str) != null;
    }

    /**
     * Accepts '#' followed by exactly 6 or 8 hex digits. A missing '#' (per StringUtils.equals),
     * another length or a non-hex character gives null, and the digit check also rejects signs
     * such as "#-12345". Eight digits are used as written, so "#80FF0000" gives 0x80FF0000, which
     * is negative as an int. Six digits gain full alpha: "#FF8800" gives 0xFFFF8800.
     */
    public static Integer parseColor(String str) {
        if (str.length() > 0) {
            int i = 0;
            if (StringUtils.equals(str.charAt(0), '#', false)) {
                String hex = str.substring(1);
                for (; i < hex.length(); i++) {
                    if (Character.digit(hex.charAt(i), 16) < 0) {
                        return null;
                    }
                }
                Long parsed = StringUtils.toLongOrNull(hex, 16);
                if (parsed != null) {
                    long longValue = parsed;
                    int length = hex.length();
                    if (length != 6) {
                        if (length != 8) {
                            return null;
                        }
                        return (int) longValue;
                    }
                    // Six digits carry no alpha, so the color is made opaque
                    return (int) (longValue | 0xff000000L);
                }
                return null;
            }
        }
        return null;
    }

    /**
     * Maps 0 to EXPONENTIAL and 1 to LINEAR. Any other code goes to Check.fail, and the method
     * then returns null.
     */
    public static final BackoffKind toBackoffPolicy(int i) {
        if (i == 0) {
            return BackoffKind.EXPONENTIAL;
        }
        if (i == 1) {
            return BackoffKind.LINEAR;
        }
        Check.fail(HashMath.formatCount(i, "Could not convert ", " to BackoffPolicy"));
        return null;
    }

    /**
     * Inverse of networkTypeToInt. 5 is accepted only on SDK 30 and up, matching the writer.
     * Unknown codes go to Check.fail and yield null.
     */
    public static final NetworkRequirement toNetworkType(int i) {
        if (i == 0) {
            return NetworkRequirement.NOT_REQUIRED;
        }
        if (i == 1) {
            return NetworkRequirement.CONNECTED;
        }
        if (i == 2) {
            return NetworkRequirement.UNMETERED;
        }
        if (i == 3) {
            return NetworkRequirement.NOT_ROAMING;
        }
        if (i == 4) {
            return NetworkRequirement.METERED;
        }
        if (Build.VERSION.SDK_INT >= 30 && i == 5) {
            return NetworkRequirement.TEMPORARILY_UNMETERED;
        }
        Check.fail(HashMath.formatCount(i, "Could not convert ", " to NetworkType"));
        return null;
    }

    /**
     * Maps 0 and 1 to the two quota policies. Any other code goes to Check.fail, and the method
     * then returns null.
     */
    public static final QuotaPolicy toOutOfQuotaPolicy(int i) {
        if (i == 0) {
            return QuotaPolicy.RUN_AS_NON_EXPEDITED_WORK_REQUEST;
        }
        if (i == 1) {
            return QuotaPolicy.DROP_WORK_REQUEST;
        }
        Check.fail(HashMath.formatCount(i, "Could not convert ", " to OutOfQuotaPolicy"));
        return null;
    }

    /**
     * Inverse of stateToInt. Unknown codes go to Check.fail and yield null.
     */
    public static final WorkState toWorkState(int i) {
        if (i == 0) {
            return WorkState.SCHEDULED;
        }
        if (i == 1) {
            return WorkState.RUNNING;
        }
        if (i == 2) {
            return WorkState.SUCCEEDED;
        }
        if (i == 3) {
            return WorkState.FAILED;
        }
        if (i == 4) {
            return WorkState.SCHEDULED; // WorkState has no BLOCKED: blocked work waits like enqueued work
        }
        if (i == 5) {
            return WorkState.CANCELLED;
        }
        Check.fail(HashMath.formatCount(i, "Could not convert ", " to State"));
        return null;
    }

    /**
     * Only a Boolean true, or a string equal to "true" ignoring case, gives true. Null, numbers
     * and every other string give false.
     */
    public static boolean toBooleanOrFalse(Object obj) {
        if (obj instanceof Boolean) {
            return ((Boolean) obj).booleanValue();
        }
        if (obj instanceof String) {
            return ((String) obj).equalsIgnoreCase("true");
        }
        return false;
    }

    /**
     * Counts lines for greedy word wrapping within 96% of width. Words are split on single spaces
     * with empty pieces dropped, so runs of spaces collapse, and empty or blank text counts as 1
     * line. When adding a word makes the line too wide, that word starts a new line. For width
     * 100, with 40 per word and 85 for two words joined by a space, "A B C" gives "A B" then "C",
     * so 2.
     */
    public static int countLines(String text, float width, float size, TextMeasurer measurer) {
        float maxWidth = width * 0.96F;
        String trimmed = StringUtils.trim(text).toString();
        int lines = 1;
        Iterable words = StringUtils.split(trimmed, new char[]{' '});
        ArrayList nonEmptyWords = new ArrayList<>();
        for (Object word : words) {
            if (((String) word).length() > 0) {
                nonEmptyWords.add(word);
            }
        }
        if (nonEmptyWords.isEmpty()) {
            return 1;
        }
        int wordCount = nonEmptyWords.size();
        String line = "";
        int i = 0;
        while (i < wordCount) {
            String word = (String) nonEmptyWords.get(i);
            i++;
            // A single word wider than the line can never be wrapped, so Integer.MAX_VALUE is
            // returned, which makes any maxLines check fail.
            if (measurer.textWidth(size, word) > maxWidth) {
                return Integer.MAX_VALUE;
            }
            if (line.length() == 0) {
                line = word;
            } else {
                line = line + ' ' + word;
            }
            if (measurer.textWidth(size, line) > maxWidth) {
                lines++;
                line = word;
            }
        }
        return lines;
    }

    /**
     * Kind 0 decodes by hand and reports malformed input through af0. Any other kind decodes
     * through the charset TextEncodings.UTF_8.
     */
    public final String decodeUtf8(byte[] buffer, int index, int size) throws CodecException {
        switch (this.kind) {
            case 0: {
                // A negative index, size or remaining length sets the sign bit of the OR, so one
                // comparison covers all three. For length 10, index 4 and size 8, 10 - 4 - 8 = -2
                // triggers the exception.
                if ((index | size | buffer.length - index - size) < 0) {
                    throw new ArrayIndexOutOfBoundsException(String.format("buffer length=%d, index=%d, size=%d",
                            Integer.valueOf(buffer.length), Integer.valueOf(index), Integer.valueOf(size)));
                }
                int limit = index + size;
                char[] chars = new char[size];
                int count = 0;
                // ASCII fast path: copies bytes while they are non-negative and leaves index at
                // the first byte of a multi-byte sequence.
                while (index < limit) {
                    byte b = buffer[index];
                    if (b < 0) {
                        break;
                    }
                    index++;
                    chars[count] = (char) b;
                    count++;
                }
                while (index < limit) {
                    int next = index + 1;
                    byte b = buffer[index];
                    // Runs of ASCII after a multi-byte character are copied in a tight inner loop.
                    if (b >= 0) {
                        int position = count + 1;
                        chars[count] = (char) b;
                        while (next < limit) {
                            byte ascii = buffer[next];
                            if (ascii < 0) {
                                break;
                            }
                            next++;
                            chars[position] = (char) ascii;
                            position++;
                        }
                        count = position;
                        index = next;
                        continue;
                    }
                    // Lead bytes below -32 (0xE0 unsigned) start two-byte sequences. -62 is 0xC2,
                    // so leads 0xC0 and 0xC1, which could only encode ASCII in overlong form, are
                    // rejected. Continuation bytes found in lead position are also below -62 and
                    // fail here.
                    if (b < -32) {
                        if (next >= limit) {
                            throw CodecException.invalidUtf8();
                        }
                        index += 2;
                        byte second = buffer[next];
                        if (b < -62 || Utf8Checks.isNotTrailingByte(second)) {
                            throw CodecException.invalidUtf8();
                        }
                        // For the bytes C3 A9, (0xC3 & 0x1F) << 6 is 0xC0 and 0xA9 & 0x3F is 0x29,
                        // which gives U+00E9.
                        chars[count] = (char) (second & 0x3f | (b & 0x1f) << 6);
                        count++;
                        continue;
                    }
                    // Leads below -16 (0xF0) start three-byte sequences. After 0xE0 a second byte
                    // below 0xA0 would be overlong, and after 0xED a second byte of 0xA0 or more
                    // would encode a UTF-16 surrogate; both are rejected.
                    if (b < -16) {
                        if (next >= limit - 1) {
                            throw CodecException.invalidUtf8();
                        }
                        int thirdIndex = index + 2;
                        byte second = buffer[next];
                        index += 3;
                        byte third = buffer[thirdIndex];
                        if (Utf8Checks.isNotTrailingByte(second) || b == -32 && second < -96 || b == -19 && second >= -96 || Utf8Checks.isNotTrailingByte(third)) {
                            throw CodecException.invalidUtf8();
                        }
                        chars[count] = (char) ((second & 0x3f) << 6 | (b & 0xf) << 12 | third & 0x3f);
                        count++;
                        continue;
                    }
                    // Four-byte sequences need three bytes after the lead. The arithmetic test on
                    // the lead and second bytes rejects overlong forms, code points above U+10FFFF
                    // and leads above 0xF4.
                    if (next >= limit - 2) {
                        throw CodecException.invalidUtf8();
                    }
                    byte second = buffer[next];
                    int fourthIndex = index + 3;
                    byte third = buffer[index + 2];
                    index += 4;
                    byte fourth = buffer[fourthIndex];
                    int lowIndex = count + 1;
                    if (Utf8Checks.isNotTrailingByte(second) || second + 112 + (b << 28) >> 30 != 0 || Utf8Checks.isNotTrailingByte(third) || Utf8Checks.isNotTrailingByte(fourth)) {
                        throw CodecException.invalidUtf8();
                    }
                    int codePoint = (second & 0x3f) << 12 | (b & 7) << 18 | (third & 0x3f) << 6 | fourth & 0x3f;
                    // The supplementary code point is split into a UTF-16 pair. 55232 is 0xD7C0,
                    // which is 0xD800 minus 0x10000 >> 10, and 56320 is 0xDC00. For U+1F600 this
                    // gives 0x7D + 0xD7C0 = 0xD83D and 0x200 + 0xDC00 = 0xDE00.
                    chars[count] = (char) ((codePoint >>> 10) + 55232);
                    chars[lowIndex] = (char) ((codePoint & 0x3ff) + 56320);
                    count += 2;
                }
                // chars holds one char per input byte, which is always enough, because no UTF-8
                // sequence yields more UTF-16 chars than it has bytes.
                return new String(chars, 0, count);
            }
            default: {
                Charset charset = TextEncodings.UTF_8;
                String str = new String(buffer, index, size, charset);
                // The charset decoder substitutes U+FFFD (65533) for bad input, but the input may
                // also contain U+FFFD legitimately. Re-encoding and comparing with the source
                // bytes tells the two apart, so only malformed input throws.
                if (str.indexOf(65533) >= 0 && !Arrays.equals(str.getBytes(charset), Arrays.copyOfRange(buffer, index, size + index))) {
                    throw CodecException.invalidUtf8();
                }
                return str;
            }
        }
    }

    /**
     * Encodes in as UTF-8 into out starting at offset, writing at most byteCount bytes, and
     * returns the offset just past the last byte written. A surrogate without its partner throws
     * UnpairedSurrogateException. Running out of room throws ArrayIndexOutOfBoundsException naming
     * the character and the position.
     */
    public final int encodeUtf8(String in, byte[] out, int offset, int byteCount) {
        switch (this.kind) {
            case 0: {
                int length = in.length();
                int limit = byteCount + offset;
                int index;
                // ASCII fast path: stops at the first non-ASCII char or when room runs out. If
                // every char was ASCII, the end is simply offset + length.
                for (index = 0; index < length; index++) {
                    int target = index + offset;
                    if (target >= limit) {
                        break;
                    }
                    char c = in.charAt(index);
                    if (c >= '\u0080') {
                        break;
                    }
                    out[target] = (byte) c;
                }
                int position;
                if (index == length) {
                    position = offset + length;
                } else {
                    position = offset + index;
                    for (; index < length; index++) {
                        char c = in.charAt(index);
                        if (c < '\u0080' && position < limit) {
                            out[position] = (byte) c;
                            position++;
                        } else if (c < '\u0800' && position <= limit - 2) {
                            int secondPosition = position + 1;
                            // The byte cast keeps the low eight bits, so OR-ing 0x3C0 puts the
                            // lead byte's 110 prefix (0xC0) above the top 5 bits of c. For U+00E9
                            // this writes 0xC3 and then 0xA9.
                            out[position] = (byte) (c >>> 6 | 0x3c0);
                            position += 2;
                            out[secondPosition] = (byte) (c & 0x3f | 0x80);
                        } else {
                            // Surrogates, and any char that no longer fits in three bytes, take
                            // this branch. A valid high/low pair with four bytes of room becomes
                            // one four-byte sequence and uses up both chars; every other case
                            // throws.
                            if (c >= '\ud800' && '\udfff' >= c || position > limit - 3) {
                                if (position <= limit - 4) {
                                    int lowIndex = index + 1;
                                    if (lowIndex != in.length()) {
                                        char low = in.charAt(lowIndex);
                                        if (Character.isSurrogatePair(c, low)) {
                                            int codePoint = Character.toCodePoint(c, low);
                                            // For U+1F600 the four bytes written are F0 9F 98 80.
                                            out[position] = (byte) (codePoint >>> 18 | 0xf0);
                                            out[position + 1] = (byte) (codePoint >>> 12 & 0x3f | 0x80);
                                            int lastPosition = position + 3;
                                            out[position + 2] = (byte) (codePoint >>> 6 & 0x3f | 0x80);
                                            position += 4;
                                            out[lastPosition] = (byte) (codePoint & 0x3f | 0x80);
                                            index = lowIndex;
                                            continue;
                                        }
                                        index = lowIndex;
                                    }
                                    throw new UnpairedSurrogateException(--index, length);
                                }
                                if ('\ud800' <= c && c <= '\udfff') {
                                    int lowIndex = index + 1;
                                    if (lowIndex == in.length() || !Character.isSurrogatePair(c, in.charAt(lowIndex))) {
                                        throw new UnpairedSurrogateException(index, length);
                                    }
                                }
                                throw new ArrayIndexOutOfBoundsException("Failed writing " + c + " at index " + position);
                            }
                            // 0x1E0 works like 0x3C0 above: its low byte 0xE0 is the three-byte
                            // lead prefix, so U+20AC writes 0xE2 0x82 0xAC.
                            out[position] = (byte) (c >>> 12 | 0x1e0);
                            int lastPosition = position + 2;
                            out[position + 1] = (byte) (c >>> 6 & 0x3f | 0x80);
                            position += 3;
                            out[lastPosition] = (byte) (c & 0x3f | 0x80);
                        }
                    }
                }
                return position;
            }
            default: {
                long position = offset;
                long limit = byteCount + position;
                int length = in.length();
                // This path checks bounds before writing anything: more chars than byteCount, or a
                // byteCount that runs past the end of out from offset, throws at once. Each char
                // needs at least one byte, so the ASCII loop below can run without a room check.
                if (length > byteCount || out.length - byteCount < offset) {
                    throw new ArrayIndexOutOfBoundsException("Failed writing " + in.charAt(--length) + " at index "
                            + (offset + byteCount));
                }
                int index = 0;
                while (index < length) {
                    char c = in.charAt(index);
                    if (c >= '\u0080') {
                        break;
                    }
                    MemoryUtil.putByte(out, position, (byte) c);
                    index++;
                    position += 1L;
                }
                if (index != length) {
                    for (; index < length; index++) {
                        char c = in.charAt(index);
                        if (c < '\u0080' && position < limit) {
                            MemoryUtil.putByte(out, position, (byte) c);
                            position += 1L;
                        } else if (c < '\u0800' && position <= limit - 2L) {
                            long secondPosition = position + 1L;
                            MemoryUtil.putByte(out, position, (byte) (c >>> 6 | 0x3c0));
                            position += 2L;
                            MemoryUtil.putByte(out, secondPosition, (byte) (c & 0x3f | 0x80));
                        } else {
                            if (c >= '\ud800' && '\udfff' >= c || position > limit - 3L) {
                                int start = index;
                                if (position <= limit - 4L) {
                                    index = start + 1;
                                    if (index != length) {
                                        char low = in.charAt(index);
                                        if (Character.isSurrogatePair(c, low)) {
                                            int codePoint = Character.toCodePoint(c, low);
                                            MemoryUtil.putByte(out, position, (byte) (codePoint >>> 18 | 0xf0));
                                            MemoryUtil.putByte(out, position + 1L, (byte) (codePoint >>> 12 & 0x3f | 0x80));
                                            long lastPosition = position + 3L;
                                            MemoryUtil.putByte(out, position + 2L, (byte) (codePoint >>> 6 & 0x3f | 0x80));
                                            position += 4L;
                                            MemoryUtil.putByte(out, lastPosition, (byte) (codePoint & 0x3f | 0x80));
                                            continue;
                                        }
                                    } else {
                                        index = start;
                                    }
                                    throw new UnpairedSurrogateException(--index, length);
                                }
                                if ('\ud800' <= c && c <= '\udfff') {
                                    int lowIndex = start + 1;
                                    if (lowIndex == length || !Character.isSurrogatePair(c, in.charAt(lowIndex))) {
                                        throw new UnpairedSurrogateException(start, length);
                                    }
                                }
                                throw new ArrayIndexOutOfBoundsException("Failed writing " + c + " at index " + position);
                            }
                            MemoryUtil.putByte(out, position, (byte) (c >>> 12 | 0x1e0));
                            long lastPosition = position + 2L;
                            MemoryUtil.putByte(out, position + 1L, (byte) (c >>> 6 & 0x3f | 0x80));
                            position += 3L;
                            MemoryUtil.putByte(out, lastPosition, (byte) (c & 0x3f | 0x80));
                        }
                    }
                }
                // Positions are tracked as long for MemoryUtil.putByte and cast back to an int offset on
                // return.
                return (int) position;
            }
        }
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast is erased at runtime, so the original Throwable is thrown as is. The
        // RuntimeException return type lets callers write throw sneakyThrow(e), which keeps the
        // compiler's reachability checks satisfied.
        throw (T) thrown;
    }
}
