/*
 * Runs one of two jobs chosen by kind, with its inputs passed as five untyped arguments that get()
 * casts back. Kind 0 rebuilds the money widget for each widget id, sizing portrait and landscape
 * layouts from the host's reported bounds. Any other kind merges one ObservationPayload into a
 * StoredPayment: it reloads the stored row, settles most fields by comparing source ranks, saves
 * the merged copy and inserts a signal row pointing at it. The result is Unit for widgets, the
 * saved payment for merges, or null on an unmatched screen ordinal.
 */
package unnamed;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.os.BaseBundle;
import android.widget.RemoteViews;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public final class WorkItem implements ResultBlock {
    public final Object arg1;
    public final Object arg2;
    public final Object arg3;
    public final Object arg4;
    public final Object arg5;
    public final int kind;

    /**
     * Arguments are kept by position; their types depend on kind and are checked only by the casts
     * in get().
     */
    public WorkItem(Object obj, Object obj2, Object obj3, Object obj4, Object obj5, int i) {
        this.kind = i;
        this.arg1 = obj;
        this.arg2 = obj2;
        this.arg3 = obj3;
        this.arg4 = obj4;
        this.arg5 = obj5;
    }

    @Override
    public final Object get() {
        switch (this.kind) {
            case 0:
                // Kind 0 expects widget ids, manager, provider, context and content in that order.
                final int[] iArr = (int[]) this.arg1;
                final AppWidgetManager appWidgetManager = (AppWidgetManager) this.arg2;
                final MoneyWidgetProvider moneyWidgetProvider = (MoneyWidgetProvider) this.arg3;
                final Context context = (Context) this.arg4;
                final WidgetContent widgetContent = (WidgetContent) this.arg5;
                for (int i : iArr) {
                    BaseBundle appWidgetOptions = appWidgetManager.getAppWidgetOptions(i);
                    // Missing options give 0 for every bound, and a zero maximum falls back to the
                    // matching minimum below.
                    final int i3 = appWidgetOptions != null ? appWidgetOptions.getInt("appWidgetMinWidth") : 0;
                    final int i4 = appWidgetOptions != null ? appWidgetOptions.getInt("appWidgetMinHeight") : 0;
                    final int ApiException = appWidgetOptions != null ? appWidgetOptions.getInt("appWidgetMaxWidth") : 0;
                    final int i6 = appWidgetOptions != null ? appWidgetOptions.getInt("appWidgetMaxHeight") : 0;
                    // A cache created here only lives for this widget's update
                    HashMap cache = moneyWidgetProvider.cache;
                    if (cache == null) {
                        moneyWidgetProvider.cache = new HashMap<>();
                    }
                    RemoteViews views;
                    try {
                        ArrayList rows = moneyWidgetProvider.getRows();
                        Pair theme = moneyWidgetProvider.getTheme();
                        Function2 function2 = (width, height) -> moneyWidgetProvider.buildViews(context, widgetContent, (Float) width, (Float) height);
                        // Portrait size: minimum width against maximum height, or minimum height
                        // when the maximum is 0.
                        Pair range = WidgetSizePicker.findClosest(rows, theme, i3, i6 > 0 ? i6 : i4);
                        // Landscape size: maximum width (minimum when 0) against minimum height.
                        // Example: min 110x40 and max 250x180 give portrait inputs 110x180 and
                        // landscape inputs 250x40.
                        Pair range2 = WidgetSizePicker.findClosest(rows, theme, ApiException > 0 ? ApiException : i3, i4);
                        views = (RemoteViews) function2.invoke(range.first, range.second);
                        // When both sizes resolve to the same pair, one layout serves every
                        // orientation.
                        if (!ObjectUtils.areEqual(range2, range)) {
                            // Landscape layout first, portrait layout second
                            views = new RemoteViews((RemoteViews) function2.invoke(range2.first, range2.second), views);
                        }
                    } finally {
                        // Only a map created for this widget is cleared; a cache that existed
                        // beforehand stays in place.
                        if (cache == null) {
                            moneyWidgetProvider.cache = null;
                        }
                    }
                    appWidgetManager.updateAppWidget(i, views);
                }
                return Unit.INSTANCE;
            default:
                // Other kinds expect processor, payment, app holder, observation and role in that
                // order.
                TransactionProcessor transactionProcessor = (TransactionProcessor) this.arg1;
                StoredPayment storedPayment = (StoredPayment) this.arg2;
                Holder eventHolder = (Holder) this.arg3;
                ObservationPayload observationPayload = (ObservationPayload) this.arg4;
                ScreenType screen = observationPayload.source;
                String str = (String) this.arg5;
                TransactionStore fileTypeDao = transactionProcessor.store;
                // Reloads the row by id so the merge starts from saved state; the passed payment
                // is used only when the store returns nothing.
                StoredPayment findByAddress = fileTypeDao.findByAddress(storedPayment.id);
                if (findByAddress != null) {
                    storedPayment = findByAddress;
                }
                String app = storedPayment.app;
                // The app stored before merging is handed back through the holder.
                eventHolder.value = app;
                PaymentRecordFactory recordFactory = transactionProcessor.recordFactory;
                Set<String> keySet = transactionProcessor.wallet.load();
                PaymentKind paymentKind = storedPayment.kind;
                boolean z = storedPayment.unconfirmed;
                String str2 = storedPayment.vpa;
                String str3 = observationPayload.app != null ? observationPayload.app : observationPayload.sender;
                ParsedTransaction parsedTransaction = observationPayload.parsed;
                String str4 = storedPayment.payee;
                PaymentExtra extra = storedPayment.extra;
                String str5 = extra.payeeAlt;
                List<String> list = extra.headers;
                String str6 = extra.appBy;
                int i7 = extra.occurredRank;
                int i8 = extra.refRank;
                int i9 = extra.payeeRank;
                // Rank of this observation's source when choosing the payee
                int ordinal = screen.ordinal();
                // Ordinal 0 ranks 4, 1 ranks 3, 2 ranks 2 and any other ordinal ranks 1.
                int FlutterFragment = 3;
                if (ordinal != 0) {
                    if (ordinal != 1) {
                        if (ordinal == 2) {
                            FlutterFragment = 2;
                        } else {
                            FlutterFragment = 1;
                        }
                    }
                } else {
                    FlutterFragment = 4;
                }
                String str7 = parsedTransaction.payee;
                Instrument instrument = parsedTransaction.instrument;
                PaymentKind paymentKind2 = parsedTransaction.kind;
                String str8 = parsedTransaction.bank;
                String str9 = parsedTransaction.mask;
                if (str7 != null) {
                    // The parsed payee replaces the stored one when none is stored or this source
                    // outranks payeeRank, and a replaced payee of rank 1 becomes the alternate.
                    // Example: stored rank 1 against screen ordinal 0 (rank 4) makes the parsed
                    // payee win and moves the old one to str5.
                    if (str4 == null || FlutterFragment > i9) {
                        if (str4 != null && i9 == 1) {
                            str5 = str4;
                        }
                        i9 = FlutterFragment;
                        str4 = str7;
                    } else if (FlutterFragment == 1 && str5 == null && !StringUtils.equals(str7, str4, true)) {
                        str5 = parsedTransaction.payee;
                    }
                }
                String str10 = parsedTransaction.vpa;
                if (str10 != null) {
                    String lowerCase = str10.toLowerCase(Locale.ROOT);
                    // A parsed VPA whose lowercase form is in the wallet set is discarded.
                    if (keySet.contains(lowerCase)) {
                        str10 = null;
                    }
                } else {
                    str10 = null;
                }
                // The stored VPA wins unless it is blank and a nonblank parsed VPA exists.
                if (str2 != null && (!StringUtils.isBlank(str2) || str10 == null || StringUtils.isBlank(str10))) {
                    str10 = str2;
                }
                // Rank of this observation's source for the reference and bank details
                int ordinal2 = screen.ordinal();
                // Ordinal 0 ranks 2, 1 ranks 1, 2 ranks 3, and 3 or 4 rank 4; any other ordinal
                // returns null before anything is saved.
                int rank;
                if (ordinal2 != 0) {
                    if (ordinal2 != 1) {
                        if (ordinal2 != 2) {
                            if (ordinal2 != 3 && ordinal2 != 4) {
                                Check.noWhenBranchMatched();
                                return null;
                            }
                            rank = 4;
                        } else {
                            rank = 3;
                        }
                    } else {
                        rank = 1;
                    }
                } else {
                    rank = 2;
                }
                // z2 is true when this source ranks at least as high as the stored refRank, so
                // ties favour the new observation.
                boolean z2 = rank >= i8;
                String str11 = parsedTransaction.upiRef;
                String str12 = storedPayment.upiRef;
                if (str11 != null) {
                    // With both references present, the higher-ranked one is the first argument to
                    // matchesWildcard; a null parsed reference keeps the stored one.
                    if (str12 != null) {
                        if (z2) {
                            str11 = PaymentRecordFactory.matchesWildcard(str11, str12);
                        } else {
                            str11 = PaymentRecordFactory.matchesWildcard(str12, str11);
                        }
                    }
                    str12 = str11;
                }
                // The stored mask, when present, is kept if this source ranks lower or parsed no
                // mask.
                if ((!z2 || str9 == null) && storedPayment.accountMask != null) {
                    str9 = storedPayment.accountMask;
                }
                // The parsed bank is taken only from an equal or higher rank observation that is
                // not deferred; otherwise the stored bank is used, or the parsed one if none is
                // stored.
                String str13 = z2 && str8 != null && !observationPayload.deferred ? str8 : storedPayment.bank != null ? storedPayment.bank : str8;
                Pair resolveTimestampPriority = PaymentRecordFactory.resolveTimestampPriority(observationPayload);
                long longValue = ((Number) resolveTimestampPriority.first).longValue();
                int intValue = ((Number) resolveTimestampPriority.second).intValue();
                // A new timestamp applies only when its priority exceeds occurredRank, with minute
                // precision for priority 2 and second precision otherwise; else the stored time,
                // rank and precision carry over.
                HealthNotice healthNotice = intValue > i7 ? new HealthNotice(Long.valueOf(longValue), Integer.valueOf(intValue), intValue == 2 ? DatePrecision.MINUTE : DatePrecision.SECOND) : new HealthNotice(storedPayment.occurredAt, Integer.valueOf(i7), storedPayment.occurredPrecision);
                long longValue2 = ((Number) healthNotice.first).longValue();
                int intValue2 = ((Number) healthNotice.second).intValue();
                DatePrecision datePrecision = (DatePrecision) healthNotice.third;
                // A pending app attribution is settled by an inbound observation's app (else sender), or
                // cleared by an outgoing one while the payment is unconfirmed.
                boolean z3 = ObjectUtils.areEqual(str6, "pending") && str3 != null && observationPayload.isInbound();
                boolean z4 = z && ObjectUtils.areEqual(str6, "pending") && observationPayload.isOutgoing();
                // On z3 the app becomes the observation's app or sender, on z4 it is cleared,
                // otherwise the stored app is kept and only falls back to the observation's value.
                String str14 = z3 ? str3 : z4 ? null : app != null ? app : str3;
                // Only an outgoing observation arriving while bankSeenAt is unset records the bank
                // seen and sent times; others keep the stored values.
                boolean z5 = observationPayload.isOutgoing() && extra.bankSeenAt == null;
                PaymentKind paymentKind3;
                // A screen reading of UPI Lite wins. A stored UPI Lite that was seen on screen is
                // kept. Otherwise the kind earlier in PaymentKind.priorityOrder wins, and UNKNOWN yields
                // to the other side.
                if (screen == ScreenType.SCREEN && paymentKind2 == PaymentKind.UPI_LITE) {
                    paymentKind3 = PaymentKind.UPI_LITE;
                } else if (paymentKind == PaymentKind.UPI_LITE && storedPayment.sources.contains("screen")) {
                    paymentKind3 = PaymentKind.UPI_LITE;
                } else if (paymentKind != PaymentKind.UNKNOWN) {
                    paymentKind3 = paymentKind;
                    if (paymentKind2 != PaymentKind.UNKNOWN) {
                        if (PaymentKind.priorityOrder.indexOf(paymentKind3) > PaymentKind.priorityOrder.indexOf(paymentKind2)) {
                            paymentKind3 = paymentKind2;
                        }
                    }
                } else {
                    paymentKind3 = paymentKind2;
                }
                // An SMS reading of a credit card overrides the stored instrument, and an UNKNOWN
                // result falls back to the parsed one.
                Instrument instrument2 = (screen != ScreenType.SMS || instrument != Instrument.CREDIT_CARD) ? storedPayment.instrument : Instrument.CREDIT_CARD;
                if (instrument2 == Instrument.UNKNOWN) {
                    instrument2 = instrument;
                }
                // Confidences combine as 1 - (1 - a)(1 - b): 0.6 and 0.5 give 1 - 0.4 * 0.5 = 0.8.
                // The cap applied below stores 0.99 and 0.95, which combine to 0.9995, as 0.999.
                double d = 1.0d - (1.0d - parsedTransaction.confidence) * (1.0d - storedPayment.confidence);
                // Adds this screen's key to the sources, dropping duplicates.
                List mergedSources = CollectionUtils.toList(CollectionUtils.toSet(CollectionUtils.plus(storedPayment.sources, screen.key)));
                List evidenceList = storedPayment.evidence;
                Evidence evidence = new Evidence(screen.key, observationPayload.sender, str, PaymentRecordFactory.collectFilterKeys(observationPayload), observationPayload.receivedAt);
                // Without a role, evidence from the same source and origin is merged into the existing entry
                int i11 = -1;
                if (str == null) {
                    Iterator it2 = evidenceList.iterator();
                    int index = 0;
                    while (it2.hasNext()) {
                        Evidence next2 = (Evidence) it2.next();
                        if (next2.source.equals(evidence.source) && ObjectUtils.areEqual(next2.origin, evidence.origin) && next2.role == null) {
                            i11 = index;
                            break;
                        }
                        index++;
                    }
                }
                if (i11 >= 0) {
                    Evidence evidence2 = (Evidence) evidenceList.get(i11);
                    Evidence evidence3 = Evidence.copy$default(evidence2, CollectionUtils.toList(CollectionUtils.toSet(CollectionUtils.plus(evidence2.fields, evidence.fields))), 23);
                    // The list is copied only when merging fields changed the entry; otherwise the
                    // stored list is kept as is.
                    if (!evidence3.equals(evidence2)) {
                        ArrayList arrayList2 = new ArrayList<>(evidenceList);
                        arrayList2.set(i11, evidence3);
                        evidenceList = arrayList2;
                    }
                } else {
                    // The new entry is appended and the list cut to its first 20, so once 20
                    // entries are held the new one is not kept.
                    evidenceList = CollectionUtils.take(CollectionUtils.plus(evidenceList, evidence), 20);
                }
                // Transaction ids gain the observation's refs without duplicates.
                List txnIds = CollectionUtils.toList(CollectionUtils.toSet(CollectionUtils.plus(storedPayment.txnIds, observationPayload.refs)));
                // SMS headers are collected only from SMS and SMS app notification sources.
                if (observationPayload.smsHeader != null && (screen == ScreenType.SMS || screen == ScreenType.SMS_APP_NOTIFICATION)) {
                    list = CollectionUtils.toList(CollectionUtils.toSet(CollectionUtils.plus(list, observationPayload.smsHeader)));
                }
                TransferInfo transferInfo = storedPayment.transfer;
                // A transfer record is built from the parsed account hint only when none is
                // stored, using the mask and bank settled above.
                if (transferInfo == null) {
                    AccountKind accountKind = parsedTransaction.hint;
                    transferInfo = accountKind != null ? new TransferInfo(accountKind, str9, str13, null, null, 56) : null;
                }
                // Success evidence stays set once recorded, and an inbound observation sets it.
                boolean z9 = extra.successEvidence || observationPayload.isInbound();
                // The payment stays unconfirmed unless this observation is outgoing or its app (else
                // sender) matches the stored app.
                boolean stillUnconfirmed = z && !(str3 != null && str3.equals(app)) && !observationPayload.isOutgoing();
                String buildPayeeKey = VpaUtils.buildPayeeKey(str10, str4);
                double min = Math.min(d, 0.999d);
                AmountEntry amountEntry = parsedTransaction.amount;
                // The parsed amount wins; without one the stored balanceMinor is kept.
                Long valueOf = amountEntry != null ? Long.valueOf(amountEntry.minor) : storedPayment.balanceMinor;
                // The factory clock supplies the update time written into the saved copy.
                long longValue3 = ((Number) recordFactory.clock.get()).longValue();
                String appBy;
                // Settling a pending app records screen or notification by source, clearing it
                // records null, and a first attribution is recorded only for SCREEN or
                // UPI_APP_NOTIFICATION sources, leaving other sources null.
                if (z3) {
                    appBy = screen != ScreenType.SCREEN ? "notification" : "screen";
                } else if (z4) {
                    appBy = null;
                } else {
                    appBy = extra.appBy;
                    if (appBy == null && app == null && str3 != null) {
                        if (screen == ScreenType.SCREEN) {
                            appBy = "screen";
                        } else if (screen == ScreenType.UPI_APP_NOTIFICATION) {
                            appBy = "notification";
                        }
                    }
                }
                Long bankSeenAt;
                if (z5) {
                    Long observationTime = observationPayload.postedAt;
                    bankSeenAt = observationTime != null ? observationTime : Long.valueOf(observationPayload.receivedAt);
                } else {
                    bankSeenAt = extra.bankSeenAt;
                }
                Long bankSentAt = z5 ? observationPayload.sentAt : extra.bankSentAt;
                // The transaction ref and session keep the stored value when present and otherwise
                // take the observation's.
                String str15 = extra.txnRef == null ? parsedTransaction.txnRef : extra.txnRef;
                Integer streak = extra.session;
                // refRank becomes the higher of this rank and the stored one, and payeeRank takes
                // the value settled above.
                PaymentExtra paymentExtra2 = PaymentExtra.copy(extra, 0, streak == null ? observationPayload.session : streak, list, z9, str15, str5, intValue2, null, null, null, null, false, null, null, null, null, null, i9, Math.max(rank, i8), null, null, appBy, bankSeenAt, bankSentAt, null, null, null, 953155333);
                StoredPayment copy = StoredPayment.copy(storedPayment, 0L, null, paymentKind3, instrument2, longValue2, datePrecision, longValue3, str14, str13, str9, str4, buildPayeeKey, str10, str12, txnIds, valueOf, mergedSources, min, transferInfo, null, null, null, null, null, false, false, false, null, false, stillUnconfirmed, 0, null, null, null, null, evidenceList, paymentExtra2, -16775985, 3055);
                // The merged row is saved first, then a signal row tagged enrich or transaction is
                // inserted and linked by the copy's id.
                fileTypeDao.save(copy);
                fileTypeDao.insert(TransactionProcessor.toSignalRow(observationPayload, observationPayload.enrichOnly ? "enrich" : "transaction", copy.id));
                return copy;
        }
    }
}
