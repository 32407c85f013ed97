/*
 * Decodes one message for the bridge method picked by handlerType, calls that method on the target
 * PluginBridge and answers through reply. Each message is a List whose positions hold a key or key
 * list, then an optional value, then a CallArgs last. On success the reply wraps the method's
 * result with CollectionUtils.listOf, or wraps null for setters. A throwable from the call instead
 * produces a reply built from three strings. The message list and its leading arguments are cast
 * outside the try, so a wrongly shaped message throws out of handle and no reply is sent. The
 * CallArgs cast runs inside the try and produces an error reply.
 */
package unnamed;

import android.util.Log;

import java.util.List;

public final class PluginCallHandler implements PluginHandler {
    public final int handlerType;
    public final PluginBridge target;

    public PluginCallHandler(PluginBridge pluginBridge, int i) {
        this.handlerType = i;
        this.target = pluginBridge;
    }

    @Override
    public final void handle(Object obj, MessageReply reply) {
        List list;
        List list2;
        List list3;
        List list4;
        List list5;
        List list6;
        List list7;
        List list8;
        List list9;
        List list10;
        List list11;
        List list12;
        List list13;
        // handlerType is fixed at construction, so each instance always serves the same single
        // bridge method.
        int i = this.handlerType;
        PluginBridge pluginBridge = this.target;
        switch (i) {
            // Expects [key String, value String, CallArgs] and calls setString.
            case 0:
                List list14 = (List) obj;
                Object obj2 = list14.get(0);
                String str = (String) obj2;
                Object obj3 = list14.get(1);
                String str2 = (String) obj3;
                Object obj4 = list14.get(2);
                try {
                    pluginBridge.setString(str, str2, (CallArgs) obj4);
                    list = CollectionUtils.listOf(null);
                } catch (Throwable th) {
                    // The error list holds the simple class name, toString and a cause-plus-trace
                    // string. For example, IllegalStateException("x") with no cause gives
                    // IllegalStateException, java.lang.IllegalStateException: x, and Cause: null,
                    // Stacktrace: followed by the trace text.
                    list = CollectionUtils.listOf(new String[]{th.getClass().getSimpleName(), th.toString(), "Cause: " + th.getCause() + ", Stacktrace: " + Log.getStackTraceString(th)});
                }
                reply.reply(list);
                return;
            // Expects [key String, List, CallArgs]. Here the List cast runs inside the try, so a
            // non-list value yields an error reply instead of a throw.
            case 1:
                List list15 = (List) obj;
                Object obj5 = list15.get(0);
                String str3 = (String) obj5;
                Object obj6 = list15.get(1);
                Object obj7 = list15.get(2);
                try {
                    pluginBridge.setStringList(str3, (List) obj6, (CallArgs) obj7);
                    list2 = CollectionUtils.listOf(null);
                } catch (Throwable th2) {
                    list2 = CollectionUtils.listOf(new String[]{th2.getClass().getSimpleName(), th2.toString(), "Cause: " + th2.getCause() + ", Stacktrace: " + Log.getStackTraceString(th2)});
                }
                reply.reply(list2);
                return;
            // Expects [key String, CallArgs] and replies with getString's result.
            case 2:
                List list16 = (List) obj;
                Object obj8 = list16.get(0);
                String str4 = (String) obj8;
                Object obj9 = list16.get(1);
                try {
                    list3 = CollectionUtils.listOf(pluginBridge.getString(str4, (CallArgs) obj9));
                } catch (Throwable th3) {
                    list3 = CollectionUtils.listOf(new String[]{th3.getClass().getSimpleName(), th3.toString(), "Cause: " + th3.getCause() + ", Stacktrace: " + Log.getStackTraceString(th3)});
                }
                reply.reply(list3);
                return;
            // Expects [key String, CallArgs] and replies with getStringList's result.
            case 3:
                List list17 = (List) obj;
                Object obj10 = list17.get(0);
                String str5 = (String) obj10;
                Object obj11 = list17.get(1);
                try {
                    list4 = CollectionUtils.listOf(pluginBridge.getStringList(str5, (CallArgs) obj11));
                } catch (Throwable th4) {
                    list4 = CollectionUtils.listOf(new String[]{th4.getClass().getSimpleName(), th4.toString(), "Cause: " + th4.getCause() + ", Stacktrace: " + Log.getStackTraceString(th4)});
                }
                reply.reply(list4);
                return;
            // Expects [key String, CallArgs] and replies with getInt's result.
            case 4:
                List list18 = (List) obj;
                Object obj12 = list18.get(0);
                String str6 = (String) obj12;
                Object obj13 = list18.get(1);
                try {
                    list5 = CollectionUtils.listOf(pluginBridge.getInt(str6, (CallArgs) obj13));
                } catch (Throwable th5) {
                    list5 = CollectionUtils.listOf(new String[]{th5.getClass().getSimpleName(), th5.toString(), "Cause: " + th5.getCause() + ", Stacktrace: " + Log.getStackTraceString(th5)});
                }
                reply.reply(list5);
                return;
            // Expects [key String, CallArgs] and replies with whatever remove returns.
            case 5:
                List list19 = (List) obj;
                Object obj14 = list19.get(0);
                String str7 = (String) obj14;
                Object obj15 = list19.get(1);
                try {
                    list6 = CollectionUtils.listOf(pluginBridge.remove(str7, (CallArgs) obj15));
                } catch (Throwable th6) {
                    list6 = CollectionUtils.listOf(new String[]{th6.getClass().getSimpleName(), th6.toString(), "Cause: " + th6.getCause() + ", Stacktrace: " + Log.getStackTraceString(th6)});
                }
                reply.reply(list6);
                return;
            // Expects [key String, Boolean, CallArgs]. The value is unboxed before the try, so a
            // null or non-Boolean value throws out of handle with no reply.
            case 6:
                List list20 = (List) obj;
                Object obj16 = list20.get(0);
                String str8 = (String) obj16;
                Object obj17 = list20.get(1);
                boolean booleanValue = ((Boolean) obj17).booleanValue();
                Object obj18 = list20.get(2);
                try {
                    pluginBridge.setBool(str8, booleanValue, (CallArgs) obj18);
                    list7 = CollectionUtils.listOf(null);
                } catch (Throwable th7) {
                    list7 = CollectionUtils.listOf(new String[]{th7.getClass().getSimpleName(), th7.toString(), "Cause: " + th7.getCause() + ", Stacktrace: " + Log.getStackTraceString(th7)});
                }
                reply.reply(list7);
                return;
            // Expects [key String, CallArgs] and replies with getBool's result.
            case 7:
                List list21 = (List) obj;
                Object obj19 = list21.get(0);
                String str9 = (String) obj19;
                Object obj20 = list21.get(1);
                try {
                    list8 = CollectionUtils.listOf(pluginBridge.getBool(str9, (CallArgs) obj20));
                } catch (Throwable th8) {
                    list8 = CollectionUtils.listOf(new String[]{th8.getClass().getSimpleName(), th8.toString(), "Cause: " + th8.getCause() + ", Stacktrace: " + Log.getStackTraceString(th8)});
                }
                reply.reply(list8);
                return;
            // Expects [key String, CallArgs] and replies with getDouble's result.
            case 8:
                List list22 = (List) obj;
                Object obj21 = list22.get(0);
                String str10 = (String) obj21;
                Object obj22 = list22.get(1);
                try {
                    list9 = CollectionUtils.listOf(pluginBridge.getDouble(str10, (CallArgs) obj22));
                } catch (Throwable th9) {
                    list9 = CollectionUtils.listOf(new String[]{th9.getClass().getSimpleName(), th9.toString(), "Cause: " + th9.getCause() + ", Stacktrace: " + Log.getStackTraceString(th9)});
                }
                reply.reply(list9);
                return;
            // Expects [List of keys, CallArgs]. The list is cast outside the try, and the
            // setter-style reply wraps null.
            case 9:
                List list23 = (List) obj;
                Object obj23 = list23.get(0);
                List list24 = (List) obj23;
                Object obj24 = list23.get(1);
                try {
                    pluginBridge.removeAll(list24, (CallArgs) obj24);
                    list10 = CollectionUtils.listOf(null);
                } catch (Throwable th10) {
                    list10 = CollectionUtils.listOf(new String[]{th10.getClass().getSimpleName(), th10.toString(), "Cause: " + th10.getCause() + ", Stacktrace: " + Log.getStackTraceString(th10)});
                }
                reply.reply(list10);
                return;
            // Expects [List of keys, CallArgs] and replies with getAllFor's result.
            case 10:
                List list25 = (List) obj;
                Object obj25 = list25.get(0);
                List list26 = (List) obj25;
                Object obj26 = list25.get(1);
                try {
                    list11 = CollectionUtils.listOf(pluginBridge.getAllFor(list26, (CallArgs) obj26));
                } catch (Throwable th11) {
                    list11 = CollectionUtils.listOf(new String[]{th11.getClass().getSimpleName(), th11.toString(), "Cause: " + th11.getCause() + ", Stacktrace: " + Log.getStackTraceString(th11)});
                }
                reply.reply(list11);
                return;
            // Expects [List of keys, CallArgs] and replies with getValues's result.
            case 11:
                List list27 = (List) obj;
                Object obj27 = list27.get(0);
                List list28 = (List) obj27;
                Object obj28 = list27.get(1);
                try {
                    list12 = CollectionUtils.listOf(pluginBridge.getValues(list28, (CallArgs) obj28));
                } catch (Throwable th12) {
                    list12 = CollectionUtils.listOf(new String[]{th12.getClass().getSimpleName(), th12.toString(), "Cause: " + th12.getCause() + ", Stacktrace: " + Log.getStackTraceString(th12)});
                }
                reply.reply(list12);
                return;
            // Expects [key String, value String, CallArgs] and calls setStringEntry.
            case 12:
                List list29 = (List) obj;
                Object obj29 = list29.get(0);
                String str11 = (String) obj29;
                Object obj30 = list29.get(1);
                String str12 = (String) obj30;
                Object obj31 = list29.get(2);
                try {
                    pluginBridge.setStringEntry(str11, str12, (CallArgs) obj31);
                    list13 = CollectionUtils.listOf(null);
                } catch (Throwable th13) {
                    list13 = CollectionUtils.listOf(new String[]{th13.getClass().getSimpleName(), th13.toString(), "Cause: " + th13.getCause() + ", Stacktrace: " + Log.getStackTraceString(th13)});
                }
                reply.reply(list13);
                return;
            // Expects [key String, Long, CallArgs]. The value must arrive boxed as Long, because
            // an Integer fails the cast before the try and no reply is sent.
            case 13:
                List list30 = (List) obj;
                Object obj32 = list30.get(0);
                String str13 = (String) obj32;
                Object obj33 = list30.get(1);
                long longValue = ((Long) obj33).longValue();
                Object obj34 = list30.get(2);
                try {
                    pluginBridge.setLong(str13, longValue, (CallArgs) obj34);
                    list11 = CollectionUtils.listOf(null);
                } catch (Throwable th14) {
                    list11 = CollectionUtils.listOf(new String[]{th14.getClass().getSimpleName(), th14.toString(), "Cause: " + th14.getCause() + ", Stacktrace: " + Log.getStackTraceString(th14)});
                }
                reply.reply(list11);
                return;
            // Any handlerType other than 0 to 13 lands here. It expects [key String, Double,
            // CallArgs], and the Double is unboxed before the try.
            default:
                List list31 = (List) obj;
                Object obj35 = list31.get(0);
                String str14 = (String) obj35;
                Object obj36 = list31.get(1);
                double doubleValue = ((Double) obj36).doubleValue();
                Object obj37 = list31.get(2);
                try {
                    pluginBridge.setDouble(str14, doubleValue, (CallArgs) obj37);
                    list13 = CollectionUtils.listOf(null);
                } catch (Throwable th15) {
                    list13 = CollectionUtils.listOf(new String[]{th15.getClass().getSimpleName(), th15.toString(), "Cause: " + th15.getCause() + ", Stacktrace: " + Log.getStackTraceString(th15)});
                }
                reply.reply(list13);
                return;
        }
    }
}
