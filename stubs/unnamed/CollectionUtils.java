// Stand-in for kotlin CollectionsKt/SetsKt (kotlin.collections): list and set builders and Iterable operations.
package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;

public final class CollectionUtils {
    private CollectionUtils() {
    }

    // listOf(a, b, ...) is a fixed-size view of the array; a null array is a literal listOf(null).
    public static List listOf(Object... items) {
        if (items == null) {
            return Collections.singletonList(null);
        }
        return items.length == 0 ? EmptyLists.INSTANCE : java.util.Arrays.asList(items);
    }

    public static <T> ArrayList<T> listOfNotNull(T... items) {
        ArrayList<T> out = new ArrayList<>();
        for (T item : items) {
            if (item != null) {
                out.add(item);
            }
        }
        return out;
    }

    public static Set setOf(Object... items) {
        return ArrayUtils.toSet(items);
    }

    public static LegInfo newListBuilder() {
        return new LegInfo();
    }

    public static List build(LegInfo builder) {
        return builder.build();
    }

    public static IntRange indices(Collection items) {
        return new IntRange(0, items.size() - 1);
    }

    // Kotlin's collectionSizeOrDefault(10): the size of a collection, 10 for any other Iterable.
    public static int sizeOrDefault(Iterable items) {
        return items instanceof Collection ? ((Collection) items).size() : 10;
    }

    public static <T> List<T> toList(Iterable<? extends T> items) {
        // Kotlin's toList gives emptyList() for an empty collection and a read-only one-element
        // list for a single element. This stub always builds a new mutable ArrayList, and so do
        // reversed, sorted and plus, which call it.
        ArrayList<T> out = new ArrayList<>(sizeOrDefault(items));
        for (T item : items) {
            out.add(item);
        }
        return out;
    }

    public static <T> Set<T> toSet(Iterable<? extends T> items) {
        LinkedHashSet<T> out = new LinkedHashSet<>();
        for (T item : items) {
            out.add(item);
        }
        return out;
    }

    public static <T> List<T> distinct(Iterable<? extends T> items) {
        return toList(toSet(items));
    }

    public static Iterable asIterable(Iterable items) {
        return items;
    }

    public static boolean contains(Iterable items, Object element) {
        if (items instanceof Collection) {
            return ((Collection) items).contains(element);
        }
        for (Object item : items) {
            if (ObjectUtils.areEqual(item, element)) {
                return true;
            }
        }
        return false;
    }

    public static <T> T first(Iterable<T> items) {
        Iterator<T> it = items.iterator();
        if (!it.hasNext()) {
            // Kotlin's first on a List says "List is empty." This stub uses the Collection wording
            // for every Iterable, with the same exception type.
            throw new NoSuchElementException("Collection is empty.");
        }
        return it.next();
    }

    public static <T> T firstOrNull(Iterable<T> items) {
        Iterator<T> it = items.iterator();
        return it.hasNext() ? it.next() : null;
    }

    public static <T> T last(List<T> list) {
        if (list.isEmpty()) {
            throw new NoSuchElementException("List is empty.");
        }
        return list.get(list.size() - 1);
    }

    public static <T> T lastOrNull(List<T> list) {
        return list.isEmpty() ? null : list.get(list.size() - 1);
    }

    public static <T> T getOrNull(int index, List<T> list) {
        return index >= 0 && index < list.size() ? list.get(index) : null;
    }

    public static <T> T single(Iterable<T> items) {
        Iterator<T> it = items.iterator();
        // Kotlin's single on a List says "List is empty." and "List has more than one element."
        // This stub uses the Collection wording for every Iterable, with the same exception types.
        if (!it.hasNext()) {
            throw new NoSuchElementException("Collection is empty.");
        }
        T item = it.next();
        if (it.hasNext()) {
            throw new IllegalArgumentException("Collection has more than one element.");
        }
        return item;
    }

    public static <T> T singleOrNull(Iterable<T> items) {
        Iterator<T> it = items.iterator();
        if (!it.hasNext()) {
            return null;
        }
        T item = it.next();
        return it.hasNext() ? null : item;
    }

    public static <T> List<T> take(Iterable<? extends T> items, int n) {
        if (n < 0) {
            throw new IllegalArgumentException("Requested element count " + n + " is less than zero.");
        }
        ArrayList<T> out = new ArrayList<>();
        for (T item : items) {
            if (out.size() == n) {
                break;
            }
            out.add(item);
        }
        return out;
    }

