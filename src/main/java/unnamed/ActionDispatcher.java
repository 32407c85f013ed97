/*
 * Runs one of many small, unrelated functions through a single invoke method, chosen by the kind
 * value fixed when the instance is built. Each branch casts its argument to the type it expects,
 * so the wrong argument type for a kind throws ClassCastException. Some branches build more
 * instances of this class to reuse other branches: kind 9 uses kinds 10, 11 and 12 as modifier
 * predicates, and kind 24 hands kind 23 to the settings notifier as its update function. The
 * payment branches act on a shared PaymentsGraph and report through its notifyStatusChanged, and
 * branches with nothing to return give Unit.INSTANCE.
 */
package unnamed;

import android.accessibilityservice.AccessibilityService;
import android.content.Context;
import android.util.Log;


import dev.vicky.moneytracker.payments.capture.PaymentAccessibilityService;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

public final class ActionDispatcher implements CommandHandler {

    /**
     * Selects the branch invoke runs; values outside 0 to 28 reach the default branch, which
     * expects an Outcome.
     */
    public final int kind;

    /**
     * Always yields kind 24, the branch that switches accessibility capture off and reports how
     * that went.
     */
    public ActionDispatcher(EventTarget eventTarget) {
        super();
        this.kind = 24;
    }

    @Override
    public final Object invoke(final Object o) {
        switch (this.kind) {
            case 0: {
                final MatchResult match = (MatchResult) o;
                // The getClass calls here and in later branches act as null checks, throwing
                // NullPointerException before any work is done on a null input.
                match.getClass();
                return match.range();
            }
            case 1: {
                final MatchResult match = (MatchResult) o;
                match.getClass();
                return match.range();
            }
            case 2: {
                final Element element = (Element) o;
                // Gives back the element only when it is a CoroutineDispatcher, and null for any
                // other element.
                return (element instanceof CoroutineDispatcher) ? ((CoroutineDispatcher) element) : null;
            }
            case 3: {
                final Context context = (Context) o;
                context.getClass();
                // A missing key reads as the default -1, so any stored value other than -1 counts
                // as a registered callback handle and yields true.
                return context.getSharedPreferences("flutter_workmanager_plugin", Context.MODE_PRIVATE).getLong("dev.fluttercommunity.workmanager.CALLBACK_DISPATCHER_HANDLE_KEY", -1L) != -1L;
            }
            case 4: {
                final Map.Entry entry = (Map.Entry) o;
                entry.getClass();
                final String key = (String) entry.getKey();
                Object value;
                final Object raw = value = entry.getValue();
                // Array values are expanded with Arrays.toString so their contents appear; key
                // "ids" with value {1, 2} gives "ids : [1, 2]".
                if (raw instanceof Object[]) {
                    value = Arrays.toString((Object[]) raw);
                    value.getClass();
                }
                value = key + " : " + value;
                return value;
            }
            case 5: {
                // The shared instance is read under its lock only to null-check it, and the branch
                // gives Unit.
                synchronized (SharedRegistry.lock) {
                    SharedRegistry.instance.getClass();
                }
                return Unit.INSTANCE;
            }
            case 6: {
                final Holder holder = (Holder) o;
                holder.getClass();
                // Maps the holder's raw value to its ResourceIds entry.
                return ResourceIds.fromValue(holder.value);
            }
            case 7: {
                final ModifierElement item = (ModifierElement) o;
                final Map entries = LookupTables.entries;
                return true;
            }
            case 8: {
                final MessageBuilder builder = (BuilderHolder) o;
                final ProtoRecord protoValue = (ProtoRecord) ProtoRecord.newBuilder().build();
                // copyOnWrite must run before the setter so the write lands in the builder's own
                // message instance; the value set is a ProtoRecord built with no fields.
                builder.copyOnWrite();
                ValueMessage.setValue((ValueMessage) builder.instance, protoValue);
                return Unit.INSTANCE;
            }
            case 9: {
                ModifierChain empty = EmptyModifier.INSTANCE;
                final ValueHolder valueHolder = (ValueHolder) o;
                Object converted = null;
                // A AbstractEntryList is never rewritten or wrapped. Other elements go through the
                // modifier checks below.
                if (!(valueHolder instanceof AbstractEntryList) && valueHolder.getValue().any(new ActionDispatcher(10))) {
                    // Rewrites the chain by folding each element into an empty chain with the
                    // REPLACE step, before the wrap test below sees it.
                    valueHolder.setValue((ModifierChain) valueHolder.getValue().fold(empty, ModifierFolds.REPLACE));
                }
                // An AbstractEntryList, or a chain with no element matching kind 11, is returned
                // as it is; otherwise the holder is wrapped in a new EmittableBox built below.
                if (valueHolder instanceof AbstractEntryList || !valueHolder.getValue().any(new ActionDispatcher(11))) {
                    converted = valueHolder;
                } else {
                    final ArrayList boxModifiers = new ArrayList<>();
                    final ArrayList contentModifiers = new ArrayList<>();
                    final ModifierChain current = valueHolder.getValue();
                    Pair firstSplit;
                    // Splits off the first part matched by FIRST_FILTER; with no match the pair
                    // holds null and the whole chain, the only shape the code below goes on with.
                    if (current.any(ModifierFolds.FIRST_FILTER)) {
                        firstSplit = (Pair) current.fold(new Pair(null, empty), ModifierFolds.SPLIT_FIRST);
                    } else {
                        firstSplit = new Pair(null, current);
                    }
                    // A non-null first part is not handled here and goes to
                    // Check.noWhenBranchMatched, and the second split below follows the same rule.
                    if (firstSplit.first == null) {
                        final ModifierChain rest = (ModifierChain) firstSplit.second;
                        // Counts elements with the IntTask(7) fold starting from zero, and a count
                        // above 1 logs the warning.
                        if (((Number) rest.fold(0, new IntTask(7))).intValue() > 1) {
                            Log.w("GlanceAppWidget", "More than one clickable defined on the same GlanceModifier, only the last one will be used.");
                        }
                        Pair secondSplit;
                        if (rest.any(ModifierFolds.SECOND_FILTER)) {
                            secondSplit = (Pair) rest.fold(new Pair(null, empty), ModifierFolds.SPLIT_SECOND);
                        } else {
                            secondSplit = new Pair(null, rest);
                        }
                        if (secondSplit.first == null) {
                            final ModifierChain remaining = (ModifierChain) secondSplit.second;
                            // The null placeholder is dropped again by the joining loop below, so
                            // only outer reaches the box.
                            boxModifiers.add(null);
                            ModifierSplit split;
                            // When padding, size or marker elements (kind 12) are present, a fold
                            // splits the chain into outer and inner parts; otherwise the whole
                            // remaining chain goes into one ModifierSplit built with 1.
                            if (remaining.any(new ActionDispatcher(12))) {
                                split = (ModifierSplit) remaining.fold(new ModifierSplit(null, 3), new IntTask(8));
                            } else {
                                split = new ModifierSplit(remaining, 1);
                            }
                            final ModifierChain outer = split.outer;
                            final ModifierChain inner = split.inner;
                            boxModifiers.add(outer);
                            // The content chain is the inner part followed by a fresh Padding and
                            // then a SizeModifier.
                            contentModifiers.add(inner.then(new Padding()).then(new SizeModifier()));
                            final EmittableBox box = new EmittableBox();
                            converted = box;
                            // Chain the collected modifiers, skipping null entries.
                            final int boxCount = boxModifiers.size();
                            ModifierChain boxModifier = empty;
                            // With the entries [null, outer] this loop yields the empty chain
                            // joined with outer.
                            for (int index = 0; index < boxCount; index++) {
                                final ModifierChain part = (ModifierChain) boxModifiers.get(index);
                                if (part != null) {
                                    final ModifierChain joined = boxModifier.then(part);
                                    // A null join result is skipped, leaving the chain built so
                                    // far unchanged.
                                    if (joined == null) {
                                        continue;
                                    }
                                    boxModifier = joined;
                                }
                            }
                            box.modifier = boxModifier;
                            final int contentCount = contentModifiers.size();
                            ModifierChain contentModifier = empty;
                            for (int index = 0; index < contentCount; index++) {
                                final ModifierChain part = (ModifierChain) contentModifiers.get(index);
                                if (part != null) {
                                    final ModifierChain joined = contentModifier.then(part);
                                    if (joined == null) {
                                        continue;
                                    }
                                    contentModifier = joined;
                                }
                            }
                            // The holder keeps only the content chain and becomes the box's child,
                            // while the outer modifiers sit on the box, which is what invoke
                            // returns.
                            valueHolder.setValue(contentModifier);
                            box.entries.add(valueHolder);
                        } else {
                            Check.noWhenBranchMatched();
                        }
                    } else {
                        Check.noWhenBranchMatched();
                    }
                }
                return converted;
            }
            // Kinds 10 and 11 are the predicates kind 9 passes to any; each answers false for
            // every element.
            case 10: {
                final ModifierElement item = (ModifierElement) o;
                return false;
            }
            case 11: {
                final ModifierElement item = (ModifierElement) o;
                return false;
            }
            case 12: {
                final ModifierElement item = (ModifierElement) o;
                // True for Padding, SizeModifier and ModifierMarker elements; kind 9 uses it to
                // decide whether the remaining chain needs splitting.
                return item instanceof Padding || o instanceof SizeModifier || item instanceof ModifierMarker;
            }
            case 13: {
                final String s = (String) o;
                s.getClass();
                // Capitalises the first character by root locale rules, so the result does not
                // depend on the device language; an empty string comes back unchanged.
                if (s.length() > 0) {
                    final StringBuilder sb = new StringBuilder();
                    final char first = s.charAt(0);
                    final Locale locale = Locale.ROOT;
                    locale.getClass();
                    final String firstText = String.valueOf(first);
                    firstText.getClass();
                    String upper = firstText.toUpperCase(locale);
                    upper.getClass();
                    // When upper-casing yields more than one character, the first stays upper case
                    // and the rest is lowered: "ßa" gives "SS", then "Ss", and finally "Ssa"; the
                    // one character tested next keeps its full upper-case form.
                    if (upper.length() > 1) {
                        if (first != '\u0149') {
                            upper = upper.charAt(0) + upper.substring(1).toLowerCase(locale);
                        }
                    }
                    else {
                        final String firstAgain = String.valueOf(first);
                        firstAgain.getClass();
                        final String upperAgain = firstAgain.toUpperCase(locale);
                        upperAgain.getClass();
                        if (upper.equals(upperAgain)) {
                            // A one-character upper case is replaced by the title-case form of the
                            // original character, so "hello" becomes "Hello".
                            upper = String.valueOf(Character.toTitleCase(first));
                        }
                    }
                    sb.append(upper);
                    sb.append((CharSequence) s.substring(1));
                    return sb.toString();
                }
                return s;
            }
            case 14: {
                final String packageName = (String) o;
                final boolean connected = PaymentAccessibilityService.connected;
                packageName.getClass();
                // Returns the registry's short display name for the given package name.
                return PaymentAppRegistry.shortNameFor(packageName);
            }
            case 15: {
                ((List) o).getClass();
                return Unit.INSTANCE;
            }
            case 16: {
                final PaymentsGraph graph = (PaymentsGraph) o;
                graph.getClass();
                // Starts the catch-up task through the graph's guarded runner under the "catchUp"
                // label.
                graph.runGuarded("catchUp", new ServiceTaskCallable(graph, 2));
                return Unit.INSTANCE;
            }
            case 17: {
                final Context appContext = (Context) o;
                appContext.getClass();
                // Returns the PaymentsGraph for this context from PolicyCodec.
                return PolicyCodec.INSTANCE.getPaymentsGraph(appContext);
            }
            case 18: {
                final PaymentsGraph graph = (PaymentsGraph) o;
                graph.getClass();
                // Scans the inbox through the pipeline and counts new payments, then notifies
                // status listeners before returning the count as {"newPayments": count}.
                final int countNewPayments = graph.screenTracker.catchUpInbox(graph.pipeline);
                graph.notifyStatusChanged();
                final Map singletonMap = Collections.singletonMap("newPayments", countNewPayments);
                singletonMap.getClass();
                return singletonMap;
            }
            case 19: {
                final PaymentsGraph graph = (PaymentsGraph) o;
                graph.getClass();
                final TransactionProcessor pipeline = graph.pipeline;
                final long now = pipeline.now();
                // Builds a synthetic test payment: a fresh random id, an INR UPI debit of amount
                // 100 stamped with the pipeline's current time, and screen evidence listing amount
                // and payee.
                final String id = UUID.randomUUID().toString();
                id.getClass();
                final PaymentState status = PaymentState.DETECTED;
                final PaymentDirection debit = PaymentDirection.DEBIT;
                final PaymentKind upi = PaymentKind.UPI;
                final Instrument account = Instrument.ACCOUNT;
                final DatePrecision second = DatePrecision.SECOND;
                final List sources = CollectionUtils.listOf("screen");
                final SenderTrust bank = SenderTrust.BANK;
                final List evidence = CollectionUtils.listOf(new Evidence("screen", "com.google.android.apps.nbu.paisa.user", null, CollectionUtils.listOf(new String[] { "amount", "payee" }), now));
                final PaymentExtra extra = new PaymentExtra(null, true, null, true, null, 5, false, 0, 0, null, null, 1073741675);
                final StoredPayment payment = new StoredPayment(id, debit, upi, account, 100L, "INR", now, second, now, now, "gpay", "hdfc", "0000", "Test shop", "name:test shop", null, null, null, null, sources, 0.99, null, Long.valueOf(now), false, false, bank, null, evidence, extra, -140640255, 1015);
                final TransactionStore dao = pipeline.store;
                // The row returned by upsert, not the one built above, is passed on, so onDetected
                // and markInserted both use the stored row and id.
                final StoredPayment stored = dao.upsert(payment);
                pipeline.onDetected(stored);
                dao.markInserted(stored.id);
                graph.notifyStatusChanged();
                return true;
            }
            case 20: {
                final PaymentsGraph graph = (PaymentsGraph) o;
                graph.getClass();
                // listFiles returns null when the directory is missing or cannot be read, and then
                // the loop is skipped; each delete result is ignored and the branch returns null.
                final File[] files = graph.diagnostics.directory.listFiles();
                if (files != null) {
                    for (int index = 0; index < files.length; index++) {
                        files[index].delete();
                    }
                }
                return null;
            }
            case 21: {
                ((PaymentsGraph) o).getClass();
                final boolean connected = PaymentAccessibilityService.connected;
                final PaymentAccessibilityService service = PaymentAccessibilityService.instance;
                Map sessionResult;
                // With a bound service the session is stopped and its result map returned;
                // otherwise the result is {"result": "not_bound"}.
                if (service != null) {
                    sessionResult = service.stopSession();
                }
                else {
                    sessionResult = Collections.singletonMap("result", "not_bound");
                    sessionResult.getClass();
                }
                return sessionResult;
            }
            case 22: {
                final JustPaidConfig settings = (JustPaidConfig) o;
                settings.getClass();
                // Kinds 22, 23 and 25 each return a copy of the settings made by
                // JustPaidConfig.copy, differing only in the mask they pass.
                return JustPaidConfig.copy(settings, null, 98303);
            }
            case 23: {
                final JustPaidConfig settings = (JustPaidConfig) o;
                settings.getClass();
                return JustPaidConfig.copy(settings, null, 131069);
            }
            case 24: {
                final PaymentsGraph graph = (PaymentsGraph) o;
                graph.getClass();
                // The settings update with the kind 23 transform and the clearing of
                // "screen.wanted" run first, whatever the service outcome below turns out to be.
                graph.notifier.update(new ActionDispatcher(23));
                graph.store.updateKey("screen.wanted", null);
                final boolean connected = PaymentAccessibilityService.connected;
                final AccessibilityService service = PaymentAccessibilityService.instance;
                String outcomeText;
                if (service != null) {
                    Object outcome;
                    // disableSelf may throw; any Throwable is caught and wrapped in a
                    // ResultFailure instead of escaping.
                    try {
                        service.disableSelf();
                        outcome = Unit.INSTANCE;
                    } catch (Throwable e) {
                        outcome = new ResultFailure(e);
                    }
                    // "done" only when disableSelf returned normally; after a failure, or with no
                    // bound service, the text is "needs_user" if accessibility is still on in
                    // system settings and "already_off" if not.
                    if (!(outcome instanceof ResultFailure)) {
                        outcomeText = "done";
                    }
                    else if (graph.tickHelper.isAccessibilityEnabledInSettings()) {
                        outcomeText = "needs_user";
                    }
                    else {
                        outcomeText = "already_off";
                    }
                }
                else if (graph.tickHelper.isAccessibilityEnabledInSettings()) {
                    outcomeText = "needs_user";
                }
                else {
                    outcomeText = "already_off";
                }
                // Status listeners are notified before the {"result": text} map is returned.
                graph.notifyStatusChanged();
                final Map singletonMap = Collections.singletonMap("result", outcomeText);
                singletonMap.getClass();
                return singletonMap;
            }
            case 25: {
                final JustPaidConfig settings = (JustPaidConfig) o;
                settings.getClass();
                return JustPaidConfig.copy(settings, null, 131070);
            }
            case 26: {
                final PaymentsGraph graph = (PaymentsGraph) o;
                graph.getClass();
                // Runs the two maintenance tasks in this order, each under its own label in the
                // guarded runner.
                graph.runGuarded("maintenance", new ServiceTaskCallable(graph, 13));
                graph.runGuarded("maintenance.usageWatch", new ServiceTaskCallable(graph, 14));
                return Unit.INSTANCE;
            }
            case 27: {
                ((JustPaidConfig) o).getClass();
                // A fresh default JustPaidConfig replaces the input entirely; the input is used
                // only for the null check.
                return new JustPaidConfig(131071);
            }
            case 28: {
                ((PaymentsGraph) o).notifyStatusChanged();
                return Unit.INSTANCE;
            }
            // Every other kind expects an Outcome and gives Unit.
            default: {
                final Outcome outcome = (Outcome) o;
                final FallbackValue fallback = OutcomeDefaults.fallback;
                return Unit.INSTANCE;
            }
        }
    }

    public ActionDispatcher(int kind) {
        this.kind = kind;
    }
}
