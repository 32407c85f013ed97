/*
 * Supplies a fresh empty collection chosen by an integer kind, and offers static helpers that
 * either cast platform objects or build a message and throw.
 */
package unnamed;

import android.app.UiModeManager;
import android.window.OnBackInvokedDispatcher;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentSkipListMap;

public final class CollectionFactory implements CollectionSupplier, ValueSupplier {
    /**
     * Fixed at construction; get() reads it on every call, so each call returns a new instance.
     */
    public final int kind;

    public CollectionFactory(int kind) {
        this.kind = kind;
    }

    /**
     * Throws ClassCastException for an object of another type; null is returned as is.
     */
    public static UiModeManager.ContrastChangeListener asContrastChangeListener(Object obj) {
        return (UiModeManager.ContrastChangeListener) obj;
    }

    public static OnBackInvokedDispatcher asOnBackInvokedDispatcher(Object obj) {
        return (OnBackInvokedDispatcher) obj;
    }

    public static void throwConfigException(Object obj, String message) {
        StringBuilder sb = new StringBuilder(message);
        // A null obj throws NullPointerException here, before the ConfigException is built.
        sb.append(obj.toString());
        throw new ConfigException(sb.toString());
    }

    public static void throwIllegalState(String message) {
        throw new IllegalStateException(message);
    }

    public static void throwIndexOutOfBounds(String message, int first, Object middle, int second, Object last) {
        // The parts are joined with no separators, so callers must put any spacing into message
        // and middle.
        StringBuilder sb = new StringBuilder(message);
        sb.append(first);
        sb.append(middle);
        sb.append(second);
        sb.append(last);
        throw new IndexOutOfBoundsException(sb.toString());
    }

    public static void throwIllegalArgument(String message, Object first, Object second, Object third, int lastChar) {
        StringBuilder sb = new StringBuilder(message);
        sb.append(first);
        sb.append(second);
        sb.append(third);
        // lastChar is appended as a character, not as its decimal number.
        sb.append((char) lastChar);
        throw new IllegalArgumentException(sb.toString());
    }

    @Override // unnamed.CollectionSupplier, unnamed.ValueSupplier
    public Object get() {
        // Kinds 24 to 28 pick a map type; any other value, e.g. 0 or 29, falls through to an
        // ArrayList.
        switch (this.kind) {
            case 24:
                return new LinkedTreeMap(true);
            case 25:
                return new LinkedHashMap();
            case 26:
                return new TreeMap();
            case 27:
                return new ConcurrentHashMap();
            case 28:
                return new ConcurrentSkipListMap();
            default:
                return new ArrayList();
        }
    }
}
