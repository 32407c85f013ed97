/*
 * Renders message objects as indented text through reflection. printMessage sorts a message's
 * declared methods into setters, has methods and getters, decides which fields are present and
 * passes each one to printField. printField writes one line per value and expands lists, maps and
 * map entries. It recurses into printMessage for nested messages, two spaces deeper each level.
 * Unknown fields follow the known ones and are named by number.
 */
package unnamed;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public abstract class TextFormatPrinter {
    /**
     * An 80-space source for indentation, filled once in the static block.
     */
    public static final char[] SPACES = new char[80];

    static {
        Arrays.fill(SPACES, ' ');
    }

    /**
     * Writes i spaces in chunks of up to 80: 170 gives 80, 80 and 10, and zero or a negative count
     * writes nothing.
     */
    public static void appendIndent(int i, StringBuilder sb) {
        while (i > 0) {
            char[] cArr = SPACES;
            sb.append(cArr, 0, i <= cArr.length ? i : cArr.length);
            i -= cArr.length;
        }
    }

    /**
     * Lists and maps become one line per element under the same name, so a repeated field appears
     * as several lines with that name.
     */
    public static void printField(StringBuilder sb, int i, String str, Object obj) {
        if (obj instanceof List) {
            Iterator it = ((List) obj).iterator();
            while (it.hasNext()) {
                printField(sb, i, str, it.next());
            }
        } else if (obj instanceof Map) {
            Iterator it2 = ((Map) obj).entrySet().iterator();
            while (it2.hasNext()) {
                printField(sb, i, str, (Map.Entry) it2.next());
            }
        } else {
            // Each value, whether scalar or block, starts on a new line at indent i.
            sb.append('\n');
            appendIndent(i, sb);
            if (!str.isEmpty()) {
                // camelCase field name to snake_case
                StringBuilder sb2 = new StringBuilder();
                // Example: userId becomes user_id, and a leading capital is only lowered, so Id
                // becomes id.
                sb2.append(Character.toLowerCase(str.charAt(0)));
                for (int i2 = 1; i2 < str.length(); i2++) {
                    char cCharAt = str.charAt(i2);
                    if (Character.isUpperCase(cCharAt)) {
                        sb2.append("_");
                    }
                    sb2.append(Character.toLowerCase(cCharAt));
                }
                str = sb2.toString();
            }
            sb.append(str);
            if (obj instanceof String) {
                sb.append(": \"");
                // Strings are escaped from their UTF-8 bytes, the same way as byte values.
                sb.append(CompatUtils.escapeBytes(new ArrayByteSequence(((String) obj).getBytes(TextEncodings.UTF_8))));
                sb.append('\"');
                return;
            }
            if (obj instanceof ByteSequence) {
                sb.append(": \"");
                sb.append(CompatUtils.escapeBytes((ByteSequence) obj));
                sb.append('\"');
                return;
            }
            if (obj instanceof ProtoMessage) {
                sb.append(" {");
                // A nested message prints its fields at indent i + 2 between braces, with the
                // closing brace back at indent i.
                printMessage((ProtoMessage) obj, sb, i + 2);
                sb.append("\n");
                appendIndent(i, sb);
                sb.append("}");
                return;
            }
            if (obj instanceof Map.Entry) {
                sb.append(" {");
                Map.Entry entry = (Map.Entry) obj;
                // A map entry prints as a block with key and value subfields.
                printField(sb, i + 2, "key", entry.getKey());
                printField(sb, i + 2, "value", entry.getValue());
                sb.append("\n");
                appendIndent(i, sb);
                sb.append("}");
                return;
            }
            // Any other value prints through its string form.
            sb.append(": ");
            sb.append(obj);
        }
    }

    /**
     * Scans only methods declared on the message's own class, not inherited ones.
     */
    public static void printMessage(ProtoMessage message, StringBuilder sb, int i) {
        boolean z;
        HashSet hashSet = new HashSet();
        HashMap map = new HashMap();
        // Sorted by name, so fields print in alphabetical order of their getters.
        TreeMap treeMap = new TreeMap();
        for (Method method : message.getClass().getDeclaredMethods()) {
            // Setter names are kept whatever their visibility or parameters; has and get methods
            // must be public and take no arguments.
            if (!Modifier.isStatic(method.getModifiers()) && method.getName().length() >= 3) {
                if (method.getName().startsWith("set")) {
                    hashSet.add(method.getName());
                } else if (Modifier.isPublic(method.getModifiers()) && method.getParameterTypes().length == 0) {
                    if (method.getName().startsWith("has")) {
                        map.put(method.getName(), method);
                    } else if (method.getName().startsWith("get")) {
                        treeMap.put(method.getName(), method);
                    }
                }
            }
        }
        for (Map.Entry entry : (Set<Map.Entry>) treeMap.entrySet()) {
            String str = (String) entry.getKey();
            Method method2 = (Method) entry.getValue();
            String strSubstring = str.substring(3);
            // A getFooList getter returning List prints as repeated foo. OrBuilderList getters and
            // a bare getList are skipped here, and a matching name with another return type falls
            // through to the checks below.
            if (strSubstring.endsWith("List") && !strSubstring.endsWith("OrBuilderList") && !strSubstring.equals("List")) {
                if (method2 != null && method2.getReturnType().equals(List.class)) {
                    printField(sb, i, strSubstring.substring(0, strSubstring.length() - 4), ProtoMessage.invokeGetter(method2, message));
                    continue;
                }
            }
            // A public, non-deprecated getFooMap returning Map prints as entries named foo.
            if (strSubstring.endsWith("Map") && !strSubstring.equals("Map")) {
                if (method2 != null && method2.getReturnType().equals(Map.class) && !method2.isAnnotationPresent(Deprecated.class) && Modifier.isPublic(method2.getModifiers())) {
                    printField(sb, i, strSubstring.substring(0, strSubstring.length() - 3), ProtoMessage.invokeGetter(method2, message));
                    continue;
                }
            }
            // Other getters print only when a matching setter exists. A getFooBytes getter is
            // skipped when getFoo also exists, so a string field isn't printed twice.
            if (hashSet.contains("set".concat(strSubstring)) && (!strSubstring.endsWith("Bytes") || !treeMap.containsKey("get".concat(strSubstring.substring(0, strSubstring.length() - 5))))) {
                Method method3 = (Method) map.get("has".concat(strSubstring));
                if (method2 != null) {
                    Object objD2 = ProtoMessage.invokeGetter(method2, message);
                    if (method3 == null) {
                        // without a has-method, only non-default values are printed
                        boolean isDefault;
                        // Float and double zero are tested by raw bits, so -0.0 counts as set. A
                        // nested message is default only if it is the very object its dispatch(6)
                        // returns. Types not tested here, such as Long, are never treated as
                        // default and always print.
                        if (objD2 instanceof Boolean) {
                            isDefault = !((Boolean) objD2).booleanValue();
                        } else if (objD2 instanceof Integer) {
                            isDefault = ((Integer) objD2).intValue() == 0;
                        } else if (objD2 instanceof Float) {
                            isDefault = Float.floatToRawIntBits(((Float) objD2).floatValue()) == 0;
                        } else if (objD2 instanceof Double) {
                            isDefault = Double.doubleToRawLongBits(((Double) objD2).doubleValue()) == 0L;
                        } else if (objD2 instanceof String) {
                            isDefault = objD2.equals("");
                        } else if (objD2 instanceof ByteSequence) {
                            isDefault = objD2.equals(ByteSequence.EMPTY);
                        } else if (objD2 instanceof ProtoMessage) {
                            isDefault = objD2 == (ProtoMessage) ((ProtoMessage) objD2).dispatch(6);
                        } else {
                            isDefault = objD2 instanceof Enum && ((Enum) objD2).ordinal() == 0;
                        }
                        z = !isDefault;
                    } else {
                        // A has method, when one exists, alone decides whether the field prints.
                        z = (Boolean) ProtoMessage.invokeGetter(method3, message);
                    }
                    if (z) {
                        printField(sb, i, strSubstring, objD2);
                    }
                }
            }
        }
        UnknownFields unknownFields = message.unknownFields;
        if (unknownFields != null) {
            for (int i2 = 0; i2 < unknownFields.count; i2++) {
                // An unknown field is named by its tag with the low three bits dropped, so tag 26
                // prints as 3.
                printField(sb, i, String.valueOf(unknownFields.tags[i2] >>> 3), unknownFields.values[i2]);
            }
        }
    }
}