    public static <T> List<T> drop(int n, Iterable<? extends T> items) {
        if (n < 0) {
            throw new IllegalArgumentException("Requested element count " + n + " is less than zero.");
        }
        ArrayList<T> out = new ArrayList<>();
        int index = 0;
        for (T item : items) {
            if (index++ >= n) {
                out.add(item);
            }
        }
        return out;
    }

    public static <T> ArrayList<T> plus(Iterable<? extends T> items, Iterable<? extends T> more) {
        ArrayList<T> out = new ArrayList<>(toList(items));
        for (T item : more) {
            out.add(item);
        }
        return out;
    }

    public static ArrayList plus(Iterable items, Object element) {
        ArrayList out = new ArrayList(toList(items));
        out.add(element);
        return out;
    }

    public static boolean addAll(Collection target, Iterable items) {
        if (items instanceof Collection) {
            return target.addAll((Collection) items);
        }
        boolean changed = false;
        for (Object item : items) {
            changed |= target.add(item);
        }
        return changed;
    }

    public static <T> List<T> reversed(Iterable<? extends T> items) {
        List<T> out = toList(items);
        Collections.reverse(out);
        return out;
    }

    // Natural order; Collections.sort is stable, as Kotlin's sorted is.
    public static List sorted(Iterable items) {
        List out = toList(items);
        Collections.sort(out, null);
        return out;
    }

    public static <T> List<T> sortedWith(Iterable<? extends T> items, Comparator<? super T> comparator) {
        List<T> out = toList(items);
        Collections.sort(out, comparator);
        return out;
    }

    public static <T> void sortWith(List<T> list, Comparator<? super T> comparator) {
        if (list.size() > 1) {
            Collections.sort(list, comparator);
        }
    }

    // Iterable<Float>.maxOrNull: the callers take a Float back; a NaN element wins, as in Kotlin.
    public static Float maxOrNull(Iterable items) {
        Float max = null;
        for (Object item : items) {
            Float value = (Float) item;
            if (value.isNaN()) {
                return value;
            }
            if (max == null || max < value) {
                max = value;
            }
        }
        return max;
    }

    public static <T extends Comparable> T minOrNull(Iterable<? extends T> items) {
        T min = null;
        for (T item : items) {
            if (min == null || item.compareTo(min) < 0) {
                min = item;
            }
        }
        return min;
    }

    // joinToString$default: mask bits 1..32 mark separator, prefix, postfix, limit, truncated and
    // transform as left at their defaults (", ", "", "", no limit, "...", none).
    public static String joinToString(Iterable items, CharSequence separator, CharSequence prefix, CharSequence postfix, CommandHandler transform, int mask) {
        StringBuilder sb = new StringBuilder((mask & 2) != 0 || prefix == null ? "" : prefix);
        CharSequence sep = (mask & 1) != 0 ? ", " : separator;
        boolean first = true;
        for (Object item : items) {
            if (!first) {
                sb.append(sep);
            }
            first = false;
            sb.append((mask & 32) == 0 && transform != null ? transform.invoke(item) : item);
        }
        if ((mask & 4) == 0 && postfix != null) {
            sb.append(postfix);
        }
        return sb.toString();
    }

    // The spoken form of a widget: the non-empty parts, separated by ", ".
    public static String join(List parts) {
        StringBuilder sb = new StringBuilder();
        for (Object part : parts) {
            if (part != null && part.toString().length() > 0) {
                sb.append(sb.length() > 0 ? ", " : "").append(part);
            }
        }
        return sb.toString();
    }

    public static int[] toIntArray(Collection items) {
        int[] out = new int[items.size()];
        int index = 0;
        for (Object item : items) {
            out[index++] = ((Number) item).intValue();
        }
        return out;
    }

    public static Map associateBy(Iterable items, CommandHandler keySelector) {
        LinkedHashMap out = new LinkedHashMap(MapUtils.mapCapacity(sizeOrDefault(items)));
        for (Object item : items) {
            out.put(keySelector.invoke(item), item);
        }
        return out;
    }

    // kotlin.jvm.internal.CollectionToArray: reads the collection through its iterator only, so
    // a collection's own toArray may call it.
    public static Object[] toArray(Collection items) {
        return toArray(items, new Object[0]);
    }

    public static Object[] toArray(Collection items, Object[] array) {
        int size = items.size();
        Object[] out = array.length >= size ? array
                : (Object[]) java.lang.reflect.Array.newInstance(array.getClass().getComponentType(), size);
        int index = 0;
        for (Object item : items) {
            out[index++] = item;
        }
        if (out.length > size) {
            out[size] = null;
        }
        return out;
    }
}
