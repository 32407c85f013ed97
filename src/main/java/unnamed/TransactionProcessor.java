/*
 * Turns bank SMS, app notifications and screen captures into stored payment records, links related
 * records, prompts the user about them and sends the user's choices out as orders. onSms and
 * onNotification parse a message, build a signature key and pass parsed payments to ingest, which
 * classifies each one as duplicate, historical, merge or new, and then merges, links it as a self
 * transfer, card bill, reversal or refund, or falls through to matchWatchedSms and createPayment.
 * onDetected decides whether a detected record is ignored, auto-categorised, matched to a record
 * or prompted, and onUserAction turns taps and replies into pending actions through applyAction
 * and dispatchPending. onDispatchStatus and processPendingActions move those actions on to logged,
 * retrying or needs-input, and nextWakeAt reports when the next piece of timed work falls due. All
 * of this shares one TransactionStore, which the screen-state machine, seen-VPA store and record
 * factory built in the constructor also use.
 */
package unnamed;

import java.security.NoSuchAlgorithmException;
import java.text.Normalizer;
import java.time.Instant;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class TransactionProcessor {
    /**
     * Matches text typical of a payment entry screen: an amount after the rupee sign, "rs", "rs."
     * or "inr" with digits, commas and optional decimals (for example "₹1,250.00"), lines starting
     * with "pay" or "proceed to pay", the phrases "upi pin", "enter amount", "add a note" and
     * "choose account", a line holding a single digit, and "bank" followed within 20 characters by
     * two or more mask characters and then 2 to 6 digits. Only some alternatives are anchored with
     * ^ and $, so the others match anywhere in the text.
     */
    public static final RegexPattern paymentScreenPattern = new RegexPattern("^(?:\u20b9|rs\\.?|inr)\\s?[\\d,]+(?:\\.\\d+)?$|^pay\\b|^proceed to pay|upi pin|enter amount|add a note|choose account|^\\d$|\\bbank\\b.{0,20}[x*\u2022]{2,}\\d{2,6}",
            0);
    /**
     * States in which a payment still awaits the user or an outcome. refreshNotification re-posts
     * only records in these states, and refreshPromptQueue builds its visible prompt list from
     * them.
     */
    public static final Set pendingStates = ArrayUtils.toSet(new PaymentState[]{PaymentState.PROMPTED,
            PaymentState.WAITING_NETWORK, PaymentState.RETRYING, PaymentState.NEEDS_INPUT, PaymentState.ACTION_PENDING});
    /**
     * Payment kinds that onDetected may post silently when the heads-up setting is off; a payment
     * of any other kind always gets a normal post.
     */
    public static final Set silentKinds = ArrayUtils.toSet(new PaymentKind[]{PaymentKind.UPI, PaymentKind.UPI_LITE,
            PaymentKind.CARD, PaymentKind.WALLET, PaymentKind.ATM, PaymentKind.UNKNOWN});
    /**
     * Backs payments, signal rows and keyed string values; the helper objects built in the
     * constructor receive this same instance, so their reads and writes land in the same place.
     */
    public final TransactionStore store;
    /**
     * Supplies the current time in milliseconds as a Number; now() reads it, and createPayment
     * reads it directly for the merge time.
     */
    public final ResultBlock clock;
    public final ZoneId zone;
    /**
     * Yields the current JustPaidConfig on each get(), so settings are read again at every use
     * instead of being kept from construction.
     */
    public final ResultBlock settingsFlow;
    /**
     * Yields the current SmsSnapshot or null; with null, buildSuggestions returns no category ids,
     * isCategoryPromptEligible is false and rematchPending does nothing.
     */
    public final ResultBlock profileFlow;
    /**
     * Posts, cancels and summarises payment notifications; syncActive is called with the ids
     * touched after most state changes.
     */
    public final MessageHandler notifier;
    /**
     * Receives orders through dispatch. cancel is called with a payment id before every dispatch
     * and when a payment is ignored, matched or folded into another, and isQueued is polled by
     * processPendingActions.
     */
    public final MessageCodec dispatcher;
    /**
     * Receives named events ("order_held", "order_redispatch", "silent_decided"), dispatch errors,
     * and capture records written through DiagnosticsLog.capture.
     */
    public final DiagnosticsLog logger;
    /**
     * Passed to StatusHelper.candidates in createPayment and to the record factory.
     */
    public final CutoffTimes timing;
    /**
     * Unless it is EmptySmsSource.INSTANCE, onNotification treats SMS-app notifications as copies
     * of an SMS and may pull recent SMS from it as backfill.
     */
    public final SmsSource smsSource;
    public final NotificationDao activeNotificationSource;
    /**
     * get() yields a List handed to NotificationChannelPolicy for the app-guess, reminder and
     * silent-group decisions.
     */
    public final ResultBlock pendingTxSource;
    /**
     * Read only by orderTimestamp, and only while notifications are enabled in settings.
     */
    public final ResultBlock uninstalledAppLookup;
    /**
     * Invoked with a one-element key list right after saveCardFact stores a new card fact.
     */
    public final CommandHandler smsClassifier;
    /**
     * Per-screen capture state stored under keys prefixed "screen.state."; createPayment reads
     * failed hints and pending hints from it and clears a used hint.
     */
    public final CaptureStateMachine screenState;
    /**
     * load() yields a set of lower-cased VPAs; ingest replaces the parsed data of an observation
     * whose VPA is in this set.
     */
    public final SeenStore wallet;
    /**
     * Builds, classifies and tests payment records; ingest also uses its store and timing for link
     * searches.
     */
    public final PaymentRecordFactory recordFactory;
    /**
     * Maps a notification signature key to the notification and its parse outcome while
     * onNotification waits for the matching SMS copy to arrive.
     */
    public final HashMap pendingSmsCandidates;

    public TransactionProcessor(TransactionStore store, ResultBlock clock, ZoneId zone, ResultBlock settingsFlow,
            ResultBlock profileFlow, MessageHandler notifier, MessageCodec dispatcher, DiagnosticsLog logger,
            CutoffTimes timing, SmsSource smsSource, NotificationDao activeNotificationSource,
            ResultBlock pendingTxSource, ResultBlock uninstalledAppLookup, CommandHandler smsClassifier) {
        this.store = store;
        this.clock = clock;
        this.zone = zone;
        this.settingsFlow = settingsFlow;
        this.profileFlow = profileFlow;
        this.notifier = notifier;
        this.dispatcher = dispatcher;
        this.logger = logger;
        this.timing = timing;
        this.smsSource = smsSource;
        this.activeNotificationSource = activeNotificationSource;
        this.pendingTxSource = pendingTxSource;
        this.uninstalledAppLookup = uninstalledAppLookup;
        this.smsClassifier = smsClassifier;
        // The helpers are built here rather than passed in, so they are tied to the same store and
        // clock as the processor itself.
        screenState = new CaptureStateMachine(clock, store);
        wallet = new SeenStore(24, store);
        recordFactory = new PaymentRecordFactory(store, clock, timing, profileFlow);
        pendingSmsCandidates = new HashMap<>();
    }

    /**
     * Chooses the app and reference facts for a payment and asks AppGuesser for an app selection.
     * A stored app wins; otherwise a guess becomes the app only when its strength is "strong", and
     * a guess of any other strength is passed separately as weakApp. profile may be null and is
     * passed through unchanged; payment must carry a kind and an instrument, since both are
     * dereferenced.
     */
    public static AppSelection buildMatchContext(SmsSnapshot profile, StoredPayment payment, AppGuess guess) {
        String app = payment.app;
        if (app == null) {
            if (guess != null) {
                AppGuess strongGuess;
                if (guess.strength.equals("strong")) {
                    strongGuess = guess;
                } else {
                    strongGuess = null;
                }
                if (strongGuess != null) {
                    app = strongGuess.app;
                } else {
                    app = null;
                }
            } else {
                app = null;
            }
        }
        // A strong guess has already filled app, so weakApp can be non-null only for a guess of
        // other strength. Example: no stored app and a guess for app "A" with strength "weak" give
        // app null and weakApp "A".
        String weakApp = app == null && guess != null ? guess.app : null;
        String bank = payment.bank;
        String mask = payment.accountMask;
        String currency = payment.currency;
        PaymentKind kind = payment.kind;
        boolean hasReference;
        if (payment.upiRef != null) {
            hasReference = true;
        } else {
            hasReference = false;
        }
        // The reference flag is decided by enum position: ordinal 1 keeps the upiRef test above,
        // ordinals 2, 3, 4, 5 and 7 force false, and every other ordinal forces true. Example: a
        // kind with ordinal 0 counts as referenced even when upiRef is null. Reordering
        // PaymentKind changes these results.
        int ordinal = kind.ordinal();
        if (ordinal != 1) {
            if (ordinal != 2 && ordinal != 3 && ordinal != 4 && ordinal != 5 && ordinal != 7) {
                hasReference = true;
            } else {
                hasReference = false;
            }
        }
        String instrument = payment.instrument.code;
        TransferInfo transfer = payment.transfer;
        boolean ccBill;
        // True only when a transfer exists and its kind is CC_BILL; a payment without a transfer
        // counts as not a card bill.
        if ((transfer != null ? transfer.kind : null) == AccountKind.CC_BILL) {
            ccBill = true;
        } else {
            ccBill = false;
        }
        // The nine facts go to AppGuesser in a fixed order; the returned selection's app and basis
        // are what buildSuggestions stores in MatchInfo.
        return AppGuesser.guess(profile, app, bank, mask, currency, weakApp, hasReference, instrument, ccBill);
    }

    /**
     * Builds the signal row stored for an observation: identity, sender and time columns come
     * straight from the observation, and the parsed fields go into a JSON payload string. outcome
     * labels the row (for example "transaction", "enrich", "duplicate" or "historical"), and
     * paymentId may be null. Any throwable, including org.json's checked JSONException, is
     * rethrown unchanged through sneakyThrow. parsed and its amount, direction, kind and
     * instrument must be present, since each is dereferenced.
     */
    public static SignalRow toSignalRow(ObservationPayload observation, String outcome, String paymentId) {
        try {
            String id = observation.id;
            String source = observation.source.key;
            String sender = observation.sender;
            String smsHeader = observation.smsHeader;
            long receivedAt = observation.receivedAt;
            Long postedAt = observation.postedAt;
            Long smsId = observation.smsId;
            String notificationKey = observation.notificationKey;
            ParsedTransaction parsed = observation.parsed;
            // The amount in minor units and the direction code are kept as their own columns
            // besides the payload, so findSmsCopy and onNotification can compare amount and
            // direction without parsing JSON.
            Long amountMinor = parsed.amount.minor;
            String direction = parsed.direction.code;
            JSONObject object = new JSONObject();
            PaymentKind kind = parsed.kind;
            LastCapture time = parsed.time;
            // Optional fields go through JsonCodec2.jsonOrNull before put; org.json's put removes
            // a key when handed plain null.
            JSONObject partial = object.put("kind", kind.code).put("instrument", parsed.instrument.code)
                    .put("currency", parsed.amount.currency).put("mask", JsonCodec2.jsonOrNull(parsed.mask))
                    .put("bank", JsonCodec2.jsonOrNull(parsed.bank)).put("upiRef", JsonCodec2.jsonOrNull(parsed.upiRef))
                    .put("txnRef", JsonCodec2.jsonOrNull(parsed.txnRef));
            AmountEntry balance = parsed.balance;
            // The capture time and its precision both come from parsed.time and are both empty
            // when it is absent. matchWatchedSms later reads "sentAt", "time", "timePrecision" and
            // "upiRef" back out of this payload.
            String payload = partial.put("balanceMinor", JsonCodec2.jsonOrNull(balance != null ? Long.valueOf(balance.minor) : null))
                    .put("payee", JsonCodec2.jsonOrNull(parsed.payee)).put("vpa", JsonCodec2.jsonOrNull(parsed.vpa))
                    .put("time", JsonCodec2.jsonOrNull(time != null ? Long.valueOf(time.at) : null))
                    .put("timePrecision", JsonCodec2.jsonOrNull(time != null ? time.precision.code : null))
                    .put("sentAt", JsonCodec2.jsonOrNull(observation.sentAt))
                    .put("app", JsonCodec2.jsonOrNull(observation.app)).put("session", JsonCodec2.jsonOrNull(observation.session))
                    .put("armed", observation.armed).put("enrichOnly", observation.enrichOnly)
                    .put("trust", observation.trust.name()).put("confidence", parsed.confidence).toString();
            String bodyHash = observation.bodyHash;
            // bodyHash is preferred; textHash fills in for observations that carry only a text
            // hash, as those built from non-SMS notifications in onNotification do.
            String hash = bodyHash == null ? observation.textHash : bodyHash;
            Integer bodyLength = observation.bodyLength;
            return new SignalRow(id, paymentId, source, sender, smsHeader, receivedAt, postedAt, smsId, notificationKey,
                    amountMinor, direction, null, outcome, null, payload, hash, bodyLength, 20481);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Records a user or rule action on a payment as a PendingAction, saves the payment in its
     * pending state and either dispatches the order at once or holds it. mask selects
     * replacements: bit 4 forces origin "notification"; bits 8, 0x10, 0x20, 0x40, 0x80 and 0x100
     * null out categoryId, categoryName, text, app, account and reason; 0x200 forces offline
     * false; 0x400 posts the updated payment immediately. Example: 2016 keeps origin and both
     * category fields, clears text, app, account and reason, forces online and posts. Returns the
     * stored copy when it can be re-read.
     */
    public static StoredPayment applyAction(TransactionProcessor processor, StoredPayment payment, String type,
            String origin, String categoryId, String categoryName, String text, String app, String account,
            String reason, boolean offline, int mask) {
        String actionOrigin = (mask & 4) != 0 ? "notification" : origin;
        String actionCategoryId = (mask & 8) != 0 ? null : categoryId;
        String actionCategoryName = (mask & 0x10) != 0 ? null : categoryName;
        String actionText = (mask & 0x20) != 0 ? null : text;
        String actionApp = (mask & 0x40) != 0 ? null : app;
        String actionAccount = (mask & 0x80) != 0 ? null : account;
        String actionReason = (mask & 0x100) != 0 ? null : reason;
        if ((mask & 0x200) != 0) {
            offline = false;
        }
        int notifyNow = (mask & 0x400) != 0 ? 1 : 0;
        MessageHandler notifier = processor.notifier;
        TransactionStore store = processor.store;
        long now = processor.now();
        // Each action takes the next order sequence number, so a payment whose orderSeq is 2
        // produces key "<id>:3"; the same number is passed into the extra copy below.
        int attempt = 1 + payment.extra.orderSeq;
        String key = payment.id + ":" + attempt;
        boolean isCategory = type.equals("category");
        Long holdUntil;
        // Only category and reply actions on an unattributed UPI debit can be held.
        // NotificationChannelPolicy picks a reminder time from the anchor (armedAt, else
        // occurredAt), the current guess, pending transactions and the last 60 days of payments. A
        // RuntimeException there leaves no hold instead of failing the action.
        if (isCategory || type.equals("reply")) {
            holdUntil = null;
            try {
                if (!NotificationChannelPolicy.isUnattributedUpiDebit(payment)) {
                    holdUntil = null;
                } else {
                    MatchInfo suggestions = payment.suggestion;
                    AppGuess guess = suggestions != null ? suggestions.appGuess : null;
                    Long anchorAt = payment.extra.armedAt;
                    long anchor;
                    if (anchorAt != null) {
                        anchor = anchorAt;
                    } else {
                        anchor = payment.occurredAt;
                    }
                    holdUntil = NotificationChannelPolicy.nextReminderTime(payment, guess, anchor,
                            (List) processor.pendingTxSource.get(), processor.recentPayments(payment), processor.now(),
                            processor.orderTimestamp());
                }
            } catch (RuntimeException e) {}
            // A hold that is already due counts as none. Example: now 1,000,000 and a reminder at
            // 999,000 give null, so the order goes out immediately.
            if (holdUntil == null || holdUntil.longValue() <= now) {
                holdUntil = null;
            }
        } else {
            holdUntil = null;
        }
        String pendingText;
        long createdAt;
        // The hold travels with the action: dueTime returns it as the due time, and
        // processPendingActions releases the order once it has passed.
        PendingAction action = new PendingAction(key, type, actionCategoryId, pendingText = actionText,
                createdAt = now, actionOrigin, "bg", null, null, 0, 0, actionApp, actionAccount, actionReason, offline,
                createdAt, null, holdUntil);
        // Undo leaves the payment's state as it is; every other type marks it WAITING_NETWORK when
        // offline and ACTION_PENDING otherwise, two of the states processPendingActions scans.
        PaymentState state = type.equals("undo") ? payment.state
                : offline ? PaymentState.WAITING_NETWORK : PaymentState.ACTION_PENDING;
        String status = offline ? "offline" : type.equals("reply") ? "working" : "saving";
        StoredPayment updated = StoredPayment.copy(payment, 0L, state, null, null, 0L, null, createdAt, null, null,
                null, null, null, null, null, null, null, null, 0.0, null, null, null, null, null, null, false, false,
                false, null, false, false, 0, null, null, action, null, null,
                PaymentExtra.copy(payment.extra, attempt, null, null, false, null, null, 0, status, null,
                actionCategoryName, null, false, null, null, null, null, pendingText, 0, 0, null, null, null, null,
                null, null, null, null, 1073177598), -2053, 3839);
        // Saved before any dispatch, so the NEEDS_INPUT copy that dispatchPending writes on
        // failure starts from a record already in the store.
        store.save(updated);
        // Undo never posts here even with bit 0x400. For other types a further copy is saved first
        // and that copy is posted, so the notification matches the stored record.
        if (notifyNow != 0 && !type.equals("undo")) {
            updated = StoredPayment.copy(updated, 0L, null, null, null, 0L, null, 0L, null, null, null, null, null,
                    null, null, null, null, null, 0.0, null, null, null, null, null, null, false, true, false, null,
                    false, false, 0, null, null, null, null, null, null, -1073741825, 8191);
            store.save(updated);
            notifier.postPayment(updated, false);
        }
        String paymentId = updated.id;
        // Without a hold the order goes out now; with one, nothing is sent and only an order_held
        // event carrying the hold length is logged, e.g. ms 90,000 for a hold 90 seconds after
        // creation.
        if (holdUntil == null) {
            processor.dispatchPending(updated, action);
        } else {
            DiagnosticsLog logger = processor.logger;
            Pair[] pairs = new Pair[2];
            pairs[0] = new Pair("paymentId", paymentId);
            Long heldMs = holdUntil - createdAt;
            pairs[1] = new Pair("ms", heldMs);
            logger.event("order_held", MapUtils.mapOf(pairs));
        }
        // The id is synced in both cases, so a held action is visible as pending even though no
        // order has been sent.
        notifier.syncActive(CollectionUtils.setOf(paymentId));
        // Re-read because dispatchPending may have saved a NEEDS_INPUT copy; the in-memory copy is
        // returned only when the lookup finds nothing.
        StoredPayment stored = store.findByAddress(paymentId);
        return stored != null ? stored : updated;
    }

    /**
     * Gives a linked record the app of the payment it points to when it has none of its own; the
     * copy also writes "link" into the extra slot that createPayment fills with "screen",
     * "notification" or "pending". Otherwise payment is returned as given, including when the
     * other payment has no app either.
     */
    public static StoredPayment inheritLink(StoredPayment payment, StoredPayment original) {
        if (payment.app == null) {
            String app = original.app;
            if (app != null) {
                return StoredPayment.copy(payment, 0L, null, null, null, 0L, null, 0L, app, null, null, null, null,
                        null, null, null, null, null, 0.0, null, null, null, null, null, null, false, false, false,
                        null, false, false, 0, null, null, null, null, null,
                        PaymentExtra.copy(payment.extra, 0, null, null, false, null, null, 0, null, null, null, null,
                        false, null, null, null, null, null, 0, 0, null, null, "link", null, null, null, null, null,
                        1056964607), -4097, 4095);
            }
        }
        return payment;
    }

    /**
     * Reports whether the lower-cased text contains anything KeywordScanner.find recognises,
     * searching with an empty list as second argument. Lower-casing is done char by char, so the
     * scanned string has the same length as the input; an empty text scans an empty string.
     */
    public static boolean hasPaymentKeywords(String text) {
        char[] chars = new char[text.length()];
        int length = text.length();
        for (int i = 0; i < length; i++) {
            chars[i] = Character.toLowerCase(text.charAt(i));
        }
        return !KeywordScanner.find(new String(chars), EmptyLists.INSTANCE).isEmpty();
    }

    /**
     * Builds the signal row for an SMS that was excluded or not recognised: source "sms", the
     * header as both sender and header, receivedAt in both time columns, and the body length. Bit
     * 0x40 of mask drops reason: onSms passes 384 for excluded messages, which keeps the reason
     * key, and 448 for unrecognised ones, which clears it.
     */
    public static SignalRow smsSignalRow(String sigKey, String header, SmsMessage sms, String hash, String body,
            String outcome, String reason, int mask) {
        String signalReason = (mask & 0x40) != 0 ? null : reason;
        long receivedAt;
        return new SignalRow(sigKey, null, "sms", header, header, receivedAt = sms.receivedAt,
                Long.valueOf(receivedAt), sms.id, null, null, null, null, outcome, signalReason, null, hash,
                Integer.valueOf(body.length()), 37381);
    }

    /**
     * Sends one pending action as a PaymentOrder built from the action's fields and the payment.
     * On any exception the payment is saved as NEEDS_INPUT with status "needs_input" and "error",
     * and re-posted if the user has already seen or been prompted for it; only failures other than
     * DispatchException are also logged. Nothing is rethrown, so callers carry on in both cases.
     */
    public final void dispatchPending(StoredPayment payment, PendingAction action) {
        MessageHandler notifier = this.notifier;
        TransactionStore store = this.store;
        MessageCodec dispatcher = this.dispatcher;
        PaymentOrder request;
        request = new PaymentOrder(action.orderId, payment.id, action.type, action.text, action.categoryId, action.fromAccountId,
                action.toAccountId, action.recordId, action.by, action.offline, action.attempt, action.at, payment);
        try {
            // cancel runs before every dispatch, including redispatches and releases from
            // processPendingActions.
            dispatcher.cancel(payment.id);
            dispatcher.dispatch(request);
            return;
        } catch (DispatchException rejected) {
            StoredPayment failed = StoredPayment.copy(payment, 0L, PaymentState.NEEDS_INPUT, null, null, 0L, null, 0L,
                    null, null, null, null, null, null, null, null, null, null, 0.0, null, null, null, null, null,
                    null, false, false, false, null, false, false, 0, null, null, null, null, null,
                    PaymentExtra.copy(payment.extra, 0, null, null, false, null, null, 0, "needs_input", "error", null,
                    null, false, null, null, null, null, null, 0, 0, null, null, null, null, null, null, null, null,
                    1073738751), -5, 4095);
            store.save(failed);
            // Only records already shown or prompted are re-posted; a payment the user never saw
            // changes state without a notification.
            if (failed.notificationShown || failed.promptedAt != null) {
                notifier.postPayment(StoredPayment.copy(failed, 0L, null, null, null, 0L, null, 0L, null, null, null, null,
                        null, null, null, null, null, null, 0.0, null, null, null, null, null, null, false, true,
                        false, null, false, false, 0, null, null, null, null, null, null, -1073741825, 8191), false);
            }
        } catch (Exception e) {
            logger.error("dispatch", e);
            StoredPayment failed = StoredPayment.copy(payment, 0L, PaymentState.NEEDS_INPUT, null, null, 0L, null, 0L,
                    null, null, null, null, null, null, null, null, null, null, 0.0, null, null, null, null, null,
                    null, false, false, false, null, false, false, 0, null, null, null, null, null,
                    PaymentExtra.copy(payment.extra, 0, null, null, false, null, null, 0, "needs_input", "error", null,
                    null, false, null, null, null, null, null, 0, 0, null, null, null, null, null, null, null, null,
                    1073738751), -5, 4095);
            store.save(failed);
            if (failed.notificationShown || failed.promptedAt != null) {
                notifier.postPayment(StoredPayment.copy(failed, 0L, null, null, null, 0L, null, 0L, null, null, null, null,
                        null, null, null, null, null, null, 0.0, null, null, null, null, null, null, false, true,
                        false, null, false, false, 0, null, null, null, null, null, null, -1073741825, 8191), false);
            }
        }
    }

    /**
     * Rebuilds a payment's MatchInfo: an app guess for unattributed UPI debits, the app selection
     * from buildMatchContext, and an ordered list of category ids. Ids go into a LinkedHashSet in
     * priority order, so each id keeps the place of its first addition: payee hints, personal
     * categories for person-like payees, a salary category for matching credits, the profile
     * defaults, then every category of the payment's type. Nothing is saved here; callers store
     * the result.
     */
    public final MatchInfo buildSuggestions(StoredPayment payment) {
        SmsSnapshot profile = (SmsSnapshot) this.profileFlow.get();
        MatchInfo existing = payment.suggestion;
        PaymentExtra extra = payment.extra;
        // A payment without suggestions starts from an empty MatchInfo so the copy at the end
        // always has a base to change.
        MatchInfo base = existing == null ? new MatchInfo(null, 127) : existing;
        AppGuess guess;
        if (NotificationChannelPolicy.isUnattributedUpiDebit(payment)) {
            try {
                Long anchorAt = extra.armedAt;
                long anchor = anchorAt != null ? anchorAt.longValue() : payment.occurredAt;
                Long observedAt = payment.firstSeenAt;
                int screenStage = extra.occurredRank;
                // The screen observation time is passed only when occurredRank is 2 or 3; for any
                // other rank null is passed. Example: rank 4 gives null even when firstSeenAt is
                // set.
                Long screenObservedAt = 2 > screenStage || screenStage >= 4 ? null : observedAt;
                guess = NotificationChannelPolicy.chooseChannel(payment, anchor, screenObservedAt, extra.bankSentAt,
                        this.activeNotificationSource, (List) this.pendingTxSource.get(), recentPayments(payment),
                        now(), orderTimestamp());
            } catch (RuntimeException e) {
                // A failing channel choice falls back to the guess already stored on the payment,
                // so a refresh keeps any earlier guess.
                guess = null;
            }
            if (guess == null) {
                guess = base.appGuess;
            }
        } else {
            guess = null;
        }
        // The selection is built from the guess found above, before the category ranking, and its
        // app and basis go into the result.
        AppSelection selection = buildMatchContext(profile, payment, guess);
        PaymentDirection direction = payment.direction;
        String payeeKey = payment.payeeKey;
        String payee = payment.payee;
        String vpa = payment.vpa;
        List categoryIds;
        AppGuess finalGuess;
        MatchInfo finalBase;
        // Without a profile there is nothing to rank, so the list is empty and the guess and base
        // pass through unchanged.
        if (profile == null) {
            categoryIds = EmptyLists.INSTANCE;
            finalGuess = guess;
            finalBase = base;
        } else {
            PaymentDirection debit = PaymentDirection.DEBIT;
            // Debits look at expense categories and every other direction at income ones; matching
            // keeps the profile's own order, which decides the order of the final fallback list.
            String type = direction == debit ? "expense" : "income";
            Iterable categories = profile.categories;
            ArrayList matching = new ArrayList<>();
            for (Object item : categories) {
                Object candidate;
                Object kept = candidate = item;
                if (((Category) candidate).type.equals(type)) {
                    matching.add(kept);
                }
            }
            ArrayList ids = new ArrayList<>(CollectionUtils.sizeOrDefault(matching));
            int size = matching.size();
            int i = 0;
            while (i < size) {
                Object item = matching.get(i);
                i++;
                ids.add(((Category) item).id);
            }
            // known holds the ids of the matching categories and is passed with ordered to every
            // addIfKnown call below.
            Set known = CollectionUtils.toSet(ids);
            LinkedHashSet ordered = new LinkedHashSet<>();
            // Payee-specific hints come first; payeeCategoryHints holds a list of category ids per
            // payee key, and a payee without an entry adds nothing.
            if (payeeKey != null) {
                Iterable hinted = (List) profile.payeeCategoryHints.get(payeeKey);
                if (hinted != null) {
                    for (String categoryId : (Iterable<String>) hinted) {
                        CategorySuggestions.addIfKnown(known, ordered, categoryId);
                    }
                }
            }
            // Only debits get the person-or-business test below; credits skip straight to the
            // salary check.
            if (direction == debit) {
                String vpaUser;
                if (vpa != null) {
                    String trimmed = StringUtils.trim(vpa).toString();
                    if (trimmed != null) {
                        vpaUser = trimmed.toLowerCase(Locale.ROOT);
                        if (vpaUser.length() <= 0) {
                            vpaUser = null;
                        }
                        if (vpaUser != null) {
                            // The user part of a VPA is the text before "@" when the @ is found
                            // after the first character; for example "ravi.k@bank" gives "ravi.k".
                            int at = StringUtils.indexOf(vpaUser, '@', 6);
                            if (at > 0) {
                                vpaUser = vpaUser.substring(0, at);
                            }
                        } else {
                            vpaUser = null;
                        }
                    } else {
                        vpaUser = null;
                    }
                } else {
                    vpaUser = null;
                }
                // The payee is NFKC-normalised, lower-cased and split on separatorPattern, with empty
                // pieces dropped. A null payee gives no words.
                String normalized = Normalizer.normalize(payee == null ? "" : payee, Normalizer.Form.NFKC);
                String lowered = normalized.toLowerCase(Locale.ROOT);
                String cleanPayee = StringUtils.trim(lowered).toString();
                // Splitting can produce empty pieces, such as from leading or doubled separators,
                // which the loop below drops.
                Iterable parts = MerchantTokenizer.separatorPattern.split(cleanPayee);
                ArrayList words = new ArrayList<>();
                for (Object item : parts) {
                    Object candidate;
                    Object kept = candidate = item;
                    if (((String) candidate).length() > 0) {
                        words.add(kept);
                    }
                }
                boolean empty = words.isEmpty();
                // fallbackType starts as "business" and becomes "unknown" only on the path that
                // rejects a person; every break out of l2 lands on payeeType = fallbackType.
                String fallbackType = "business";
                String payeeType;
                l1: {
                    l2: {
                        // Any payee word found in businessWords makes the payee a business at
                        // once, before the VPA is looked at.
                        if (!empty) {
                            int wordCount = words.size();
                            int index = 0;
                            while (index < wordCount) {
                                Object item = words.get(index);
                                index++;
                                String word = (String) item;
                                finalGuess = guess;
                                if (MerchantTokenizer.businessWords.contains(word)) {
                                    break l2;
                                }
                                guess = finalGuess;
                            }
                        }
                        finalGuess = guess;
                        // A VPA user part in which merchantIdPattern finds a match also means
                        // business; otherwise the payee is tested for being a person.
                        if (vpaUser == null || !MerchantTokenizer.merchantIdPattern.containsMatchIn(vpaUser)) {
                            int allLetters;
                            l3: {
                                l4: {
                                    // allLetters ends as 1 only when there is at least one word
                                    // and every character of every word is a letter; an empty word
                                    // list or any digit or symbol gives 0.
                                    if (!words.isEmpty()) {
                                        if (!words.isEmpty()) {
                                            int wordCount = words.size();
                                            int index = 0;
                                            int nextCount;
                                            for (; index < wordCount; wordCount = nextCount) {
                                                Object item = words.get(index);
                                                index++;
                                                String word = (String) item;
                                                nextCount = wordCount;
                                                for (int c = 0; c < word.length(); c++) {
                                                    if (!Character.isLetter(word.charAt(c))) {
                                                        break l4;
                                                    }
                                                }
                                            }
                                        }
                                        allLetters = 1;
                                        break l3;
                                    }
                                }
                                allLetters = 0;
                            }
                            l5: {
                                // Two to four all-letter words mean a person, e.g. "ravi kumar"; a
                                // single word, five or more words, or a non-letter anywhere sends
                                // the payee to the VPA test.
                                if (allLetters != 0) {
                                    int wordCount = words.size();
                                    if (2 <= wordCount && wordCount < 5) {
                                        break l5;
                                    }
                                }
                                // personVpa needs a VPA user part in which wordPattern finds a
                                // match and that contains "." or "_".
                                int personVpa = vpaUser != null && MerchantTokenizer.wordPattern.containsMatchIn(vpaUser)
                                        && (StringUtils.contains(vpaUser, '.')
                                        || StringUtils.contains(vpaUser, '_')) ? 1 : 0;
                                // The VPA test decides only when the payee is a single all-letter
                                // word or has no words at all; in every other case, or without a
                                // person-like VPA, the payee is "unknown". Example: payee "shop
                                // 24" gives "unknown" because "24" is not letters.
                                if (!words.isEmpty() && (allLetters == 0 || words.size() != 1) || personVpa == 0) {
                                    fallbackType = "unknown";
                                    break l2;
                                }
                            }
                            payeeType = "person";
                            break l1;
                        }
                    }
                    payeeType = fallbackType;
                }
                // Personal categories are offered only for person payees, and they are added after
                // any payee hints.
                if (payeeType.equals("person")) {
                    ArrayList visible = new ArrayList<>();
                    int count = matching.size();
                    int index = 0;
                    while (index < count) {
                        Object item = matching.get(index);
                        index++;
                        // catchAll categories are never added as personal ones.
                        if (!((Category) item).catchAll) {
                            visible.add(item);
                        }
                    }
                    ArrayList named = new ArrayList<>(CollectionUtils.sizeOrDefault(visible));
                    int visibleCount = visible.size();
                    int visibleIndex = 0;
                    while (visibleIndex < visibleCount) {
                        Object item = visible.get(visibleIndex);
                        visibleIndex++;
                        Category category = (Category) item;
                        String categoryId = category.id;
                        String name = category.name;
                        named.add(new Pair(categoryId, name));
                    }
                    Collection personal = new LinkedHashSet<>();
                    int namedCount = named.size();
                    int namedIndex = 0;
                    int keptCount;
                    int keptIndex;
                    for (; namedIndex < namedCount; namedCount = keptCount, namedIndex = keptIndex) {
                        Object item = named.get(namedIndex);
                        namedIndex++;
                        Pair pair = (Pair) item;
                        String categoryId = (String) pair.first;
                        String name = (String) pair.second;
                        // A category counts as personal if a token of its name is in
                        // relationWords, or if its name has both "support" and "home".
                        ArrayList tokens = MerchantTokenizer.tokenize(name);
                        l7: {
                            if (!tokens.isEmpty()) {
                                int tokenCount = tokens.size();
                                keptCount = namedCount;
                                int next;
                                for (int t = 0; t < tokenCount; t = next) {
                                    Object token = tokens.get(t);
                                    t++;
                                    next = t;
                                    String word = (String) token;
                                    keptIndex = namedIndex;
                                    if (MerchantTokenizer.relationWords.contains(word)) {
                                        break l7;
                                    }
                                    namedIndex = keptIndex;
                                }
                            } else {
                                keptCount = namedCount;
                            }
                            keptIndex = namedIndex;
                            if (!tokens.contains("support") || !tokens.contains("home")) {
                                continue;
                            }
                        }
                        personal.add(categoryId);
                    }
                    // Also personal: any category whose name shares a token with one of
                    // personalWordSets. personal keeps insertion order, so category order
                    // survives into the result.
                    Iterator groups = MerchantTokenizer.personalWordSets.iterator();
                    while (groups.hasNext()) {
                        Set group = (Set) groups.next();
                        int pairCount = named.size();
                        int pairIndex = 0;
                        while (pairIndex < pairCount) {
                            Object item = named.get(pairIndex);
                            pairIndex++;
                            Pair pair = (Pair) item;
                            ArrayList namedPairs = named;
                            String categoryId = (String) pair.first;
                            ArrayList tokens = MerchantTokenizer.tokenize((String) pair.second);
                            Iterator groupsIterator;
                            MatchInfo keptBase;
                            if (!tokens.isEmpty()) {
                                groupsIterator = groups;
                                int tokenCount = tokens.size();
                                keptBase = base;
                                int t = 0;
                                int nextCount;
                                for (; t < tokenCount; tokenCount = nextCount) {
                                    Object token = tokens.get(t);
                                    t++;
                                    nextCount = tokenCount;
                                    if (group.contains((String) token)) {
                                        personal.add(categoryId);
                                        break;
                                    }
                                }
                            } else {
                                groupsIterator = groups;
                                keptBase = base;
                            }
                            named = namedPairs;
                            groups = groupsIterator;
                            base = keptBase;
                        }
                    }
                    finalBase = base;
                    // Personal ids are added in the order collected, which is category order for
                    // the relation test followed by category order for each word set.
                    Iterator personalIterator = CollectionUtils.toList(personal).iterator();
                    while (personalIterator.hasNext()) {
                        CategorySuggestions.addIfKnown(known, ordered, (String) personalIterator.next());
                    }
                } else {
                    finalBase = base;
                }
            } else {
                finalGuess = guess;
                finalBase = base;
            }
            // Credits whose payee matches INCOME_PAYEE_PATTERN get the first matching category
            // whose name contains "salary"; a profile without such a category adds nothing here.
            if (direction == PaymentDirection.CREDIT && payee != null
                    && CategorySuggestions.INCOME_PAYEE_PATTERN.matches(payee)) {
                int count = matching.size();
                int index = 0;
                Object found;
                while (true) {
                    if (index >= count) {
                        found = null;
                        break;
                    }
                    Object item = matching.get(index);
                    index++;
                    if (StringUtils.contains(((Category) item).name, "salary", true)) {
                        found = item;
                        break;
                    }
                }
                Category salary = (Category) found;
                if (salary != null) {
                    CategorySuggestions.addIfKnown(known, ordered, salary.id);
                }
            }
            // Profile defaults for the direction follow, then every matching category, so each
            // matching id is reached by an addIfKnown call before the list is built.
            for (Iterator defaults = (direction == debit ? profile.expenseDefaults : profile.incomeDefaults)
                    .iterator(); defaults.hasNext();) {
                String categoryId = (String) defaults.next();
                CategorySuggestions.addIfKnown(known, ordered, categoryId);
            }
            int count = matching.size();
            int index = 0;
            while (index < count) {
                Object item = matching.get(index);
                index++;
                CategorySuggestions.addIfKnown(known, ordered, ((Category) item).id);
            }
            categoryIds = CollectionUtils.toList(ordered);
        }
        // The selection's app and basis, the ranked ids and the final guess replace those fields
        // in the base.
        return MatchInfo.copy(finalBase, selection.app, selection.basis, categoryIds, null, null, finalGuess, 56);
    }

    /**
     * Walks payments in ACTION_PENDING, WAITING_NETWORK or RETRYING that carry an action, and acts
     * on each one whose dueTime has passed. A held action is released and dispatched. Otherwise,
     * if the order is neither queued nor claimed by the app in the last 3 minutes, a long wait
     * adds an "open_app" notice, and the order is redispatched up to three times before the
     * payment turns NEEDS_INPUT. A queued or freshly claimed order is only pushed back 3 minutes.
     */
    public final void processPendingActions(long now) {
        Set states = ArrayUtils.toSet(new PaymentState[]{PaymentState.ACTION_PENDING, PaymentState.WAITING_NETWORK,
                PaymentState.RETRYING});
        TransactionStore store = this.store;
        for (StoredPayment payment : (List<StoredPayment>) store.listFiltered(states, null, null)) {
            PendingAction action = payment.pendingAction;
            PaymentState state = payment.state;
            String paymentId = payment.id;
            // A payment in one of these states without an action has nothing to send and is
            // skipped.
            if (action == null) {
                continue;
            }
            long createdAt = action.at;
            if (now >= dueTime(action)) {
                Long heldUntil = action.heldUntil;
                MessageHandler notifier = this.notifier;
                // A held action becomes a normal one: suggestions are refreshed first for
                // unattributed UPI debits, then the action copy stamped with now is saved,
                // dispatched and synced.
                if (heldUntil != null) {
                    if (NotificationChannelPolicy.isUnattributedUpiDebit(payment)) {
                        payment = refreshSuggestions(payment);
                    }
                    PendingAction released = PendingAction.copy(action, now, null, null, 0, now, null, 98287);
                    StoredPayment updated = StoredPayment.copy(payment, 0L, null, null, null, 0L, null, now, null,
                            null, null, null, null, null, null, null, null, null, 0.0, null, null, null, null, null,
                            null, false, false, false, null, false, false, 0, null, null, released, null, null, null,
                            -2049, 7935);
                    store.save(updated);
                    dispatchPending(updated, released);
                    notifier.syncActive(CollectionUtils.setOf(updated.id));
                    continue;
                }
                int appRecent = 0;
                boolean running = false;
                try {
                    // A failing isQueued check counts as not queued, which leads on to a notice or
                    // redispatch.
                    running = dispatcher.isQueued(paymentId);
                } catch (Exception e) {}
                // An action claimed by "app" counts as still being worked on for 180,000 ms (3
                // minutes) after claimedAt, or after the action time when claimedAt is null.
                boolean inApp = action.claimedBy.equals("app");
                CutoffTimes timing = this.timing;
                if (inApp) {
                    Long appAt = action.claimedAt;
                    long sinceApp = now - (appAt != null ? appAt.longValue() : createdAt);
                    if (sinceApp < 180000L) {
                        appRecent = 1;
                    }
                }
                if (!running && appRecent == 0) {
                    // Only ACTION_PENDING payments get the notice, and the wait is measured from
                    // firstAt when it is known. Example: firstAt 0 and now 600,000 (10 minutes)
                    // trigger it.
                    if (state == PaymentState.ACTION_PENDING) {
                        Long dispatchedAt = action.firstAt;
                        if (dispatchedAt != null) {
                            createdAt = dispatchedAt;
                        }
                        long waited = now - createdAt;
                        if (waited >= 600000L) {
                            PaymentExtra extra = payment.extra;
                            // The notice is written once: a payment already showing "open_app", or
                            // with a retry scheduled, is left alone.
                            if (!extra.retryScheduled && !ObjectUtils.areEqual(extra.notice, "open_app")) {
                                StoredPayment updated = StoredPayment.copy(payment, 0L, null, null, null, 0L, null, 0L,
                                        null, null, null, null, null, null, null, null, null, null, 0.0, null, null,
                                        null, null, null, null, false, false, false, null, false, false, 0, null, null,
                                        null, null, null,
                                        PaymentExtra.copy(payment.extra, 0, null, null, false, null, null, 0, null,
                                        null, null, null, false, "open_app", null, null, null, null, 0, 0, null, null,
                                        null, null, null, null, null, null, 1073709055), -1, 4095);
                                store.save(updated);
                                refreshNotification(updated);
                                payment = updated;
                            }
                        }
                    }
                    int attempts = action.redispatch;
                    // After three redispatches the payment stops retrying: it turns NEEDS_INPUT
                    // with status "needs_input" and "error", and a further copy is re-posted and
                    // synced. The state test uses the value read at the top of the loop.
                    if (attempts >= 3) {
                        PaymentState needsInput = PaymentState.NEEDS_INPUT;
                        if (state != needsInput) {
                            StoredPayment updated = StoredPayment.copy(payment, 0L, needsInput, null, null, 0L, null,
                                    now, null, null, null, null, null, null, null, null, null, null, 0.0, null, null,
                                    null, null, null, null, false, false, false, null, false, false, 0, null, null,
                                    null, null, null,
                                    PaymentExtra.copy(payment.extra, 0, null, null, false, null, null, 0, "needs_input",
                                    "error", null, null, false, null, null, null, null, null, 0, 0, null, null, null,
                                    null, null, null, null, null, 1073738751), -2053, 4095);
                            store.save(updated);
                            refreshNotification(StoredPayment.copy(updated, 0L, null, null, null, 0L, null, 0L, null,
                                    null, null, null, null, null, null, null, null, null, 0.0, null, null, null, null,
                                    null, null, false, true, false, null, false, false, 0, null, null, null, null,
                                    null, null, -1073741825, 8191));
                            notifier.syncActive(CollectionUtils.setOf(updated.id));
                        }
                    } else {
                        Pair[] pairs = new Pair[2];
                        // Below three, the redispatch count goes up by one; the copy is saved
                        // before dispatch, so a failure in dispatchPending starts from it, and the
                        // new count is logged as "n".
                        PendingAction retried = PendingAction.copy(action, now, null, null, attempts + 1, null, null,
                                261103);
                        StoredPayment updated = StoredPayment.copy(payment, 0L, null, null, null, 0L, null, now, null,
                                null, null, null, null, null, null, null, null, null, 0.0, null, null, null, null,
                                null, null, false, false, false, null, false, false, 0, null, null, retried, null,
                                null, null, -2049, 7935);
                        store.save(updated);
                        pairs[0] = new Pair("paymentId", paymentId);
                        Integer attempt = retried.redispatch;
                        pairs[1] = new Pair("n", attempt);
                        Map map = MapUtils.mapOf(pairs);
                        this.logger.event("order_redispatch", map);
                        dispatchPending(updated, retried);
                    }
                } else {
                    // Still queued or recently claimed: only the action is updated, with a time
                    // 180,000 ms ahead, so it is checked again later without a redispatch.
                    store.save(StoredPayment.copy(payment, 0L, null, null, null, 0L, null, 0L, null, null, null, null,
                            null, null, null, null, null, null, 0.0, null, null, null, null, null, null, false, false,
                            false, null, false, false, 0, null, null,
                            PendingAction.copy(action, 0L, null, null, 0, null, now + 180000L, 196607), null, null,
                            null, -1, 7935));
                }
            }
        }
    }

    /**
     * Decides once per payment, for unattributed UPI debits, which app a silent group belongs to.
     * Nothing happens until 60,000 ms (1 minute) after the anchor (armedAt, else occurredAt);
     * after that groupIfEligible is asked, a RuntimeException counts as no decision, and a
     * decision is logged and copied into extra with the time, app and basis. An existing silentAt
     * stops any further decision. The returned copy is not saved here; callers save it.
     */
    public final StoredPayment decideSilent(StoredPayment payment) {
        boolean eligible = NotificationChannelPolicy.isUnattributedUpiDebit(payment);
        PaymentExtra extra = payment.extra;
        if (eligible && extra.silentAt == null) {
            long now = now();
            Long anchorAt = extra.armedAt;
            long anchor;
            if (anchorAt != null) {
                anchor = anchorAt;
            } else {
                anchor = payment.occurredAt;
            }
            long elapsed = now - anchor;
            // Example: anchor 100,000 and now 150,000 give elapsed 50,000, under a minute, so the
            // payment comes back unchanged; nextWakeAt schedules anchor + 60,000 for such payments
            // so this is tried again.
            if (elapsed >= 60000L) {
                SenderGroup decision = null;
                try {
                    decision = NotificationChannelPolicy.groupIfEligible(payment, anchor, (List) this.pendingTxSource.get(),
                            recentPayments(payment), now, orderTimestamp());
                } catch (RuntimeException e) {}
                if (decision != null) {
                    Pair[] pairs = new Pair[4];
                    String paymentId = payment.id;
                    pairs[0] = new Pair("paymentId", paymentId);
                    String app = decision.app;
                    pairs[1] = new Pair("app", app);
                    // basis is joined with commas only for the log; the list itself goes into the
                    // extra copy.
                    String basis = CollectionUtils.joinToString(decision.basis, ",", null, null, null, 62);
                    pairs[2] = new Pair("basis", basis);
                    Long afterMs = elapsed;
                    pairs[3] = new Pair("afterMs", afterMs);
                    Map map = MapUtils.mapOf(pairs);
                    logger.event("silent_decided", map);
                    return StoredPayment.copy(payment, 0L, null, null, null, 0L, null, 0L, null, null, null, null,
                            null, null, null, null, null, null, 0.0, null, null, null, null, null, null, false, false,
                            false, null, false, false, 0, null, null, null, null, null,
                            PaymentExtra.copy(payment.extra, 0, null, null, false, null, null, 0, null, null, null,
                            null, false, null, null, null, null, null, 0, 0, null, null, null, null, null, now,
                            decision.app, decision.basis, 134217727), -1, 4095);
                }
            }
        }
        return payment;
    }

    /**
     * decideSilent runs first so buildSuggestions sees any silent decision in extra; the result
     * carries fresh suggestions but is not saved, so callers decide whether to store it.
     */
    public final StoredPayment refreshSuggestions(StoredPayment payment) {
        StoredPayment decided = decideSilent(payment);
        return StoredPayment.copy(decided, 0L, null, null, null, 0L, null, 0L, null, null, null, null, null, null,
                null, null, null, null, 0.0, null, null, null, null, null, null, false, false, false, null, false,
                false, 0, buildSuggestions(decided), null, null, null, null, null, -1, 8127);
    }

    /**
     * Applies a dispatcher status report to the payment it names; an unknown payment id is
     * ignored. "undone" reopens the payment when the reported record id is its current or last
     * record. For payments not LOGGED, MATCHED, CANCELLED or IGNORED, a report about the current
     * order, or any "logged" or "already_logged" report, sets the state: failed or needs_input
     * give NEEDS_INPUT, retrying gives RETRYING, waiting_network gives WAITING_NETWORK, and logged
     * or already_logged give LOGGED with a resolution. Other statuses change nothing.
     */
    public final void onDispatchStatus(NotificationPayload change) {
        String recordId = change.recordId;
        String status = change.status;
        String paymentId = change.paymentId;
        TransactionStore store = this.store;
        StoredPayment payment = store.findByAddress(paymentId);
        if (payment != null) {
            PaymentState state = payment.state;
            PendingAction action = payment.pendingAction;
            long now = now();
            PaymentState logged = PaymentState.LOGGED;
            // done marks LOGGED and MATCHED payments, which only an "undone" report can change.
            int done = state != logged && state != PaymentState.MATCHED ? 0 : 1;
            boolean undone = status.equals("undone");
            MessageHandler notifier = this.notifier;
            if (undone) {
                if (recordId != null) {
                    // An "undone" report with a null record id, or one naming neither the
                    // resolution's record nor extra.lastRecordId, changes nothing, since the
                    // else-if below is not tried for it.
                    CategoryInfo outcome = payment.resolution;
                    if (recordId.equals(outcome != null ? outcome.recordId : null)
                            || recordId.equals(payment.extra.lastRecordId)) {
                        // Reopening sets PROMPTED, stamps now and raises recordGeneration by one;
                        // the reopened payment is then saved, posted, synced and kept by
                        // refreshPromptQueue through keepId.
                        StoredPayment reopened = StoredPayment.copy(payment, 0L, PaymentState.PROMPTED, null, null,
                                0L, null, now, null, null, null, null, null, null, null, null, null, null, 0.0, null,
                                null, null, null, null, null, false, true, false, null, false, false,
                                payment.recordGeneration + 1, null, null, null, null, null,
                                PaymentExtra.copy(payment.extra, 0, null, null, false, null, null, 0, null, null, null,
                                null, false, null, null, null, null, null, 0, 0, null, null, null, null, null, null,
                                null, null, 1073574911), -1073743877, 3294);
                        String reopenedId = reopened.id;
                        store.save(reopened);
                        notifier.postPayment(reopened, false);
                        notifier.syncActive(CollectionUtils.setOf(reopenedId));
                        refreshPromptQueue(reopenedId);
                        return;
                    }
                }
            } else if (done == 0 && state != PaymentState.CANCELLED && state != PaymentState.IGNORED
                    && (ObjectUtils.areEqual(action != null ? action.orderId : null, change.orderId)
                    || status.equals("logged") || status.equals("already_logged"))) {
                // Reports for earlier orders are accepted only when they say the record was
                // logged. For every accepted report the status, message, category name (kept from
                // extra when the report has none), hint category and retry flag go into the extra
                // copy.
                PaymentExtra extra = payment.extra;
                String message = change.reason;
                String categoryName = change.categoryName;
                PaymentExtra updatedExtra = PaymentExtra.copy(extra, 0, null, null, false, null, null, 0, status,
                        message, categoryName == null ? extra.lastCategoryName : categoryName, change.hintCategoryId,
                        change.retryScheduled, null, null, null, null, null, 0, 0, null, null, null, null, null, null, null,
                        null, 1073677311);
                StoredPayment updated;
                l1: {
                    l2: {
                        l3: {
                            // failed and needs_input break to the NEEDS_INPUT copy after the
                            // switch block, logged and already_logged leave the switch to build
                            // the logged record, retrying and waiting_network finish here with
                            // their own state and a note on the action, and any other status
                            // returns without saving.
                            switch (status) {
                                case "failed":
                                    break l3;
                                case "logged":
                                    break;
                                case "needs_input":
                                    break l3;
                                case "retrying":
                                    updated = StoredPayment.copy(payment, 0L, PaymentState.RETRYING, null, null, 0L,
                                            null, now, null, null, null, null, null, null, null, null, null, null, 0.0,
                                            null, null, null, null, null, null, false, false, false, null, false,
                                            false, 0, null, null,
                                            action != null ? PendingAction.copy(action, 0L, null, "ai_busy", 0, null,
                                            null, 261887) : null,
                                            null, null, updatedExtra, -2053, 3839);
                                    break l1;
                                case "already_logged":
                                    break;
                                case "waiting_network":
                                    updated = StoredPayment.copy(payment, 0L, PaymentState.WAITING_NETWORK, null, null,
                                            0L, null, now, null, null, null, null, null, null, null, null, null, null,
                                            0.0, null, null, null, null, null, null, false, false, false, null, false,
                                            false, 0, null, null,
                                            action != null ? PendingAction.copy(action, 0L, null, "network", 0, null,
                                            null, 261887) : null,
                                            null, null, updatedExtra, -2053, 3839);
                                    break l1;
                                default:
                                    return;
                            }
                            String loggedRecordId = change.recordId;
                            String categoryId = change.categoryId;
                            String loggedCategoryName = change.categoryName;
                            String accountName = change.accountName;
                            String note = change.note;
                            String appName = change.categorySource;
                            Boolean split = change.aiSure;
                            String origin;
                            // The resolution records who started the action, defaulting to
                            // "notification" when there is no action or no author.
                            if (action == null || (origin = action.by) == null) {
                                origin = "notification";
                            }
                            boolean createdRule = change.categoryGuessed;
                            boolean learned = change.accountGuessed;
                            // The logged copy carries a full CategoryInfo from the report and
                            // writes now and the record id into extra, the id that a later
                            // "undone" report is compared with.
                            updated = StoredPayment.copy(payment, 0L, logged, null, null, 0L, null, now, null, null,
                                    null, null, null, null, null, null, null, null, 0.0, null, null, null, null, null,
                                    null, false, false, false, null, false, false, 0, null, null, null,
                                    new CategoryInfo("logged", loggedRecordId, categoryId, loggedCategoryName,
                                    accountName, note, appName, split, origin, now, createdRule, learned), null,
                                    PaymentExtra.copy(updatedExtra, 0, null, null, false, null, null, 0, null, null,
                                    null, null, false, null, null, now, loggedRecordId, null, 0, 0, null, null, null,
                                    null, null, null, null, null, 1073348607),
                                    2147481595, 3583);
                            break l2;
                        }
                        updated = StoredPayment.copy(payment, 0L, PaymentState.NEEDS_INPUT, null, null, 0L, null,
                                now, null, null, null, null, null, null, null, null, null, null, 0.0, null, null, null,
                                null, null, null, false, false, false, null, false, false, 0, null, null, null, null,
                                null, updatedExtra, -2053, 4095);
                    }
                }
                // Saved before the notify decision so the posted copy is built from what is
                // stored.
                PaymentState updatedState = updated.state;
                String updatedId = updated.id;
                store.save(updated);
                int shouldNotify;
                // A payment is posted when the user has already seen or been prompted for it, or
                // when a rule made the action; one that was neither shown nor prompted and not
                // handled by a rule is not posted.
                if (!updated.notificationShown && updated.promptedAt == null) {
                    PendingAction updatedAction = updated.pendingAction;
                    if (!ObjectUtils.areEqual(updatedAction != null ? updatedAction.by : null, "rule")) {
                        shouldNotify = 0;
                    } else {
                        shouldNotify = 1;
                    }
                } else {
                    shouldNotify = 1;
                }
                if (shouldNotify != 0) {
                    notifier.postPayment(StoredPayment.copy(updated, 0L, null, null, null, 0L, null, 0L, null, null, null,
                            null, null, null, null, null, null, null, 0.0, null, null, null, null, null, null, false,
                            true, false, null, false, false, 0, null, null, null, null, null, null, -1073741825, 8191),
                            false);
                }
                // A second save follows the post; one of its flags is true only when the payment
                // is not LOGGED and was posted.
                store.save(StoredPayment.copy(updated, 0L, null, null, null, 0L, null, 0L, null, null, null, null,
                        null, null, null, null, null, null, 0.0, null, null, null, null, null, null, false,
                        updatedState != logged && shouldNotify != 0, false, null, false, false, 0, null, null, null,
                        null, null, null, -1073741825, 8191));
                notifier.syncActive(CollectionUtils.setOf(updatedId));
                // A logged payment leaves the prompt list, so no id is kept; any other outcome
                // passes the payment's id to refreshPromptQueue as keepId.
                refreshPromptQueue(updatedState == logged ? null : updatedId);
                store.findByAddress(updatedId);
            }
        }
    }

    /**
     * Lists payments from 5,184,000,000 ms (60 days) before this payment's firstSeenAt onward, at
     * most 500, for the channel-policy checks; firstSeenAt is unboxed, so it must be set.
     */
    public final List recentPayments(StoredPayment payment) {
        Long since = payment.firstSeenAt - 5184000000L;
        Integer limit = 500;
        return store.listFiltered(null, since, limit);
    }

    /**
     * Category prompts need a profile with categories enabled and the payment in the profile's
     * currency (compared with the flag true); payments with a transfer are excluded unless it is a
     * cash withdrawal.
     */
    public final boolean isCategoryPromptEligible(StoredPayment payment) {
        SmsSnapshot profile = (SmsSnapshot) profileFlow.get();
        if (profile != null && profile.categoriesEnabled && StringUtils.equals(payment.currency, profile.currency, true)) {
            TransferInfo transfer = payment.transfer;
            if (transfer == null || transfer.kind == AccountKind.CASH_WITHDRAWAL) {
                return true;
            }
        }
        return false;
    }

    /**
     * Builds and saves a new payment. Debits are first enriched from armed payment screens. After
     * saving, it checks whether the debit is one part of a larger detected total and merges them.
     * Returns MergedResult when merged and CreatedResult otherwise.
     */
    public final ExclusionRule createPayment(ObservationPayload observation, boolean provisional, String label)
            throws JSONException {
        // holder carries the record through the enrichment steps and is passed to the
        // BackgroundTask that saves it; every step replaces holder.value with a new copy, so later
        // steps see earlier changes.
        Holder holder = new Holder();
        PaymentRecordFactory factory = this.recordFactory;
        StoredPayment built = factory.build(observation, provisional, label);
        ScreenType source = observation.source;
        ParsedTransaction parsed = observation.parsed;
        holder.value = built;
        long now = now();
        boolean isPayment = observation.isPayment();
        PaymentDirection debit = PaymentDirection.DEBIT;
        TransactionStore store = this.store;
        CutoffTimes timing = this.timing;
        if (isPayment) {
            PaymentDirection direction = parsed.direction;
            AmountEntry amount = parsed.amount;
            if (direction == debit) {
                long amountMinor = amount.minor;
                CaptureStateMachine screens = this.screenState;
                l1: {
                    // A debit that findFailedHints reports for this amount within the last 5
                    // minutes is put on hold for 2 hours, unless a record of the same amount from
                    // 10 minutes before to 1 minute after now already has success evidence. The
                    // search always uses "INR".
                    if (!screens.findFailedHints(amountMinor, now, 300000L).isEmpty()) {
                        ArrayList sameAmount = store.searchPaged(amount.minor, now - 600000L, now + 60000L, "INR");
                        l2: {
                            if (!sameAmount.isEmpty()) {
                                int size = sameAmount.size();
                                int i = 0;
                                Object item;
                                do {
                                    if (i >= size) {
                                        break l2;
                                    }
                                    item = sameAmount.get(i);
                                    i++;
                                } while (!((StoredPayment) item).extra.successEvidence);
                                break l1;
                            }
                        }
                        StoredPayment current = (StoredPayment) holder.value;
                        // The hold is now + 7,200,000 ms (2 hours); the same copy also sets one of
                        // its boolean flags to true.
                        holder.value = StoredPayment.copy(current, 0L, null, null, null, 0L, null, 0L, null, null,
                                null, null, null, null, null, null, null, null, 0.0, null, null, null, 7200000L + now,
                                null, null, false, false, false, null, true, false, 0, null, null, null, null, null,
                                PaymentExtra.copy(((StoredPayment) holder.value).extra, 0, null, null, false, null,
                                null, 0, null, null, null, null, false, null, null, null, null, null, 0, 0, null, null,
                                null, null, null, null, null, null, 1073741311), -67108865, 4093);
                    }
                }
                String app = ((StoredPayment) holder.value).app;
                CaptureStateMachine screenMachine = this.screenState;
                Pair match;
                // Only debits still without an app look for an armed screen; on a match the
                // screen-state key suffix becomes the app.
                if (app == null) {
                    long minor = amount.minor;
                    // Every key under "screen.state." is listed through the state machine's store
                    // and loaded by its suffix.
                    Iterable keys = ((TransactionStore) screenMachine.second).listSimple("screen.state.");
                    ArrayList snapshots = new ArrayList<>();
                    for (String key : (Iterable<String>) keys) {
                        String screenKey = StringUtils.removePrefix(key, "screen.state.");
                        PaymentHint pending = screenMachine.loadScreenState(screenKey).pendingHint;
                        Pair entry;
                        if (pending != null) {
                            Long pendingAmount = pending.amountMinor;
                            // A pending hint counts only for the same amount and an age from 0 to
                            // 7,200,000 ms inclusive; a hint dated in the future or older than 2
                            // hours is dropped.
                            if (pendingAmount != null && pendingAmount.longValue() == minor) {
                                long age = now - pending.at;
                                if (0L > age || age >= 7200001L) {
                                    pending = null;
                                }
                            } else {
                                pending = null;
                            }
                            if (pending != null) {
                                entry = new Pair(screenKey, pending);
                            } else {
                                entry = null;
                            }
                        } else {
                            entry = null;
                        }
                        if (entry != null) {
                            snapshots.add(entry);
                        }
                    }
                    // Candidates are sorted with ComparatorFactory(26), and the first acceptable
                    // one in that order wins.
                    Iterator iterator = CollectionUtils.sortedWith(snapshots, new ComparatorFactory(26)).iterator();
                    while (true) {
                        Object item;
                        if (iterator.hasNext()) {
                            item = iterator.next();
                            PaymentHint snapshot = (PaymentHint) ((Pair) item).second;
                            String vpa = parsed.vpa;
                            String snapshotVpa;
                            boolean matches;
                            // VPAs decide when both sides have one; otherwise payees decide when
                            // both have one. Example: an SMS without a VPA whose payee samePayee
                            // rejects against the hint's payee skips that hint even if it is
                            // fresh.
                            if (vpa != null && (snapshotVpa = snapshot.vpa) != null) {
                                matches = ContinuationHelperMatch.sameVpa(vpa, snapshotVpa);
                            } else {
                                String payee = parsed.payee;
                                if (payee != null) {
                                    String snapshotPayee = snapshot.payee;
                                    if (snapshotPayee != null) {
                                        matches = ContinuationHelperMatch.samePayee(payee, snapshotPayee);
                                    } else {
                                        // With no payee on one side, freshness alone decides: at
                                        // most 1,800,000 ms (30 minutes) since the hint.
                                        matches = now - snapshot.at <= 1800000L;
                                    }
                                } else {
                                    matches = now - snapshot.at <= 1800000L;
                                }
                            }
                            if (!matches) {
                                continue;
                            }
                        } else {
                            item = null;
                        }
                        match = (Pair) item;
                        break;
                    }
                } else {
                    match = null;
                }
                if (match != null) {
                    String screenKey = (String) match.first;
                    PaymentHint snapshot = (PaymentHint) match.second;
                    String snapshotVpa = snapshot.vpa;
                    String snapshotPayee = snapshot.payee;
                    ScreenState state = screenMachine.loadScreenState(screenKey);
                    // The hint is cleared only if the stored state still holds this same hint, so
                    // a different hint saved in the meantime survives.
                    if (ObjectUtils.areEqual(state.pendingHint, snapshot)) {
                        state.pendingHint = null;
                        screenMachine.saveScreenState(screenKey, state);
                    }
                    StoredPayment current = (StoredPayment) holder.value;
                    String screenApp = screenKey;
                    StoredPayment latest = (StoredPayment) holder.value;
                    String payee = latest.payee;
                    // Payee and VPA from the message win; the screen snapshot only fills gaps, and
                    // the payee key is rebuilt from the merged pair.
                    String mergedPayee = payee == null ? snapshotPayee : payee;
                    String vpa = latest.vpa;
                    String mergedVpa = vpa == null ? snapshotVpa : vpa;
                    holder.value = StoredPayment.copy(current, 0L, null, null, null, 0L, null, 0L, screenApp, null,
                            null, mergedPayee,
                            VpaUtils.buildPayeeKey(vpa == null ? snapshotVpa : vpa, payee != null ? payee : snapshotPayee),
                            mergedVpa, null, null, null, null, 0.0, null, null, null, null, null, null, false, false,
                            false, null, false, false, 0, null, null, null, null, null,
                            PaymentExtra.copy(((StoredPayment) holder.value).extra, 0, null, null, false, null, null,
                            0, null, null, null, null, false, null, null, null, null, null, 0, 0, null, null,
                            "pending", null, null, null, null, null, 1056964607), -233473, 4095);
                }
                StoredPayment current = (StoredPayment) holder.value;
                // When StatusHelper.candidates finds anything for this debit, the hold becomes at
                // least now + 120,000 ms (2 minutes), keeping any later hold. Example: an existing
                // hold at now + 7,200,000 stays as it is.
                if (!StatusHelper.candidates(store, current, now, timing).isEmpty()) {
                    StoredPayment latest = (StoredPayment) holder.value;
                    Long holdUntil = latest.holdUntil;
                    holder.value = StoredPayment.copy(latest, 0L, null, null, null, 0L, null, 0L, null, null, null,
                            null, null, null, null, null, null, null, 0.0, null, null, null,
                            Math.max(holdUntil != null ? holdUntil.longValue() : 0L, now + 120000L), null, null,
                            false, false, false, null, false, false, 0, null, null, null, null, null, null, -67108865,
                            8191);
                }
            }
        }
        StoredPayment current = (StoredPayment) holder.value;
        String app = current.app;
        ScreenType screen = ScreenType.SCREEN;
        // How the app was found is recorded once: "screen" or "notification" by source, and only
        // while extra.appBy is still null.
        if (app != null) {
            PaymentExtra extra = current.extra;
            if (extra.appBy == null) {
                String linkSource;
                if (source == screen) {
                    linkSource = "screen";
                } else if (source == ScreenType.UPI_APP_NOTIFICATION) {
                    linkSource = "notification";
                } else {
                    linkSource = null;
                }
                if (linkSource != null) {
                    holder.value = StoredPayment.copy(current, 0L, null, null, null, 0L, null, 0L, null, null, null,
                            null, null, null, null, null, null, null, 0.0, null, null, null, null, null, null, false,
                            false, false, null, false, false, 0, null, null, null, null, null,
                            PaymentExtra.copy(extra, 0, null, null, false, null, null, 0, null, null, null, null,
                            false, null, null, null, null, null, 0, 0, null, null, linkSource, null, null, null, null,
                            null, 1056964607), -1, 4095);
                }
            }
        }
        PaymentKind parsedKind = parsed.kind;
        PaymentDirection parsedDirection = parsed.direction;
        PaymentKind reversal = PaymentKind.REVERSAL;
        // Reversals and refunds get one flag set in the copy whatever their direction.
        if (parsedKind == reversal || parsedKind == PaymentKind.REFUND) {
            holder.value = StoredPayment.copy((StoredPayment) holder.value, 0L, null, null, null, 0L, null, 0L, null,
                    null, null, null, null, null, null, null, null, null, 0.0, null, null, null, null, null, null,
                    false, false, false, null, true, false, 0, null, null, null, null, null, null, -1, 8189);
        }
        StoredPayment withKind = (StoredPayment) holder.value;
        if (withKind.transfer == null) {
            PaymentKind kind = withKind.kind;
            // A non-ATM, non-reversal, non-refund payment without a transfer whose payee the
            // factory reports as the user's own name becomes an OWN_ACCOUNT transfer built from
            // the parsed mask and bank.
            if (kind != PaymentKind.ATM && kind != reversal && kind != PaymentKind.REFUND
                    && factory.isSelfName(parsed.payee)) {
                StoredPayment latest = (StoredPayment) holder.value;
                String mask = parsed.mask;
                String bank = parsed.bank;
                AccountKind ownAccount = AccountKind.OWN_ACCOUNT;
                holder.value = StoredPayment.copy(latest, 0L, null, null, null, 0L, null, 0L, null, null, null, null,
                        null, null, null, null, null, null, 0.0, new TransferInfo(ownAccount, mask, bank, null, null,
                        56), null, null, null, null, null, false, false, false, null, true, false, 0, null, null,
                        null, null, null, null, -8388609, 8189);
            }
        }
        // A screen debit gets a deadline 5 minutes (300,000 ms) ahead in extra when an armed entry
        // within 10 minutes for this amount belongs to the same app.
        if (source == screen && parsedDirection == debit) {
            long amountMinor = parsed.amount.minor;
            ArrayList armed = this.screenState.findFailedHints(amountMinor, now, 600000L);
            int fromSender;
            l4: {
                l5: {
                    if (!armed.isEmpty()) {
                        int size = armed.size();
                        int i = 0;
                        Object item;
                        do {
                            if (i >= size) {
                                break l5;
                            }
                            item = armed.get(i);
                            i++;
                        } while (!ObjectUtils.areEqual(((Pair) item).first, observation.app));
                        fromSender = 1;
                        break l4;
                    }
                }
                fromSender = 0;
            }
            if (fromSender != 0) {
                StoredPayment latest = (StoredPayment) holder.value;
                holder.value = StoredPayment.copy(latest, 0L, null, null, null, 0L, null, 0L, null, null, null, null,
                        null, null, null, null, null, null, 0.0, null, null, null, null, null, null, false, false,
                        false, null, false, false, 0, null, null, null, null, null,
                        PaymentExtra.copy(latest.extra, 0, null, null, false, null, null, 0, null, null, null, null,
                        false, null, null, null, null, null, 0, 0, now + 300000L, null, null, null, null, null, null,
                        null, 1069547519), -1, 4095);
            }
        }
        // The record is saved in one transaction; only after that are debits checked as parts of a
        // larger total, so the saved id is available for the part search.
        StoredPayment saved = (StoredPayment) store.runInTransaction(new BackgroundTask(this, holder, observation, 6));
        boolean stillPayment = observation.isPayment();
        MessageHandler notifier = this.notifier;
        if (stillPayment && parsedDirection == debit) {
            long checkedAt = now();
            String savedId = saved.id;
            long savedAmount = saved.amountMinor;
            ResultBlock clock = this.clock;
            // Each candidate total is tested in turn; the first one for which the saved debit plus
            // one or two other parts adds up exactly is merged.
            ArrayList candidates = StatusHelper.candidates(store, saved, checkedAt, timing);
            int size = candidates.size();
            int i = 0;
            StoredPayment merged;
            l6: while (true) {
                if (i >= size) {
                    merged = null;
                    break;
                }
                Object item = candidates.get(i);
                i++;
                StoredPayment total = (StoredPayment) item;
                Set detected = CollectionUtils.setOf(PaymentState.DETECTED);
                long totalOccurredAt = total.occurredAt;
                long totalAmount = total.amountMinor;
                // Parts come from DETECTED records since 10 minutes before the total's time, at
                // most 100.
                Iterable recent = store.listFiltered(detected, totalOccurredAt - 600000L, 100);
                ArrayList parts = new ArrayList<>();
                l7: for (Object recentItem : recent) {
                    StoredPayment part = (StoredPayment) recentItem;
                    String partId = part.id;
                    String partPayee = part.payee;
                    // A part must be another un-prompted debit in the total's currency; a part
                    // with any "screen" or "app_notification" source is skipped, as is one more
                    // than 10 minutes from the total or one whose payee samePayee rejects against
                    // the total's payee and that GENERIC_PAYEE does not match.
                    if (!ObjectUtils.areEqual(partId, total.id) && part.direction == debit && part.promptedAt == null
                            && ObjectUtils.areEqual(part.currency, total.currency)) {
                        List sources = part.sources;
                        if (sources == null || !sources.isEmpty()) {
                            for (String partSource : (List<String>) sources) {
                                if (!ObjectUtils.areEqual(partSource, "screen")
                                        && !ObjectUtils.areEqual(partSource, "app_notification")) {
                                    continue;
                                }
                                continue l7;
                            }
                        }
                        if (Math.abs(part.occurredAt - total.occurredAt) <= 600000L) {
                            if (partPayee != null) {
                                String totalPayee = total.payee;
                                if (totalPayee != null && !ContinuationHelperMatch.samePayee(partPayee, totalPayee)
                                        && !ContinuationHelperMatch.GENERIC_PAYEE.matches(partPayee)) {
                                    continue;
                                }
                            }
                            parts.add(recentItem);
                        }
                    }
                }
                if (!parts.isEmpty()) {
                    int partCount = parts.size();
                    int partIndex = 0;
                    Object part;
                    // The saved debit must itself be one of the parts; otherwise the next total is
                    // tried.
                    do {
                        if (partIndex >= partCount) {
                            continue l6;
                        }
                        part = parts.get(partIndex);
                        partIndex++;
                    } while (!ObjectUtils.areEqual(((StoredPayment) part).id, savedId));
                    ArrayList others = new ArrayList<>();
                    int otherCount = parts.size();
                    int otherIndex = 0;
                    while (otherIndex < otherCount) {
                        Object other = parts.get(otherIndex);
                        otherIndex++;
                        if (!ObjectUtils.areEqual(((StoredPayment) other).id, savedId)) {
                            others.add(other);
                        }
                    }
                    int pairCount = others.size();
                    int pairIndex = 0;
                    Object pairItem;
                    do {
                        if (pairIndex >= pairCount) {
                            pairItem = null;
                            break;
                        }
                        pairItem = others.get(pairIndex);
                        // One other part completing the total is preferred. Example: total 1,000
                        // and saved 600 with another part of 400 form a pair.
                        pairIndex++;
                    } while (((StoredPayment) pairItem).amountMinor + savedAmount != totalAmount);
                    StoredPayment complement = (StoredPayment) pairItem;
                    List group;
                    // Otherwise every pair of other parts is tried, e.g. saved 600 with parts of
                    // 300 and 100 for a total of 1,000; when no pair fits, the next total is
                    // tried.
                    if (complement == null) {
                        int firstCount = others.size();
                        int first = 0;
                        l10: while (true) {
                            if (first < firstCount) {
                                int nextFirst = first + 1;
                                int secondCount = others.size();
                                int second = nextFirst;
                                while (true) {
                                    if (second >= secondCount) {
                                        first = nextFirst;
                                        continue l10;
                                    }
                                    if (((StoredPayment) others.get(first)).amountMinor + savedAmount
                                            + ((StoredPayment) others.get(second)).amountMinor == totalAmount) {
                                        group = CollectionUtils.listOf(new StoredPayment[]{saved,
                                                (StoredPayment) others.get(first), (StoredPayment) others.get(second)});
                                        break;
                                    }
                                    second++;
                                }
                            } else {
                                group = null;
                            }
                            if (group == null) {
                                continue l6;
                            }
                            break;
                        }
                    } else {
                        group = CollectionUtils.listOf(new StoredPayment[]{saved, complement});
                    }
                    long mergedAt = ((Number) clock.get()).longValue();
                    // The merge runs in a transaction with the clock's current time; both the
                    // merged id and the saved id are synced, and the merged id is returned.
                    merged = (StoredPayment) store.runInTransaction(new TroubleCheckTask(store, total, group, mergedAt, 0));
                    break;
                }
            }
            if (merged != null) {
                String[] ids = new String[2];
                String mergedId = ids[0] = merged.id;
                ids[1] = savedId;
                notifier.syncActive(ArrayUtils.toSet(ids));
                return new MergedResult(mergedId);
            }
        }
        // Without a merge only the saved id is synced; credits and non-payment observations always
        // end here.
        notifier.syncActive(CollectionUtils.setOf(saved.id));
        String savedId = saved.id;
        return new CreatedResult(savedId);
    }

    /**
     * Writes a capture record for a processed message, mapping the result to a state and payment
     * id: "created", "merged" or "linked" with the id, "excluded:<reason key>" without one, and
     * the lower-cased toString() of any other result.
     */
    public final void logCapture(String source, String sender, ExclusionRule result, String sample)
            throws JSONException {
        Pair outcome;
        if (result instanceof CreatedResult) {
            String paymentId = ((CreatedResult) result).paymentId;
            outcome = new Pair("created", paymentId);
        } else if (result instanceof MergedResult) {
            String paymentId = ((MergedResult) result).paymentId;
            outcome = new Pair("merged", paymentId);
        } else if (result instanceof LinkRecord) {
            String paymentId = ((LinkRecord) result).linkId;
            outcome = new Pair("linked", paymentId);
        } else if (result instanceof Excluded) {
            String state = "excluded:".concat(((Excluded) result).reason.key);
            outcome = new Pair(state, null);
        } else {
            String state = result.toString().toLowerCase(Locale.ROOT);
            outcome = new Pair(state, null);
        }
        String state = (String) outcome.first;
        String paymentId = (String) outcome.second;
        DiagnosticsLog.capture(logger, source, sender, state, null, paymentId, null, sample, null, 168);
    }

    /**
     * Handles an SMS that repeats a payment placed under watch after a failed attempt. It looks
     * for a same-amount, same-currency record of the last 15 minutes whose failedRetryUntil has
     * not passed, whose extra headers include this SMS header and which is not CANCELLED, then for
     * that record's SMS row from the same header. Without both it returns null and ingest goes on
     * to createPayment. With both, a new record is inserted and the two SMS are placed according
     * to which one is newer.
     */
    public final CreatedResult matchWatchedSms(ObservationPayload observation) {
        ScreenType source = observation.source;
        ParsedTransaction parsed = observation.parsed;
        String smsHeader = observation.smsHeader;
        ScreenType sms = ScreenType.SMS;
        String upiRef = null;
        if (source == sms && smsHeader != null) {
            long now = now();
            AmountEntry amount = parsed.amount;
            long amountMinor = amount.minor;
            String currency = amount.currency;
            TransactionStore store = this.store;
            ArrayList sameAmount = store.searchPaged(amountMinor, now - 900000L, now, currency);
            int size = sameAmount.size();
            int rowIndex = 0;
            int i = 0;
            Object item;
            StoredPayment candidate;
            Long watchUntil;
            do {
                if (i >= size) {
                    item = null;
                    break;
                }
                item = sameAmount.get(i);
                i++;
                candidate = (StoredPayment) item;
                // A record without failedRetryUntil, or past it, is never a watch target.
                watchUntil = candidate.extra.failedRetryUntil;
            } while (watchUntil == null || now > watchUntil || !candidate.extra.headers.contains(smsHeader)
                    || candidate.state == PaymentState.CANCELLED);
            StoredPayment watched = (StoredPayment) item;
            if (watched == null) {
                return null;
            }
            String watchedId = watched.id;
            ArrayList rows = store.listByPrefix(watchedId);
            int rowCount = rows.size();
            Object rowItem;
            SignalRow row;
            do {
                if (rowIndex >= rowCount) {
                    rowItem = null;
                    break;
                }
                rowItem = rows.get(rowIndex);
                rowIndex++;
                row = (SignalRow) rowItem;
            } while (!ObjectUtils.areEqual(row.source, "sms") || !ObjectUtils.areEqual(row.header, smsHeader));
            SignalRow smsRow = (SignalRow) rowItem;
            if (smsRow == null) {
                return null;
            }
            JSONObject object;
            try {
                String payload = smsRow.fieldsJson;
                if (payload != null) {
                    object = new JSONObject(payload);
                } else {
                    object = null;
                }
            } catch (Exception e) {
                // A row whose stored payload is missing or not valid JSON gives no times, so the
                // receive-time comparison decides.
                object = null;
            }
            Long rowSentAt;
            if (object != null) {
                long optLong = object.optLong("sentAt", 0L);
                rowSentAt = optLong;
                if (optLong <= 0L) {
                    rowSentAt = null;
                }
            } else {
                rowSentAt = null;
            }
            Long rowTime;
            if (object != null) {
                String precision = JsonCodec2.optStringOrNull(object, "timePrecision");
                // A stored time counts only with "second" or "minute" precision, and parsed times
                // of DAY precision are dropped below, so day-only dates never decide the order.
                if (!ObjectUtils.areEqual(precision, "second") && !ObjectUtils.areEqual(precision, "minute")) {
                    object = null;
                }
                if (object != null) {
                    long optLong = object.optLong("time", 0L);
                    rowTime = optLong;
                    if (optLong <= 0L) {
                        rowTime = null;
                    }
                } else {
                    rowTime = null;
                }
            } else {
                rowTime = null;
            }
            LastCapture time = parsed.time;
            Long parsedTime;
            if (time != null) {
                if (time.precision == DatePrecision.DAY) {
                    time = null;
                }
                if (time != null) {
                    parsedTime = time.at;
                } else {
                    parsedTime = null;
                }
            } else {
                parsedTime = null;
            }
            Long sentAt = observation.sentAt;
            Pair times;
            // Both messages are compared on the same kind of clock: sent times when both exist,
            // then parsed times, then the notification post time or receive time against the row's
            // receive time.
            if (sentAt != null && rowSentAt != null) {
                times = new Pair(sentAt, rowSentAt);
            } else if (parsedTime != null && rowTime != null) {
                times = new Pair(parsedTime, rowTime);
            } else {
                Long postedAt = observation.postedAt;
                Long observationTime = postedAt != null ? postedAt.longValue() : observation.receivedAt;
                Long rowPostedAt = smsRow.receivedAt;
                Long rowTimeFallback = rowPostedAt != null ? rowPostedAt.longValue() : smsRow.receivedAt;
                times = new Pair(observationTime, rowTimeFallback);
            }
            long newTime = ((Number) times.first).longValue();
            long oldTime = ((Number) times.second).longValue();
            PaymentRecordFactory factory = this.recordFactory;
            // buildDefault is called twice (options 4 and 6), the second only for its extra; the
            // copy holds until now + 7,200,000 ms (2 hours).
            StoredPayment created = StoredPayment.copy(PaymentRecordFactory.buildDefault(factory, observation, 4), 0L,
                    null, null, null, 0L, null, 0L, null, null, null, null, null, null, null, null, null, null, 0.0,
                    null, null, null, now + 7200000L, null, null, false, false, false, null, false, false, 0, null,
                    null, null, null, null,
                    PaymentExtra.copy(PaymentRecordFactory.buildDefault(factory, observation, 6).extra, 0, null, null,
                    false, null, null, 0, null, null, null, null, false, null, null, null, null, null, 0, 0, null,
                    null, null, null, null, null, null, null, 1073741311),
                    -67108865, 4095);
            StoredPayment inserted = (StoredPayment) store.runInTransaction(new PipelineTask(7, this, created));
            // When the incoming SMS is not older, the two records swap evidence: the old SMS row
            // is copied onto the new record, the incoming row goes to the watched record, the
            // watched record takes the parsed upiRef when there is one, and the new record takes
            // the "upiRef" from the old row's payload.
            if (newTime >= oldTime) {
                store.insert(SignalRow.copy(smsRow, 0L, inserted.id, null, null, 262139));
                store.insert(toSignalRow(observation, "transaction", watchedId));
                String parsedUpiRef = parsed.upiRef;
                store.save(StoredPayment.copy(watched, 0L, null, null, null, 0L, null, now, null, null, null, null,
                        null, null, parsedUpiRef == null ? watched.upiRef : parsedUpiRef, null, null, null, 0.0, null,
                        null, null, null, null, null, false, false, false, null, false, false, 0, null, null, null,
                        null, null, null, -264193, 8191));
                JSONObject rowObject;
                try {
                    String payload = smsRow.fieldsJson;
                    if (payload != null) {
                        rowObject = new JSONObject(payload);
                    } else {
                        rowObject = null;
                    }
                } catch (Exception e) {
                    rowObject = null;
                }
                if (rowObject != null) {
                    upiRef = JsonCodec2.optStringOrNull(rowObject, "upiRef");
                }
                store.save(StoredPayment.copy(inserted, 0L, null, null, null, 0L, null, 0L, null, null, null, null,
                        null, null, upiRef, null, null, null, 0.0, null, null, null, null, null, null, false, false,
                        false, null, false, false, 0, null, null, null, null, null, null, -262145, 8191));
            } else {
                // An older incoming SMS simply stays with the new record.
                store.insert(toSignalRow(observation, "transaction", inserted.id));
            }
            Set ids = ArrayUtils.toSet(new String[]{watchedId, inserted.id});
            this.notifier.syncActive(ids);
            return new CreatedResult(inserted.id);
        }
        return null;
    }

    /**
     * Entry point for every parsed observation. It signs the observation with a signal row, asks
     * the record factory to classify it, and then records a duplicate or historical row, merges
     * into an existing payment with a follow-up UPI-reference dedupe, links a credit or debit to a
     * counterpart, matches a watched SMS, or creates a new payment. The result type tells the
     * caller which of these happened.
     */
    public final ExclusionRule ingest(ObservationPayload observation, String body)
            throws NoSuchAlgorithmException, JSONException {
        ObservationPayload current = observation;
        // The seen-VPA set is loaded afresh for each observation.
        Set seenVpas = this.wallet.load();
        String vpa = observation.parsed.vpa;
        if (vpa != null) {
            String lowered = vpa.toLowerCase(Locale.ROOT);
            // An observation whose lower-cased VPA is in the seen set gets a copy of its parsed
            // data; every other field is carried over unchanged into the new ObservationPayload.
            if (seenVpas.contains(lowered)) {
                ParsedTransaction parsed = ParsedTransaction.copy(observation.parsed, null, null, 0.0, 16255);
                String id = observation.id;
                ScreenType source = observation.source;
                String sender = observation.sender;
                String app = observation.app;
                long receivedAt = observation.receivedAt;
                boolean enrichOnly = observation.enrichOnly;
                String linkedSigKey = observation.linkedSigKey;
                String bodyHash = observation.bodyHash;
                Integer bodyLength = observation.bodyLength;
                String smsHeader = observation.smsHeader;
                Long smsId = observation.smsId;
                String notificationKey = observation.notificationKey;
                boolean backfill = observation.backfill;
                List refs = observation.refs;
                boolean armed = observation.armed;
                Integer session = observation.session;
                SenderTrust trust = observation.trust;
                Long postedAt = observation.postedAt;
                boolean deferred = observation.deferred;
                boolean knownBank = observation.knownBank;
                boolean weakParse = observation.weakParse;
                String textHash = observation.textHash;
                Long sentAt = observation.sentAt;
                current = new ObservationPayload(id, source, sender, app, receivedAt, parsed, enrichOnly, linkedSigKey,
                        bodyHash, bodyLength, smsHeader, smsId, notificationKey, backfill, refs, armed, session, trust,
                        postedAt, deferred, knownBank, weakParse, textHash, sentAt);
            }
        }
        ParsedTransaction parsed = current.parsed;
        // Enrich-only observations are signed with outcome "enrich", all others with
        // "transaction".
        SignalRow signal = toSignalRow(current, current.enrichOnly ? "enrich" : "transaction", null);
        TransactionStore store = this.store;
        // store.delete2 with the new row gates all further work: false returns SkippedResult at
        // once, before any classification.
        boolean inserted = store.delete2(signal);
        SkippedResult skipped = SkippedResult.INSTANCE;
        if (!inserted) {
            return skipped;
        }
        PaymentRecordFactory factory = this.recordFactory;
        // classify also sees the body text, which is null for non-SMS notifications.
        Classification classification = factory.classify(current, body);
        CutoffTimes factoryTiming = (CutoffTimes) factory.timing;
        TransactionStore factoryStore = (TransactionStore) factory.store;
        // Duplicate and historical messages still leave a signal row with that outcome, so later
        // lookups by key find them.
        if (classification.equals(DuplicateMarker.INSTANCE)) {
            store.insert(toSignalRow(current, "duplicate", null));
            return skipped;
        }
        if (classification.equals(HistoricalMarker.INSTANCE)) {
            store.insert(toSignalRow(current, "historical", null));
            return HistoricalResult.INSTANCE;
        }
        boolean isMerge = classification instanceof MergeCandidate;
        EmptyLists empty = EmptyLists.INSTANCE;
        MessageCodec dispatcher = this.dispatcher;
        MessageHandler notifier = this.notifier;
        if (isMerge) {
            MergeCandidate candidate = (MergeCandidate) classification;
            StoredPayment target = candidate.payment;
            String key = candidate.key;
            // previousApp receives the app the target had before the merge, so the check below can
            // tell whether the merge changed it.
            Holder previousApp = new Holder();
            StoredPayment payment = (StoredPayment) store.runInTransaction(
                    new WorkItem(this, target, previousApp, current, key, 1));
            // Suggestions are rebuilt only when the app changed, suggestions already exist and the
            // payment is not LOGGED, MATCHED, CANCELLED or IGNORED; the freshest stored copy is
            // used when there is one.
            if (!ObjectUtils.areEqual(payment.app, previousApp.value) && payment.suggestion != null
                    && !ArrayUtils.toSet(new PaymentState[]{PaymentState.LOGGED, PaymentState.MATCHED,
                    PaymentState.CANCELLED, PaymentState.IGNORED}).contains(payment.state)) {
                StoredPayment stored = store.findByAddress(payment.id);
                if (stored != null) {
                    payment = stored;
                }
                payment = refreshSuggestions(payment);
                store.save(payment);
            }
            String upiRef = payment.upiRef;
            String paymentId = payment.id;
            String normalizedRef = ContinuationHelperMatch.normalizeRef(upiRef);
            if (normalizedRef != null) {
                // Only references that normalise to exactly 12 characters are used for dedupe; the
                // lookup uses the raw upiRef and each hit is compared after normalising.
                if (normalizedRef.length() != 12) {
                    normalizedRef = null;
                }
                if (normalizedRef != null) {
                    ArrayList sameRef = store.listByKey(upiRef);
                    ArrayList duplicates = new ArrayList<>();
                    int size = sameRef.size();
                    int i = 0;
                    while (i < size) {
                        Object item = sameRef.get(i);
                        i++;
                        StoredPayment other = (StoredPayment) item;
                        // A duplicate must be another non-cancelled, unlinked record with the same
                        // amount, direction and normalised reference.
                        if (!ObjectUtils.areEqual(other.id, paymentId) && other.state != PaymentState.CANCELLED
                                && other.linkedPaymentId == null
                                && (other.amountMinor == payment.amountMinor && other.direction == payment.direction)) {
                            if (ObjectUtils.areEqual(ContinuationHelperMatch.normalizeRef(other.upiRef), normalizedRef)) {
                                duplicates.add(item);
                            }
                        }
                    }
                    int duplicateCount = duplicates.size();
                    int duplicateIndex = 0;
                    while (duplicateIndex < duplicateCount) {
                        Object item = duplicates.get(duplicateIndex);
                        duplicateIndex++;
                        StoredPayment other = (StoredPayment) item;
                        Pair ordered;
                        // The earlier record is kept; on equal times the other record counts as
                        // earlier. Both are re-read so the merge works on stored data, and a
                        // record that has vanished ends the merge for that pair.
                        if (other.occurredAt <= payment.occurredAt) {
                            ordered = new Pair(other, payment);
                        } else {
                            ordered = new Pair(payment, other);
                        }
                        StoredPayment earlier = (StoredPayment) ordered.first;
                        StoredPayment later = (StoredPayment) ordered.second;
                        StoredPayment keeper = store.findByAddress(earlier.id);
                        if (keeper != null) {
                            StoredPayment duplicate = store.findByAddress(later.id);
                            if (duplicate != null) {
                                PaymentState duplicateState = duplicate.state;
                                String duplicateId = duplicate.id;
                                PaymentState keeperState = keeper.state;
                                PaymentState logged = PaymentState.LOGGED;
                                int bothLogged;
                                // bothLogged needs each record to be LOGGED or MATCHED; then
                                // neither is cancelled and the duplicate's record id is added to
                                // the keeper's suggestions.
                                if (keeperState != logged && keeperState != PaymentState.MATCHED
                                        || duplicateState != logged && duplicateState != PaymentState.MATCHED) {
                                    bothLogged = 0;
                                } else {
                                    bothLogged = 1;
                                }
                                // Sources are deduplicated through a set; evidence lists are
                                // concatenated as they are.
                                List sources = CollectionUtils.toList(CollectionUtils.toSet(
                                        CollectionUtils.plus(keeper.sources, duplicate.sources)));
                                ArrayList evidence = CollectionUtils.plus(keeper.evidence, duplicate.evidence);
                                MatchInfo suggestions = keeper.suggestion;
                                if (bothLogged != 0) {
                                    if (suggestions == null) {
                                        suggestions = new MatchInfo(null, 127);
                                    }
                                    CategoryInfo outcome = duplicate.resolution;
                                    String recordId;
                                    if (outcome != null) {
                                        recordId = outcome.recordId;
                                    } else {
                                        recordId = null;
                                    }
                                    suggestions = MatchInfo.copy(suggestions, null, null, null, null,
                                            recordId != null ? CollectionUtils.listOf(recordId) : empty, null, 111);
                                }
                                store.save(StoredPayment.copy(keeper, 0L, null, null, null, 0L, null, now(), null,
                                        null, null, null, null, null, null, null, null, sources, 0.0, null, null, null,
                                        null, null, null, false, false, false, null, false, false, 0, suggestions,
                                        null, null, null, evidence, null, -2099201, 7103));
                                // A duplicate that is not logged on both sides is cancelled;
                                // either way it is linked to the keeper and its signal rows are
                                // copied onto the keeper.
                                if (bothLogged == 0) {
                                    duplicateState = PaymentState.CANCELLED;
                                }
                                String keeperId = keeper.id;
                                store.save(StoredPayment.copy(duplicate, 0L, duplicateState, null, null, 0L, null,
                                        now(), null, null, null, null, null, null, null, null, null, null, 0.0, null,
                                        null, keeperId, null, null, null, false, false, false, null, false, false, 0,
                                        null, null, null, null, null, null, -33556485, 8191));
                                ArrayList rows = store.listByPrefix(duplicateId);
                                int rowCount = rows.size();
                                int rowIndex = 0;
                                while (rowIndex < rowCount) {
                                    Object row = rows.get(rowIndex);
                                    rowIndex++;
                                    store.insert(SignalRow.copy((SignalRow) row, 0L, keeper.id, null, null,
                                            262139));
                                }
                                // A shown duplicate has its notification cancelled and a copy of
                                // its latest stored version saved afterwards.
                                if (duplicate.notificationShown) {
                                    notifier.cancelPayment(duplicate);
                                    StoredPayment latest = store.findByAddress(duplicateId);
                                    store.save(StoredPayment.copy(latest == null ? duplicate : latest, 0L, null, null,
                                            null, 0L, null, 0L, null, null, null, null, null, null, null, null, null,
                                            null, 0.0, null, null, null, null, null, null, false, false, false, null,
                                            false, false, 0, null, null, null, null, null, null, -1073741825, 8191));
                                }
                                // The duplicate's order is cancelled only when the duplicate
                                // itself was cancelled; both ids are synced in every case.
                                if (bothLogged == 0) {
                                    dispatcher.cancel(duplicateId);
                                }
                                notifier.syncActive(ArrayUtils.toSet(new String[]{keeper.id, duplicateId}));
                            }
                        }
                    }
                }
            }
            // The merged payment is re-read so the notification refresh uses stored data.
            StoredPayment latest = store.findByAddress(paymentId);
            refreshNotification(latest == null ? payment : latest);
            notifier.syncActive(CollectionUtils.setOf(paymentId));
            return new MergedResult(paymentId);
        }
        // New candidates are first offered as one side of a transfer, card bill, reversal or
        // refund; only when nothing links does the observation reach matchWatchedSms (debits and
        // other directions) or createPayment.
        if (classification instanceof NewCandidate) {
            PaymentDirection direction = parsed.direction;
            String upiRef = parsed.upiRef;
            AmountEntry amount = parsed.amount;
            String payee = parsed.payee;
            String mask = parsed.mask;
            AccountKind hint = parsed.hint;
            AccountKind ownAccount = AccountKind.OWN_ACCOUNT;
            PaymentDirection credit = PaymentDirection.CREDIT;
            PaymentDirection debit = PaymentDirection.DEBIT;
            AccountKind ccBill = AccountKind.CC_BILL;
            // Credits try, in order: a card bill, a debit with the same reference, a debit from
            // another own account, and for REVERSAL or REFUND kinds a recent debit to the same
            // payee. The first hit decides the link.
            if (direction == credit) {
                String currentId = current.id;
                String txnRef = parsed.txnRef;
                PaymentKind kind = parsed.kind;
                Object link;
                l1: {
                    if (direction == credit) {
                        long time = current.effectiveTime();
                        String normalizedRef = ContinuationHelperMatch.normalizeRef(upiRef);
                        // References shorter than 10 characters after normalising are ignored.
                        if (normalizedRef == null || normalizedRef.length() < 10) {
                            normalizedRef = null;
                        }
                        // A credit hinted as a card-bill payment links to the same-amount linkable
                        // CC_BILL debit within 259,200,000 ms (3 days) either side that is closest
                        // in time.
                        if (hint == ccBill) {
                            long amountMinor = amount.minor;
                            String currency = amount.currency;
                            ArrayList sameAmount = factoryStore.searchPaged(amountMinor, time - 259200000L,
                                    time + 259200000L, currency);
                            ArrayList bills = new ArrayList<>();
                            int size = sameAmount.size();
                            int i = 0;
                            while (i < size) {
                                Object item = sameAmount.get(i);
                                i++;
                                StoredPayment candidate = (StoredPayment) item;
                                if (PaymentRecordFactory.isLinkable(candidate) && candidate.direction == debit) {
                                    TransferInfo transfer = candidate.transfer;
                                    if ((transfer != null ? transfer.kind : null) == ccBill) {
                                        bills.add(item);
                                    }
                                }
                            }
                            Iterator iterator = bills.iterator();
                            Object closest;
                            if (!iterator.hasNext()) {
                                closest = null;
                            } else {
                                closest = iterator.next();
                                if (iterator.hasNext()) {
                                    long distance = Math.abs(((StoredPayment) closest).occurredAt - time);
                                    do {
                                        Object next = iterator.next();
                                        long nextDistance = Math.abs(((StoredPayment) next).occurredAt - time);
                                        if (distance > nextDistance) {
                                            distance = nextDistance;
                                            closest = next;
                                        }
                                    } while (iterator.hasNext());
                                }
                            }
                            StoredPayment bill = (StoredPayment) closest;
                            if (bill != null) {
                                link = new CardBillLink(bill);
                                break l1;
                            }
                        }
                        // The first linkable debit other than this observation's own id found by
                        // normalised upiRef or by txnRef decides; hits from the reference come
                        // before hits from txnRef.
                        if (normalizedRef != null || txnRef != null) {
                            ArrayList byRef = CollectionUtils.plus(
                                    normalizedRef != null ? factoryStore.listByKey(normalizedRef) : empty,
                                    txnRef != null ? factoryStore.listByKey(txnRef) : empty);
                            int size = byRef.size();
                            int i = 0;
                            Object item;
                            StoredPayment candidate;
                            do {
                                if (i >= size) {
                                    item = null;
                                    break;
                                }
                                item = byRef.get(i);
                                i++;
                                candidate = (StoredPayment) item;
                            } while (!PaymentRecordFactory.isLinkable(candidate) || candidate.direction != debit
                                    || ObjectUtils.areEqual(candidate.id, currentId));
                            StoredPayment original = (StoredPayment) item;
                            if (original != null) {
                                long originalAmount = original.amountMinor;
                                long originalTime = original.occurredAt;
                                // Accounts count as different only when both masks are known and
                                // isSuffixMatch rejects them; a missing mask on either side means
                                // same account.
                                int differentAccount;
                                if (mask != null) {
                                    String originalMask = original.accountMask;
                                    if (originalMask != null) {
                                        if (!CardNumberExtractor.isSuffixMatch(mask, originalMask)) {
                                            differentAccount = 1;
                                        } else {
                                            differentAccount = 0;
                                        }
                                    } else {
                                        differentAccount = 0;
                                    }
                                } else {
                                    differentAccount = 0;
                                }
                                // The window is 14,400,000 ms (4 hours) for NEFT and 1,800,000 ms
                                // (30 minutes) otherwise; gap uses the nearer of the effective
                                // time and the receive time.
                                long window;
                                if (original.kind == PaymentKind.NEFT) {
                                    window = 14400000L;
                                } else {
                                    window = 1800000L;
                                }
                                long gap = Math.min(Math.abs(time - originalTime),
                                        Math.abs(current.receivedAt - originalTime));
                                // Different account, same amount, inside the window: a self
                                // transfer. Same account: an equal amount is a reversal and a
                                // smaller credit a refund. Example: debit 500 and credit 200 on
                                // the same mask give a RefundLink. A larger credit, or a different
                                // account outside the window, links nothing here.
                                if (differentAccount != 0 && originalAmount == amount.minor && gap <= window) {
                                    link = new SelfTransferLink(original);
                                    break l1;
                                }
                                if (differentAccount == 0) {
                                    long creditAmount = amount.minor;
                                    if (originalAmount == creditAmount) {
                                        link = new ReversalLink(original);
                                        break l1;
                                    }
                                    if (creditAmount < originalAmount) {
                                        link = new RefundLink(original);
                                        break l1;
                                    }
                                }
                            }
                        }
                        // A credit to one of the user's own accounts looks for a same-amount debit
                        // from a different own account within the window.
                        if (mask != null && factory.isOwnAccount(parsed.bank, mask)) {
                            long window;
                            if (kind == PaymentKind.NEFT) {
                                window = 14400000L;
                            } else {
                                window = 1800000L;
                            }
                            ArrayList sameAmount = factoryStore.searchPaged(amount.minor, time - window,
                                    time + window, amount.currency);
                            ArrayList transfers = new ArrayList<>();
                            int size = sameAmount.size();
                            int i = 0;
                            while (i < size) {
                                Object item = sameAmount.get(i);
                                i++;
                                StoredPayment candidate = (StoredPayment) item;
                                boolean linkable = PaymentRecordFactory.isLinkable(candidate);
                                String candidateMask = candidate.accountMask;
                                String candidateBank = candidate.bank;
                                if (linkable && (candidate.direction == debit && candidateMask != null)) {
                                    if (!CardNumberExtractor.isSuffixMatch(candidateMask, mask)
                                            && factory.isOwnAccount(candidateBank, candidateMask)) {
                                        // Unless either payee is the user's own name or either
                                        // side is marked OWN_ACCOUNT, the credit's payee must
                                        // contain the debit's bank name; a placeholder stands in
                                        // when the bank code has no name.
                                        if (!factory.isSelfName(candidate.payee) && !factory.isSelfName(payee)) {
                                            TransferInfo transfer = candidate.transfer;
                                            if ((transfer != null ? transfer.kind : null) != ownAccount
                                                    && hint != ownAccount) {
                                                if (payee == null || candidateBank == null) {
                                                    continue;
                                                }
                                                String alias = BankLookup.getNameByCode(candidateBank);
                                                if (alias == null) {
                                                    alias = "\0";
                                                }
                                                if (!StringUtils.contains(payee, alias, true)) {
                                                    continue;
                                                }
                                            }
                                        }
                                        transfers.add(item);
                                    }
                                }
                            }
                            // The debit closest in time wins; on a tie the first found stays.
                            Iterator iterator = transfers.iterator();
                            Object closest;
                            if (!iterator.hasNext()) {
                                closest = null;
                            } else {
                                closest = iterator.next();
                                if (iterator.hasNext()) {
                                    long distance = Math.abs(((StoredPayment) closest).occurredAt - time);
                                    do {
                                        Object next;
                                        Object kept = next = iterator.next();
                                        long nextDistance = Math.abs(((StoredPayment) next).occurredAt - time);
                                        if (distance > nextDistance) {
                                            distance = nextDistance;
                                            closest = kept;
                                        }
                                    } while (iterator.hasNext());
                                }
                            }
                            StoredPayment transfer = (StoredPayment) closest;
                            if (transfer != null) {
                                link = new SelfTransferLink(transfer);
                                break l1;
                            }
                        }
                        PaymentKind reversal = PaymentKind.REVERSAL;
                        // Kinds other than reversal and refund end without a link.
                        if (kind != reversal && kind != PaymentKind.REFUND) {
                            link = null;
                        } else {
                            // Reversals look back 7 days and need the same amount; refunds look
                            // back 45 days and accept any debit at least as large. Either way the
                            // payee must match the debit's payee or alternate payee, or the VPAs
                            // must be equal ignoring case.
                            int maxAgeDays;
                            if (kind == reversal) {
                                maxAgeDays = 7;
                            } else {
                                maxAgeDays = 45;
                            }
                            Iterable recent = factoryStore.listFiltered(null, time - maxAgeDays * 86400000L, 500);
                            ArrayList originals = new ArrayList<>();
                            for (Object item : recent) {
                                Object candidateItem;
                                Object kept = candidateItem = item;
                                StoredPayment candidate = (StoredPayment) candidateItem;
                                if (PaymentRecordFactory.isLinkable(candidate) && candidate.direction == debit
                                        && !ObjectUtils.areEqual(candidate.id, currentId)) {
                                    PaymentKind reversalKind = PaymentKind.REVERSAL;
                                    long candidateAmount = candidate.amountMinor;
                                    if (kind == reversalKind ? candidateAmount == amount.minor
                                            : candidateAmount >= amount.minor) {
                                        if (!ContinuationHelperMatch.samePayee(payee, candidate.payee)
                                                && !ContinuationHelperMatch.samePayee(payee, candidate.extra.payeeAlt)) {
                                            String parsedVpa = parsed.vpa;
                                            if (parsedVpa == null || !parsedVpa.equalsIgnoreCase(candidate.vpa)) {
                                                continue;
                                            }
                                        }
                                        originals.add(kept);
                                    }
                                }
                            }
                            // The first debit after sorting with ComparatorFactory(10) is taken; a
                            // refund-kind credit of equal amount still becomes a RefundLink.
                            StoredPayment original = (StoredPayment) CollectionUtils.firstOrNull(
                                    CollectionUtils.sortedWith(originals, new ComparatorFactory(10)));
                            if (original == null) {
                                link = null;
                            } else {
                                link = kind == PaymentKind.REVERSAL && original.amountMinor == amount.minor
                                        ? new ReversalLink(original) : new RefundLink(original);
                            }
                        }
                    } else {
                        link = null;
                    }
                }
                if (link != null) {
                    long linkedAt = now();
                    boolean isSelfTransfer = link instanceof SelfTransferLink;
                    if (!isSelfTransfer && !(link instanceof CardBillLink)) {
                        // The stored copy of the linked debit is preferred, and the reversal
                        // record inherits its app.
                        if (link instanceof ReversalLink) {
                            StoredPayment original = ((ReversalLink) link).payment;
                            StoredPayment stored = store.findByAddress(original.id);
                            if (stored != null) {
                                original = stored;
                            }
                            StoredPayment built = PaymentRecordFactory.buildDefault(factory, current, 4);
                            PaymentKind reversal = PaymentKind.REVERSAL;
                            String originalId = original.id;
                            StoredPayment reversalRecord = inheritLink(StoredPayment.copy(built, 0L, null, reversal,
                                    null, 0L, null, 0L, null, null, null, null, null, null, null, null, null, null,
                                    0.0, null, originalId, null, null, null, null, false, false, false, null, false,
                                    false, 0, null, null, null, null, null, null, -16777233, 8191), original);
                            PaymentState originalState = original.state;
                            int originalDone;
                            if (originalState != PaymentState.LOGGED && originalState != PaymentState.MATCHED) {
                                originalDone = 0;
                            } else {
                                originalDone = 1;
                            }
                            // An open, non-ignored debit without success evidence is undone by the
                            // reversal through JustPaidTask: it is re-posted if the user saw or
                            // was prompted for it, its order is cancelled, and the prompt list is
                            // refreshed.
                            if (originalDone == 0 && originalState != PaymentState.IGNORED && !original.extra.successEvidence) {
                                StoredPayment linked = (StoredPayment) store.runInTransaction(
                                        new JustPaidTask(this, reversalRecord, current, original, linkedAt));
                                StoredPayment refreshed = store.findByAddress(originalId);
                                if (refreshed.notificationShown || refreshed.promptedAt != null) {
                                    notifier.postPayment(refreshed, false);
                                    store.save(StoredPayment.copy(refreshed, 0L, null, null, null, 0L, null, 0L, null,
                                            null, null, null, null, null, null, null, null, null, 0.0, null, null,
                                            null, null, null, null, false, false, false, null, false, false, 0, null,
                                            null, null, null, null, null, -1073741825, 8191));
                                }
                                dispatcher.cancel(originalId);
                                refreshPromptQueue(null);
                                notifier.syncActive(ArrayUtils.toSet(new String[]{originalId, linked.id}));
                                return new LinkRecord(linked.id, originalId);
                            }
                            // A debit already logged gets "reversal_logged" and any other case
                            // "reversal_check", recorded through ActionTask with the new reversal
                            // record.
                            String linkType = originalDone != 0 ? "reversal_logged" : "reversal_check";
                            StoredPayment linked = (StoredPayment) store.runInTransaction(
                                    new ActionTask(this, reversalRecord, linkType, current, 1));
                            notifier.syncActive(CollectionUtils.setOf(linked.id));
                            return new LinkRecord(linked.id, originalId);
                        }
                        if (link instanceof RefundLink) {
                            StoredPayment original = ((RefundLink) link).payment;
                            StoredPayment built = PaymentRecordFactory.buildDefault(factory, current, 4);
                            PaymentKind refund = PaymentKind.REFUND;
                            String originalId = original.id;
                            // A refund without its own payee takes the debit's payee.
                            StoredPayment refundRecord = inheritLink(StoredPayment.copy(built, 0L, null, refund, null,
                                    0L, null, 0L, null, null, null, payee == null ? original.payee : payee, null, null,
                                    null, null, null, null, 0.0, null, originalId, null, null, null, null, false,
                                    false, false, null, false, false, 0, null, null, null, null, null, null,
                                    -16810001, 8191), original);
                            StoredPayment linked = (StoredPayment) store.runInTransaction(
                                    new PipelineTask(this, refundRecord, current, 1));
                            notifier.syncActive(CollectionUtils.setOf(linked.id));
                            return new LinkRecord(linked.id, original.id);
                        }
                        Check.noWhenBranchMatched();
                        return null;
                    }
                    // Self transfers and card bills are folded into the counterpart through
                    // JustPaidTask with the matching account kind; the returned LinkRecord uses
                    // the linked id for both fields.
                    StoredPayment counterpart = isSelfTransfer ? ((SelfTransferLink) link).payment
                            : ((CardBillLink) link).payment;
                    AccountKind linkKind = link instanceof CardBillLink ? ccBill : ownAccount;
                    StoredPayment linked = (StoredPayment) store.runInTransaction(
                            new JustPaidTask(this, counterpart, linkKind, current, linkedAt, 0));
                    refreshNotification(linked);
                    String linkedId = linked.id;
                    notifier.syncActive(CollectionUtils.setOf(linkedId));
                    return new LinkRecord(linkedId, linkedId);
                }
            } else {
                StoredPayment counterpart;
                // Debits with a card-bill hint look for a CC_BILL credit within 3 days either
                // side. Other debits look for a same-reference credit on a different account with
                // the same amount that is not a reversal or refund, which needs a mask and a
                // reference of at least 10 characters.
                if (direction == debit) {
                    long time = current.effectiveTime();
                    if (hint == ccBill) {
                        long amountMinor = amount.minor;
                        String currency = amount.currency;
                        ArrayList sameAmount = factoryStore.searchPaged(amountMinor, time - 259200000L,
                                time + 259200000L, currency);
                        int size = sameAmount.size();
                        int i = 0;
                        Object item;
                        while (true) {
                            if (i >= size) {
                                item = null;
                                break;
                            }
                            item = sameAmount.get(i);
                            i++;
                            StoredPayment candidate = (StoredPayment) item;
                            if (!PaymentRecordFactory.isLinkable(candidate) || candidate.direction != credit) {
                                continue;
                            }
                            TransferInfo transfer = candidate.transfer;
                            if ((transfer != null ? transfer.kind : null) == ccBill) {
                                break;
                            }
                        }
                        counterpart = (StoredPayment) item;
                    } else {
                        String normalizedRef = ContinuationHelperMatch.normalizeRef(upiRef);
                        if (normalizedRef == null || normalizedRef.length() < 10) {
                            normalizedRef = null;
                        }
                        if (normalizedRef != null && mask != null) {
                            ArrayList byRef = factoryStore.listByKey(normalizedRef);
                            int size = byRef.size();
                            int i = 0;
                            Object item;
                            while (true) {
                                if (i >= size) {
                                    item = null;
                                    break;
                                }
                                item = byRef.get(i);
                                i++;
                                StoredPayment candidate = (StoredPayment) item;
                                if (PaymentRecordFactory.isLinkable(candidate) && candidate.direction == credit) {
                                    String candidateMask = candidate.accountMask;
                                    if (candidateMask != null) {
                                        if (!CardNumberExtractor.isSuffixMatch(candidateMask, mask)
                                                && candidate.amountMinor == amount.minor) {
                                            PaymentKind candidateKind = candidate.kind;
                                            if (candidateKind != PaymentKind.REVERSAL
                                                    && candidateKind != PaymentKind.REFUND) {
                                                break;
                                            }
                                        }
                                    }
                                }
                            }
                            counterpart = (StoredPayment) item;
                            if (counterpart == null) {
                                counterpart = null;
                            }
                        } else {
                            counterpart = null;
                        }
                    }
                } else {
                    counterpart = null;
                }
                if (counterpart != null) {
                    StoredPayment built = PaymentRecordFactory.buildDefault(factory, current, 6);
                    TransferInfo counterpartTransfer = counterpart.transfer;
                    String counterpartId = counterpart.id;
                    if ((counterpartTransfer != null ? counterpartTransfer.kind : null) == ccBill
                            || parsed.hint == ccBill) {
                        // The pair is a card bill if either side says so, otherwise an own-account
                        // transfer.
                        ownAccount = ccBill;
                    }
                    TransferInfo transfer = new TransferInfo(ownAccount, parsed.mask, parsed.bank, counterpart.accountMask,
                            counterpart.bank, 32);
                    boolean isCcBill = ownAccount == ccBill;
                    // The combined record joins both sides' sources, deduplicated, and
                    // concatenates their evidence.
                    StoredPayment combined = StoredPayment.copy(built, 0L, null, null, null, 0L, null, 0L, null,
                            null, null, null, null, null, null, null, null,
                            CollectionUtils.toList(CollectionUtils.toSet(CollectionUtils.plus(built.sources,
                            counterpart.sources))), 0.0, transfer, null, null, null, null, null, false, false, false,
                            null, isCcBill, false, 0, null, null, null, null,
                            CollectionUtils.plus(built.evidence, counterpart.evidence), null, -10485761, 7165);
                    StoredPayment saved = (StoredPayment) store.runInTransaction(
                            new ActionTask(this, combined, current, counterpart));
                    StoredPayment latest = store.findByAddress(counterpartId);
                    // A shown counterpart has its notification cancelled and a copy of it saved.
                    if (latest != null && latest.notificationShown) {
                        notifier.cancelPayment(latest);
                        store.save(StoredPayment.copy(latest, 0L, null, null, null, 0L, null, 0L, null, null, null,
                                null, null, null, null, null, null, null, 0.0, null, null, null, null, null, null,
                                false, false, false, null, false, false, 0, null, null, null, null, null, null,
                                -1073741825, 8191));
                    }
                    notifier.syncActive(ArrayUtils.toSet(new String[]{saved.id, counterpartId}));
                    return new CreatedResult(saved.id);
                }
                // Debits without a counterpart, and observations of any other direction, may still
                // belong to a watched SMS; credits go straight to createPayment.
                CreatedResult watched = matchWatchedSms(current);
                if (watched != null) {
                    return watched;
                }
            }
            // provisional and label come from the classifier's NewCandidate.
            NewCandidate newCandidate = (NewCandidate) classification;
            return createPayment(current, newCandidate.provisional, newCandidate.label);
        }
        Check.noWhenBranchMatched();
        return null;
    }

    /**
     * Stores a card fact under "cardfact.<key>" the first time only and then runs smsClassifier
     * with that key. An existing value that parses as a statement leaves everything unchanged; one
     * that fails to parse is overwritten.
     */
    public final void saveCardFact(String key, CardMessageResult fact, long at, String source) {
        String storeKey = "cardfact.".concat(key);
        TransactionStore store = this.store;
        String existing = store.findNameFor(storeKey);
        StatementRecord record = null;
        if (existing != null) {
            try {
                record = JsonCodec2.statementFromJson(new JSONObject(existing));
            } catch (Exception e) {}
        }
        if (record != null) {
            return;
        }
        store.updateKey(storeKey, JsonCodec2.statementToJson(new StatementRecord(key, fact, at, source)).toString());
        smsClassifier.invoke(CollectionUtils.listOf(key));
    }

    /**
     * Reads the JSON array under "status.unresolvedFlows" into UnresolvedFlow objects; a missing
     * key reads as an empty array, and any parse error gives an empty list. Missing fields take
     * org.json's opt defaults: "" for app and 0 for at and session.
     */
    public final List unresolvedFlows() {
        try {
            String stored;
            Iterable objects = JsonCodec2.jsonObjectList(new JSONArray(
                    (stored = this.store.findNameFor("status.unresolvedFlows")) == null ? "[]" : stored));
            ArrayList list = new ArrayList<>(CollectionUtils.sizeOrDefault(objects));
            for (JSONObject object : (Iterable<JSONObject>) objects) {
                list.add(new UnresolvedFlow(Objects.requireNonNull(object.optString("app")), null,
                        object.optLong("at"), object.optInt("session")));
            }
            return list;
        } catch (Exception e) {
            return EmptyLists.INSTANCE;
        }
    }

    /**
     * Computes the earliest time any timed work is due, or null when nothing is: prompt times and
     * holds of detected payments, due times of pending notification copies and pending SMS,
     * pending action due times, silent-decision times, prompt reminders and armed screen checks.
     * Values at or below zero are dropped, but times already past are kept, so the result can lie
     * before now.
     */
    public final Long nextWakeAt() {
        long now = now();
        ArrayList list = new ArrayList<>();
        Set detected = CollectionUtils.setOf(PaymentState.DETECTED);
        TransactionStore store = this.store;
        for (StoredPayment payment : (List<StoredPayment>) store.listFiltered(detected, null, null)) {
            Long promptedAt = payment.promptedAt;
            Number promptAfter = payment.promptDueAt;
            Long holdUntil = payment.holdUntil;
            if (promptedAt == null) {
                // An unprompted payment with a prompt time is due at the later of that time and
                // its hold; without a prompt time only a hold in the future counts.
                if (promptAfter != null) {
                    long hold = 0L;
                    long after = promptAfter.longValue();
                    if (holdUntil != null) {
                        hold = holdUntil;
                    }
                    list.add(Long.valueOf(Math.max(after, hold)));
                }
                if (promptAfter == null && holdUntil != null && holdUntil > now) {
                    list.add(holdUntil);
                }
            }
        }
        // Entries under "nls.copy." and "sms.pending." store their due time as JSON "due"; missing
        // or unreadable entries are skipped.
        ArrayList keys = CollectionUtils.plus(store.listSimple("nls.copy."), store.listSimple("sms.pending."));
        int size = keys.size();
        int i = 0;
        int keyIndex = 0;
        while (keyIndex < size) {
            Object item = keys.get(keyIndex);
            keyIndex++;
            String key = (String) item;
            try {
                String value = store.findNameFor(key);
                if (value == null) {
                    continue;
                }
                // optLong gives 0 for a missing or non-numeric "due", which is then dropped as not
                // positive.
                long optLong = new JSONObject(value).optLong("due");
                Number due = optLong;
                if (optLong <= 0L) {
                    due = null;
                }
                if (due != null) {
                    list.add(Long.valueOf(due.longValue()));
                }
            } catch (Exception e) {}
        }
        // Pending actions use the same dueTime that processPendingActions checks, so a wake at
        // that time finds them due.
        for (StoredPayment payment : (List<StoredPayment>) store.listFiltered(ArrayUtils.toSet(new PaymentState[]{
                PaymentState.ACTION_PENDING, PaymentState.WAITING_NETWORK, PaymentState.RETRYING}), null, null)) {
            PendingAction action = payment.pendingAction;
            if (action != null) {
                list.add(Long.valueOf(dueTime(action)));
            }
        }
        // Tracked payments of the last day that canSuppress allows are due 60,000 ms after their
        // anchor, the point from which decideSilent starts deciding.
        for (StoredPayment payment : (List<StoredPayment>) store.listFiltered(PaymentState.TRACKED, now - 86400000L, null)) {
            if (NotificationChannelPolicy.canSuppress(payment)) {
                Long anchorAt = payment.extra.armedAt;
                long decideAt = (anchorAt != null ? anchorAt.longValue() : payment.occurredAt) + 60000L;
                if (decideAt > now) {
                    list.add(Long.valueOf(decideAt));
                }
            }
        }
        Iterator iterator = store.listFiltered(ArrayUtils.toSet(new PaymentState[]{PaymentState.PROMPTED,
                PaymentState.NEEDS_INPUT}), null, null).iterator();
        CutoffTimes timing;
        while (true) {
            boolean hasNext = iterator.hasNext();
            timing = this.timing;
            if (!hasNext) {
                break;
            }
            StoredPayment payment = (StoredPayment) iterator.next();
            Long promptedAt = payment.promptedAt;
            if (promptedAt != null) {
                long prompted = promptedAt;
                // Prompted payments are due 12 hours after promptedAt, and ongoing ones also after
                // 1 hour. Example: prompted at 0 and ongoing adds 3,600,000 and 43,200,000.
                if (payment.ongoing) {
                    list.add(Long.valueOf(prompted + 3600000L));
                }
                list.add(Long.valueOf(prompted + 43200000L));
            }
        }
        for (String key : (List<String>) store.listSimple("screen.state.")) {
            try {
                String value = store.findNameFor(key);
                if (value == null) {
                    continue;
                }
                JSONObject object = new JSONObject(value);
                // A screen that passed the PIN, has an arm observation and was armed with no
                // terminal time at or after arming is due 360,000 ms (6 minutes) after its last
                // arm observation.
                if (object.optBoolean("passedPin") && !object.isNull("lastArmObservationAt")) {
                    long lastArmObservationAt = object.getLong("lastArmObservationAt");
                    Long terminalAt;
                    if (object.isNull("terminalAt")) {
                        terminalAt = null;
                    } else {
                        terminalAt = object.getLong("terminalAt");
                    }
                    Long armedAt;
                    if (object.isNull("armedAt")) {
                        armedAt = null;
                    } else {
                        armedAt = object.getLong("armedAt");
                    }
                    if (armedAt != null && (terminalAt == null || terminalAt < armedAt)) {
                        list.add(Long.valueOf(lastArmObservationAt + 360000L));
                    }
                }
            } catch (Exception e) {}
        }
        ArrayList positive = new ArrayList<>();
        int count = list.size();
        while (i < count) {
            Object item = list.get(i);
            i++;
            if (((Number) item).longValue() > 0L) {
                positive.add(item);
            }
        }
        // With no positive time collected, minOrNull yields null, meaning nothing is scheduled.
        return (Long) CollectionUtils.minOrNull(positive);
    }

    /**
     * Returns the lookup's Long only while notifications are enabled in settings; otherwise, or
     * when the lookup throws a RuntimeException, null.
     */
    public final Long orderTimestamp() {
        if (((JustPaidConfig) settingsFlow.get()).notifications) {
            try {
                return (Long) uninstalledAppLookup.get();
            } catch (RuntimeException e) {
                return null;
            }
        }
        return null;
    }

    public final long now() {
        return ((Number) clock.get()).longValue();
    }

    /**
     * Applies a user action to a payment; an unknown id does nothing. LOGGED, MATCHED and
     * CANCELLED payments count as closed and ignore picks, replies, Ignore, Transfer and
     * MarkRefund; IGNORED payments also ignore picks and replies. Dismiss and Undo are handled in
     * any state, and Remove in any state but CANCELLED. Each accepted action except Ignore and
     * Dismiss goes through applyAction with its own mask.
     */
    public final void onUserAction(String paymentId, UserAction action) {
        TransactionStore store = this.store;
        StoredPayment payment = store.findByAddress(paymentId);
        if (payment != null) {
            long now = now();
            PaymentState state = payment.state;
            int closed;
            if (state != PaymentState.LOGGED && state != PaymentState.MATCHED && state != PaymentState.CANCELLED) {
                closed = 0;
            } else {
                closed = 1;
            }
            // Before a pick or reply on an open unattributed UPI debit, suggestions are refreshed;
            // the result is saved only when suggestions or extra changed, and is used either way.
            if (closed == 0 && (action instanceof PickCategory || action instanceof Reply)
                    && NotificationChannelPolicy.isUnattributedUpiDebit(payment)) {
                StoredPayment refreshed = refreshSuggestions(payment);
                if (!ObjectUtils.areEqual(refreshed.suggestion, payment.suggestion)
                        || !ObjectUtils.areEqual(refreshed.extra, payment.extra)) {
                    store.save(refreshed);
                }
                payment = refreshed;
            }
            Map aliases = payment.offeredChoices;
            PaymentState currentState = payment.state;
            boolean isPick = action instanceof PickCategory;
            ResultBlock profileFlow = this.profileFlow;
            String categoryName = null;
            if (isPick) {
                if (closed == 0 && currentState != PaymentState.IGNORED) {
                    SmsSnapshot profile = (SmsSnapshot) profileFlow.get();
                    Category category;
                    // The category name comes from the profile; failing that, offeredChoices,
                    // which maps names to ids, is searched for the name whose value is the picked
                    // id.
                    if (profile != null && (category = profile.findCategory(((PickCategory) action).categoryId)) != null) {
                        categoryName = category.name;
                    } else if (aliases != null) {
                        Set entries = aliases.entrySet();
                        if (entries != null) {
                            Iterator iterator = ((Iterable) entries).iterator();
                            Object item;
                            do {
                                if (!iterator.hasNext()) {
                                    item = null;
                                    break;
                                }
                                item = iterator.next();
                            } while (!ObjectUtils.areEqual(((Map.Entry) item).getValue(),
                                    ((PickCategory) action).categoryId));
                            Map.Entry entry = (Map.Entry) item;
                            if (entry != null) {
                                categoryName = (String) entry.getKey();
                            }
                        }
                    }
                    PickCategory pick = (PickCategory) action;
                    // Mask 2016 keeps origin and both category fields, clears text, app, account
                    // and reason, forces online and posts at once.
                    applyAction(this, payment, "category", pick.origin, pick.categoryId, categoryName, null, null,
                            null, null, false, 2016);
                    return;
                }
            } else if (action instanceof Reply) {
                if (closed == 0 && currentState != PaymentState.IGNORED) {
                    Reply reply = (Reply) action;
                    // The reply is trimmed and cut to 500 characters; an empty reply does nothing.
                    String text = StringUtils.take(StringUtils.trim(reply.text).toString(), 500);
                    if (text.length() != 0) {
                        SmsSnapshot profile = (SmsSnapshot) profileFlow.get();
                        List candidates = EmptyLists.INSTANCE;
                        if (profile != null) {
                            // Offered aliases are turned into (id, name) pairs and kept only when
                            // the id belongs to a category of the payment's type; they come before
                            // the categories sorted with ComparatorFactory(20), and set conversion
                            // removes repeated pairs.
                            String type = payment.direction == PaymentDirection.DEBIT ? "expense" : "income";
                            if (aliases != null) {
                                Set entries = aliases.entrySet();
                                if (entries != null) {
                                    Iterable iterable = (Iterable) entries;
                                    ArrayList aliasPairs = new ArrayList<>(CollectionUtils.sizeOrDefault(iterable));
                                    candidates = aliasPairs;
                                    for (Map.Entry entry : (Iterable<Map.Entry>) iterable) {
                                        Object value = entry.getValue();
                                        Object key = entry.getKey();
                                        aliasPairs.add(new Pair(value, key));
                                    }
                                }
                            }
                            Iterable categories = profile.categories;
                            ArrayList matching = new ArrayList<>();
                            for (Object item : categories) {
                                Object candidate;
                                Object kept = candidate = item;
                                if (((Category) candidate).type.equals(type)) {
                                    matching.add(kept);
                                }
                            }
                            Iterable sorted = CollectionUtils.sortedWith(matching, new ComparatorFactory(20));
                            ArrayList named = new ArrayList<>(CollectionUtils.sizeOrDefault(sorted));
                            for (Category category : (Iterable<Category>) sorted) {
                                String id = category.id;
                                String name = category.name;
                                named.add(new Pair(id, name));
                            }
                            ArrayList validAliases = new ArrayList<>();
                            Iterator iterator = candidates.iterator();
                            while (iterator.hasNext()) {
                                Object item;
                                Object kept = item = iterator.next();
                                Pair pair = (Pair) item;
                                if (named.isEmpty()) {
                                    continue;
                                }
                                int size = named.size();
                                int i = 0;
                                while (i < size) {
                                    Object namedItem = named.get(i);
                                    i++;
                                    if (ObjectUtils.areEqual(((Pair) namedItem).first, pair.first)) {
                                        validAliases.add(kept);
                                        break;
                                    }
                                }
                            }
                            candidates = CollectionUtils.toList(CollectionUtils.toSet(
                                    CollectionUtils.plus(validAliases, named)));
                        }
                        String normalizedReply = VpaUtils.normalizeName(text);
                        String matchedId;
                        l4: {
                            // A reply matches a candidate when the normalised texts are equal,
                            // when either equals the stem of the other, or when both stems are
                            // equal; the first match in candidate order wins. An empty normalised
                            // reply matches nothing.
                            if (normalizedReply.length() != 0) {
                                for (Pair pair : (List<Pair>) candidates) {
                                    matchedId = (String) pair.first;
                                    String normalizedName = VpaUtils.normalizeName((String) pair.second);
                                    if (!normalizedName.equals(normalizedReply)
                                            && !ReplyMatcher.stem(normalizedName).equals(normalizedReply)
                                            && !normalizedName.equals(ReplyMatcher.stem(normalizedReply))
                                            && !ReplyMatcher.stem(normalizedName).equals(ReplyMatcher.stem(normalizedReply))) {
                                        continue;
                                    }
                                    break l4;
                                }
                            }
                            matchedId = null;
                        }
                        if (matchedId != null) {
                            SmsSnapshot currentProfile = (SmsSnapshot) profileFlow.get();
                            if (currentProfile != null) {
                                Category category = currentProfile.findCategory(matchedId);
                                if (category != null) {
                                    categoryName = category.name;
                                }
                            }
                            // A matching reply becomes a category action with mask 1988, which
                            // forces origin "notification"; otherwise the text is sent as a reply
                            // with mask 1500, which keeps the text and the reply's offline flag
                            // and posts at once.
                            applyAction(this, payment, "category", null, matchedId, categoryName, null, null, null,
                                    null, false, 1988);
                            return;
                        }
                        applyAction(this, payment, "reply", null, null, null, text, null, null, null, reply.offline,
                                1500);
                        return;
                    }
                }
            } else {
                boolean isIgnore = action.equals(Ignore.INSTANCE);
                MessageHandler notifier = this.notifier;
                if (isIgnore) {
                    if (closed == 0) {
                        // Ignoring an open payment cancels its order, records an "ignored"
                        // resolution from "notification", withdraws its notification, syncs and
                        // refreshes the prompt list.
                        dispatcher.cancel(payment.id);
                        StoredPayment ignored = StoredPayment.copy(payment, 0L, PaymentState.IGNORED, null, null, 0L,
                                null, now, null, null, null, null, null, null, null, null, null, null, 0.0, null, null,
                                null, null, null, null, false, false, false, null, false, false, 0, null, null, null,
                                new CategoryInfo("ignored", null, null, null, null, null, null, "notification", now,
                                false, false, 3326), null, null, 1073739771, 7679);
                        store.save(ignored);
                        notifier.cancelPayment(ignored);
                        notifier.syncActive(CollectionUtils.setOf(ignored.id));
                        refreshPromptQueue(null);
                        return;
                    }
                } else {
                    if (action.equals(Dismiss.INSTANCE)) {
                        // Dismiss turns PROMPTED or NEEDS_INPUT into DISMISSED and keeps any other
                        // state, stamping now into the copy either way.
                        StoredPayment dismissed = StoredPayment.copy(payment, 0L,
                                currentState == PaymentState.PROMPTED || currentState == PaymentState.NEEDS_INPUT
                                ? PaymentState.DISMISSED : currentState, null, null, 0L, null, now, null, null, null,
                                null, null, null, null, null, null, null, 0.0, null, null, null, null, null, null,
                                false, false, false, now, false, false, 0, null, null, null, null, null, null,
                                1073739771, 8190);
                        store.save(dismissed);
                        notifier.syncActive(CollectionUtils.setOf(dismissed.id));
                        refreshPromptQueue(null);
                        return;
                    }
                    if (action instanceof Transfer) {
                        if (closed == 0) {
                            SmsSnapshot profile = (SmsSnapshot) profileFlow.get();
                            TransferInfo transfer = payment.transfer;
                            // The target account is the transfer's toAccountId, else the profile's
                            // cash account for a cash withdrawal; the suggested accountId goes in
                            // as the app argument. Mask 1852 keeps both and posts at once.
                            String account;
                            if (transfer != null) {
                                account = transfer.toAccountId;
                            } else {
                                account = null;
                            }
                            if (account == null) {
                                if ((transfer != null ? transfer.kind : null) == AccountKind.CASH_WITHDRAWAL
                                        && profile != null) {
                                    account = profile.cashAccount;
                                } else {
                                    account = null;
                                }
                            }
                            MatchInfo suggestions = payment.suggestion;
                            applyAction(this, payment, "transfer", null, null, null, null,
                                    suggestions != null ? suggestions.accountId : null, account, null, false, 1852);
                            return;
                        }
                    } else if (action.equals(MarkRefund.INSTANCE)) {
                        if (closed == 0) {
                            // Mask 2044 clears every optional argument, forces origin
                            // "notification" and posts at once.
                            applyAction(this, payment, "refund", null, null, null, null, null, null, null, false, 2044);
                            return;
                        }
                    } else {
                        if (!(action instanceof Remove)) {
                            if (action instanceof Undo) {
                                // Undo and Remove pass the record id as reason; masks 764 and 1788
                                // both keep it, and 764 has no 0x400 bit, so undo is not posted
                                // from here.
                                applyAction(this, payment, "undo", null, null, null, null, null, null,
                                        ((Undo) action).recordId, false, 764);
                                return;
                            }
                            Check.noWhenBranchMatched();
                            return;
                        }
                        if (currentState != PaymentState.CANCELLED) {
                            applyAction(this, payment, "remove_record", null, null, null, null, null, null,
                                    ((Remove) action).recordId, false, 1788);
                            return;
                        }
                    }
                }
            }
        }
    }

    /**
     * Handles one posted notification. SMS-app notifications carry an SMS text: they are checked
     * against the SMS store when an SmsSource exists and ingested directly otherwise; other apps'
     * notifications are parsed and ingested as UPI-app or bank-app observations. Disabled capture
     * returns IgnoredResult, and a signature key already in the store returns SkippedResult. Any
     * throwable is rethrown unchanged through sneakyThrow.
     */
    public final ExclusionRule onNotification(CapturedNotification notification, String notificationKey) {
        try {
            List actions = notification.actions;
            Long postedAt = notification.postedAt;
            String packageName = notification.packageName;
            ResultBlock settingsFlow = this.settingsFlow;
            JustPaidConfig settings = (JustPaidConfig) settingsFlow.get();
            if (settings.enabled && settings.notifications) {
                AppInfo appInfo = PaymentAppRegistry.findAppInfo(packageName);
                // Email-app notifications are processed only with the email setting on; apps not
                // in the registry pass this check.
                if ((appInfo != null ? appInfo.type : null) != PaymentApp.EMAIL || settings.email) {
                    PaymentApp appType = appInfo != null ? appInfo.type : null;
                    PaymentApp smsApp = PaymentApp.SMS_APP;
                    UnrecognizedResult unrecognized = UnrecognizedResult.INSTANCE;
                    ZoneId zone = this.zone;
                    CutoffTimes timing = this.timing;
                    TransactionStore store = this.store;
                    if (appType == smsApp) {
                        String smsBody = NotificationParser.smsBody(notification);
                        String title = notification.title;
                        long time = postedAt != null ? postedAt.longValue() : notification.time;
                        boolean business = NotificationParser.isBusinessTitle(title);
                        // An SMS-app notification that hides its text is excluded as REDACTED.
                        if (smsBody == null) {
                            ExclusionCause reason = ExclusionCause.REDACTED;
                            return new Excluded(reason);
                        }
                        String normalizedBody = (String) TextNormalizer.normalize(smsBody).second;
                        String hash = TextNormalizer.hash(normalizedBody);
                        long postedTime = postedAt != null ? postedAt.longValue() : 0L;
                        // The key joins package, notification key, post time (0 when unknown) and
                        // body hash, e.g. "n|<pkg>|<key>|0|<hash>".
                        String sigKey = HashMath.builderOf("n|", packageName, "|", notificationKey, "|")
                                .append(postedTime).append("|").append(hash).toString();
                        // Everything below runs only for a signature key not yet stored; a repeat
                        // falls through to SkippedResult.
                        if (store.findByName(sigKey) == null) {
                            JustPaidConfig currentSettings = (JustPaidConfig) settingsFlow.get();
                            FilterOutcome outcome = NotificationParser.parse(notification, zone,
                                    CollectionUtils.toSet(currentSettings.trustedSenders),
                                    CollectionUtils.toSet(currentSettings.watchedPackages));
                            // A non-business title is treated as a personal sender: a "personal"
                            // row is stored and logged whatever the parse result, and only a
                            // parsed payment goes on from here.
                            if (!business) {
                                String sender = notification.packageName;
                                store.delete2(new SignalRow(sigKey, null, "sms_notification", sender, null, time,
                                        null, null, null, null, null, null, "personal", null, null, null, null,
                                        253861));
                                String loggedSender = notification.packageName;
                                DiagnosticsLog.capture(logger, "sms_notification", loggedSender, "personal", null,
                                        null, null, null, null, 248);
                                if (!(outcome instanceof ParseSuccess)) {
                                    ExclusionCause reason = ExclusionCause.PERSONAL_NUMBER;
                                    return new Excluded(reason);
                                }
                            }
                            if (!(outcome instanceof ParseSuccess)) {
                                if (business && outcome instanceof ExcludedRecord) {
                                    CardMessageResult fact = ((ExcludedRecord) outcome).cardFact;
                                    // A card fact from an excluded business message is saved under
                                    // "cf_" plus the first 16 characters of a hash of sender and
                                    // body hash, the same key form onSms uses.
                                    if (fact != null) {
                                        saveCardFact("cf_".concat(StringUtils.take(TextNormalizer.hash(
                                                SenderIdParser.normalizeSender(title) + "|" + TextNormalizer.hash(
                                                (String) TextNormalizer.normalize(StringUtils.take(smsBody, 2048))
                                                .second)), 16)), fact, time, "sms_app_notification");
                                    }
                                }
                                // Business messages that did not parse leave an "excluded" or
                                // "unrecognized" row with any reason key.
                                if (business) {
                                    String sender = notification.packageName;
                                    boolean excluded = outcome instanceof ExcludedRecord;
                                    String state = excluded ? "excluded" : "unrecognized";
                                    ExcludedRecord parseExcluded;
                                    if (excluded) {
                                        parseExcluded = (ExcludedRecord) outcome;
                                    } else {
                                        parseExcluded = null;
                                    }
                                    ExclusionCause reason;
                                    String reasonKey;
                                    if (parseExcluded != null && (reason = parseExcluded.reason) != null) {
                                        reasonKey = reason.key;
                                    } else {
                                        reasonKey = null;
                                    }
                                    store.delete2(new SignalRow(sigKey, null, "sms_notification", sender, null,
                                            time, null, null, null, null, null, null, state, reasonKey, null, hash,
                                            null, 171941));
                                }
                                if (outcome instanceof ExcludedRecord) {
                                    ExclusionCause reason = ((ExcludedRecord) outcome).reason;
                                    return new Excluded(reason);
                                }
                                return unrecognized;
                            }
                            String emptyTitle = "";
                            String header;
                            // The header is the normalised sender for business titles, and the raw
                            // title or "" otherwise.
                            if (business) {
                                header = SenderIdParser.normalizeSender(title);
                            } else if (title == null) {
                                header = "";
                            } else {
                                header = title;
                            }
                            ParseSuccess success = (ParseSuccess) outcome;
                            ParsedTransaction parsed = success.parsed;
                            // With a real SMS source the notification defers to the SMS: an
                            // existing copy links to it, otherwise recent SMS from the sender are
                            // fed through onSms and the search is repeated.
                            if (this.smsSource != EmptySmsSource.INSTANCE) {
                                SignalRow copy = findSmsCopy(hash, header, parsed, time);
                                CopiedResult copied = CopiedResult.INSTANCE;
                                if (copy != null) {
                                    String sender = notification.packageName;
                                    long amountMinor = parsed.amount.minor;
                                    String direction = parsed.direction.code;
                                    long copyRowId = copy.id;
                                    String copyPaymentId = copy.paymentId;
                                    Long amountValue = amountMinor;
                                    Long rowIdValue = copyRowId;
                                    store.delete2(new SignalRow(sigKey, copyPaymentId, "sms_notification", sender,
                                            header, time, null, null, null, amountValue, direction, rowIdValue,
                                            "sms_copy", null, null, hash, null, 181121));
                                    // A found copy is recorded as an "sms_copy" row pointing at
                                    // the copy's payment and row id; the notification creates no
                                    // payment of its own.
                                    return copied;
                                }
                                // SMS from 300,000 ms before to 60,000 ms after the notification
                                // go through onSms with backfill true, which may create the
                                // payment and SMS row that the second search then finds.
                                for (SmsMessage sms : (List<SmsMessage>) this.smsSource.findFromSender(header, time - 300000L,
                                        time + 60000L)) {
                                    onSms(sms, true);
                                }
                                SignalRow lateCopy = findSmsCopy(hash, header, parsed, time);
                                String sender = notification.packageName;
                                if (lateCopy != null) {
                                    long amountMinor = parsed.amount.minor;
                                    String direction = parsed.direction.code;
                                    long copyRowId = lateCopy.id;
                                    String copyPaymentId = lateCopy.paymentId;
                                    Long amountValue = amountMinor;
                                    Long rowIdValue = copyRowId;
                                    store.delete2(new SignalRow(sigKey, copyPaymentId, "sms_notification", sender,
                                            header, time, null, null, null, amountValue, direction, rowIdValue,
                                            "sms_copy", null, null, hash, null, 181121));
                                    return copied;
                                }
                                AmountEntry amount = parsed.amount;
                                PaymentDirection direction = parsed.direction;
                                long amountMinor = amount.minor;
                                String directionKey = direction.code;
                                String payload = new JSONObject().put("title", title != null ? title : emptyTitle)
                                        .put("pkg", packageName).toString();
                                Long amountValue = amountMinor;
                                // Still no copy: a "copy_pending" row is stored and an entry under
                                // "nls.copy.<sigKey>" is written, due 120,000 ms later with a try
                                // count of 0, carrying header, hash, title, package and the parsed
                                // fields as JSON; nextWakeAt reads its "due".
                                store.delete2(new SignalRow(sigKey, null, "sms_notification", sender, header,
                                        time, null, null, null, amountValue, directionKey, null, "copy_pending", null,
                                        payload, hash, null, 152453));
                                String pendingKey = "nls.copy.".concat(sigKey);
                                JSONObject pending = new JSONObject().put("due", time + 120000L).put("tries", 0)
                                        .put("header", header).put("at", time).put("sigKey", sigKey).put("hash", hash)
                                        .put("title", title == null ? JSONObject.NULL : title).put("pkg", packageName);
                                SenderTrust trust = success.trust;
                                LastCapture parsedTime = parsed.time;
                                JSONObject parsedJson = new JSONObject().put("direction", direction.code)
                                        .put("kind", parsed.kind.code);
                                AmountEntry parsedAmount = parsed.amount;
                                JSONObject withAmount = parsedJson.put("amountMinor", parsedAmount.minor)
                                        .put("currency", parsedAmount.currency)
                                        .put("instrument", parsed.instrument.code)
                                        .put("mask", JsonCodec2.jsonOrNull(parsed.mask))
                                        .put("bank", JsonCodec2.jsonOrNull(parsed.bank))
                                        .put("payee", JsonCodec2.jsonOrNull(parsed.payee))
                                        .put("vpa", JsonCodec2.jsonOrNull(parsed.vpa))
                                        .put("upiRef", JsonCodec2.jsonOrNull(parsed.upiRef))
                                        .put("txnRef", JsonCodec2.jsonOrNull(parsed.txnRef));
                                AmountEntry balance = parsed.balance;
                                JSONObject withTime = withAmount.put("balanceMinor",
                                        JsonCodec2.jsonOrNull(balance != null ? Long.valueOf(balance.minor) : null))
                                        .put("time", JsonCodec2.jsonOrNull(parsedTime != null ? Long.valueOf(parsedTime.at) : null))
                                        .put("timePrecision",
                                        JsonCodec2.jsonOrNull(parsedTime != null ? parsedTime.precision.code : null));
                                AccountKind hint = parsed.hint;
                                JSONObject complete = withTime.put("hint", JsonCodec2.jsonOrNull(hint != null ? hint.code : null))
                                        .put("confidence", parsed.confidence).put("trust", trust.name());
                                store.updateKey(pendingKey, pending.put("parsed", complete).toString());
                                Pair candidate = new Pair(notification, outcome);
                                // The live notification and its outcome are also kept in memory
                                // under the same key.
                                pendingSmsCandidates.put(sigKey, candidate);
                                return copied;
                            }
                            SenderTrust trust = success.trust;
                            Integer bodyLength = normalizedBody.length();
                            Long timeValue = time;
                            ScreenType source = ScreenType.SMS_APP_NOTIFICATION;
                            // Without an SMS source the notification is ingested as an SMS-app
                            // observation with its body hash, normalised length and post time.
                            return ingest(new ObservationPayload(sigKey, source, header, null, time, parsed, false,
                                    null, hash, bodyLength, header, null, null, false, null, false, null, trust,
                                    timeValue, false, false, false, null, null, 16382144), normalizedBody);
                        }
                    } else {
                        String text = NotificationParser.text(notification);
                        String hash = TextNormalizer.hash((String) TextNormalizer.normalize(text).second);
                        int hasActions;
                        // Notifications with actions include the post time in their key, so a
                        // re-post changes the key; others are keyed by text hash alone.
                        if (postedAt != null && !actions.isEmpty()) {
                            hasActions = 1;
                        } else {
                            hasActions = 0;
                        }
                        String sigKey = hasActions != 0
                                ? HashMath.builderOf("n|", packageName, "|", notificationKey, "|").append(postedAt)
                                .append("|").append(hash).toString()
                                : HashMath.builderOf("n|", packageName, "|", notificationKey, "|").append(hash)
                                .toString();
                        if (store.findByName(sigKey) == null) {
                            long time = notification.time;
                            l1: {
                                // For action-less notifications, the same text hash from the same
                                // package within the last 1,800,000 ms (30 minutes) counts as
                                // already seen.
                                if (hasActions == 0) {
                                    ArrayList sameHash = store.listByParentAndType(time - 1800000L, hash);
                                    if (!sameHash.isEmpty()) {
                                        int size = sameHash.size();
                                        int i = 0;
                                        Object item;
                                        do {
                                            if (i >= size) {
                                                break l1;
                                            }
                                            item = sameHash.get(i);
                                            i++;
                                        } while (!ObjectUtils.areEqual(((SignalRow) item).origin, packageName));
                                        return SkippedResult.INSTANCE;
                                    }
                                }
                            }
                            FilterOutcome outcome = NotificationParser.parse(notification, zone,
                                    CollectionUtils.toSet(settings.trustedSenders),
                                    CollectionUtils.toSet(settings.watchedPackages));
                            ScreenType source = (appInfo != null ? appInfo.type : null) == PaymentApp.UPI_APP
                                    ? ScreenType.UPI_APP_NOTIFICATION : ScreenType.BANK_APP_NOTIFICATION;
                            String sourceKey = source.key;
                            String sample;
                            // A redacted sample is kept only while calibrating, for action-less
                            // notifications that parsed or were excluded for a reason other than
                            // CHAT_MESSAGE.
                            if (((JustPaidConfig) settingsFlow.get()).isCalibratingAt(now()) && hasActions == 0
                                    && actions.isEmpty() && (outcome instanceof ParseSuccess
                                    || outcome instanceof ExcludedRecord
                                    && ((ExcludedRecord) outcome).reason != ExclusionCause.CHAT_MESSAGE)) {
                                sample = Redactor.redact(text);
                            } else {
                                sample = null;
                            }
                            // The last-capture time is written for every notification that gets
                            // this far, whatever the parse outcome.
                            store.updateKey("status.lastCaptureAt", String.valueOf(now()));
                            if (outcome instanceof ParseSuccess) {
                                // An earlier row from the same package and notification key within
                                // 30 minutes, with the same amount and a payment, turns this
                                // observation into enrich-only, linked to that row's key.
                                ArrayList recent = store.findByPairAndTime(packageName, notificationKey, time - 1800000L);
                                int size = recent.size();
                                int i = 0;
                                Object item;
                                SignalRow row;
                                Long rowAmount;
                                long parsedAmount;
                                do {
                                    if (i >= size) {
                                        item = null;
                                        break;
                                    }
                                    item = recent.get(i);
                                    i++;
                                    row = (SignalRow) item;
                                    rowAmount = row.amountMinor;
                                    parsedAmount = ((ParseSuccess) outcome).parsed.amount.minor;
                                } while (rowAmount == null || rowAmount.longValue() != parsedAmount
                                        || row.paymentId == null);
                                SignalRow previous = (SignalRow) item;
                                String sender = notification.packageName;
                                String appLabel = PaymentAppRegistry.shortNameFor(sender);
                                ParseSuccess success = (ParseSuccess) outcome;
                                ParsedTransaction parsed = success.parsed;
                                String txnRef = parsed.txnRef;
                                // Only a txnRef starting with "T" is kept as a reference.
                                if (txnRef == null || !txnRef.startsWith("T")) {
                                    txnRef = null;
                                }
                                List refs = txnRef != null ? CollectionUtils.listOf(txnRef) : EmptyLists.INSTANCE;
                                SenderTrust trust = success.trust;
                                boolean enrichOnly = previous != null;
                                String linkedSigKey = previous != null ? previous.key : null;
                                ExclusionRule result = ingest(new ObservationPayload(sigKey, source, sender, appLabel,
                                        time, parsed, enrichOnly, linkedSigKey, null, null, null, null,
                                        notificationKey, false, refs, false, null, trust, null, false, false, false,
                                        hash, null, 12431104), null);
                                logCapture(sourceKey, packageName, result, sample);
                                return result;
                            }
                            if (outcome instanceof ExcludedRecord) {
                                String sender = notification.packageName;
                                ExclusionCause reason = ((ExcludedRecord) outcome).reason;
                                String reasonKey = reason.key;
                                // Excluded notifications leave an "excluded" row with the reason
                                // key, and the capture log also records whether the notification
                                // was ongoing.
                                store.delete2(new SignalRow(sigKey, null, sourceKey, sender, null, time, null,
                                        null, notificationKey, null, null, null, "excluded", reasonKey, null, hash,
                                        null, 171429));
                                String loggedSender = notification.packageName;
                                String loggedReason = reason.key;
                                Map extras = Collections.singletonMap("ongoing", notification.ongoing);
                                DiagnosticsLog.capture(logger, sourceKey, loggedSender, "excluded", loggedReason,
                                        null, null, sample, extras, 48);
                                return new Excluded(reason);
                            }
                            if (outcome.equals(ParseUnrecognized.INSTANCE)) {
                                String sender = notification.packageName;
                                // Unrecognised notifications leave an "unrecognized" row and a
                                // capture log entry with the sample.
                                store.delete2(new SignalRow(sigKey, null, sourceKey, sender, null, time, null,
                                        null, notificationKey, null, null, null, "unrecognized", null, null, hash,
                                        null, 187813));
                                String loggedSender = notification.packageName;
                                DiagnosticsLog.capture(logger, sourceKey, loggedSender, "unrecognized", null, null,
                                        null, sample, null, 184);
                                return unrecognized;
                            }
                            Check.noWhenBranchMatched();
                            return null;
                        }
                    }
                    return SkippedResult.INSTANCE;
                }
            }
            return IgnoredResult.INSTANCE;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Handles one SMS, live or from backfill. It builds a signature key from header, send or
     * receive time and body hash, drops backfilled messages already seen, classifies the text, and
     * then ingests parsed payments and records any balance, records excluded messages with their
     * balance, card-fact and summary side effects, or stores a pending entry for unrecognised bank
     * messages with payment keywords. Disabled capture returns IgnoredResult and a known key
     * SkippedResult.
     */
    public final ExclusionRule onSms(SmsMessage sms, boolean backfill) {
        try {
            Long sentAt = sms.sentAt;
            String address = sms.address;
            long receivedAt = sms.receivedAt;
            ResultBlock settingsFlow = this.settingsFlow;
            JustPaidConfig settings = (JustPaidConfig) settingsFlow.get();
            boolean enabled = settings.enabled;
            List customHeaders = settings.trustedSenders;
            if (enabled && settings.sms) {
                // Only the first 2,048 characters of the body are used, for classification and
                // hashing alike.
                String body = StringUtils.take(sms.body, 2048);
                SenderInfo senderInfo = SenderIdParser.parseSender(address, CollectionUtils.toSet(customHeaders));
                String resolvedHeader = senderInfo.normalized;
                SenderType senderCategory = senderInfo.type;
                String header;
                if (resolvedHeader == null) {
                    header = SenderIdParser.normalizeSender(address);
                } else {
                    header = resolvedHeader;
                }
                String normalizedBody = (String) TextNormalizer.normalize(body).second;
                String hash = TextNormalizer.hash(normalizedBody);
                long sigTime;
                // A missing or non-positive sent time falls back to the receive time. Example:
                // sentAt 0 gives the key "sms|<header>|<receivedAt>|<hash>".
                if (sentAt != null) {
                    Long positiveSentAt;
                    if (sentAt.longValue() > 0L) {
                        positiveSentAt = sentAt;
                    } else {
                        positiveSentAt = null;
                    }
                    if (positiveSentAt != null) {
                        sigTime = positiveSentAt;
                    } else {
                        sigTime = receivedAt;
                    }
                } else {
                    sigTime = receivedAt;
                }
                String sigKey = HashMath.appendAndBuild(new StringBuilder("sms|").append(header).append("|").append(sigTime),
                        "|", hash);
                String nowText = String.valueOf(now());
                TransactionStore store = this.store;
                store.updateKey("status.lastSmsAt", nowText);
                // Backfilled SMS are skipped when their SMS id already has a row, or when a row
                // with the same hash and header from the last day lies within 120,000 ms (2
                // minutes) of this receive time.
                if (backfill) {
                    Long smsId = sms.id;
                    if (smsId != null && store.findById(smsId) != null) {
                        return SkippedResult.INSTANCE;
                    }
                    ArrayList sameHash = store.listByParentAndType(receivedAt - 86400000L, hash);
                    if (!sameHash.isEmpty()) {
                        int size = sameHash.size();
                        int i = 0;
                        while (i < size) {
                            Object item = sameHash.get(i);
                            i++;
                            SignalRow row = (SignalRow) item;
                            if (ObjectUtils.areEqual(row.header, header)) {
                                Long rowPostedAt = row.receivedAt;
                                long rowTime;
                                if (rowPostedAt != null) {
                                    rowTime = rowPostedAt;
                                } else {
                                    rowTime = row.receivedAt;
                                }
                                if (Math.abs(rowTime - receivedAt) <= 120000L) {
                                    return SkippedResult.INSTANCE;
                                }
                            }
                        }
                    }
                }
                if (store.findByName(sigKey) == null) {
                    FilterOutcome outcome = SmsClassifier.classifyMessage(sms.address, body, sms.receivedAt, this.zone,
                            CollectionUtils.toSet(customHeaders));
                    boolean stale;
                    // Backfilled SMS older than 1,800,000 ms (30 minutes) are passed to ingest as
                    // backfill; live SMS never are.
                    if (backfill) {
                        long age = now() - receivedAt;
                        if (age > 1800000L) {
                            stale = true;
                        } else {
                            stale = false;
                        }
                    } else {
                        stale = false;
                    }
                    String sample;
                    if (((JustPaidConfig) settingsFlow.get()).isCalibratingAt(now())
                            && senderCategory != SenderType.PERSONAL) {
                        sample = Redactor.redact(StringUtils.take(body, 2048));
                    } else {
                        sample = null;
                    }
                    SenderType bankCategory = SenderType.BANK;
                    // A bank sender updates "status.lastBankSmsAt" whatever the parse outcome.
                    if (senderCategory == bankCategory) {
                        store.updateKey("status.lastBankSmsAt", String.valueOf(now()));
                    }
                    boolean isParsed = outcome instanceof ParseSuccess;
                    SenderTrust bankTrust = SenderTrust.BANK;
                    ScreenType smsSource = ScreenType.SMS;
                    if (isParsed) {
                        long smsReceivedAt = sms.receivedAt;
                        ParseSuccess success = (ParseSuccess) outcome;
                        ParsedTransaction parsed = success.parsed;
                        int length = normalizedBody.length();
                        Long smsId = sms.id;
                        SenderTrust trust = success.trust;
                        // The resolved header counts as a known bank when it is a key of
                        // banksByUpperKeyword; an unresolved header never does.
                        boolean knownBank = resolvedHeader != null && BankLookup.banksByUpperKeyword.containsKey(resolvedHeader);
                        Long positiveSentAt = sentAt != null && sentAt.longValue() > 0L ? sentAt : null;
                        // A weak parse is a bank-trusted parse with confidence at most 0.6 and no
                        // payment keywords in the body.
                        boolean weakParse = parsed.confidence <= 0.6 && success.trust == bankTrust
                                && !hasPaymentKeywords(normalizedBody);
                        String sender;
                        ParsedTransaction parsedValue;
                        ExclusionRule result = ingest(new ObservationPayload(sigKey, smsSource, sender = header, null,
                                smsReceivedAt, parsedValue = parsed, false, null, hash, Integer.valueOf(length),
                                header, smsId, null, stale, null, false, null, trust, Long.valueOf(receivedAt), false,
                                knownBank, weakParse, null, positiveSentAt, 4837568), normalizedBody);
                        logCapture("sms", sender, result, sample);
                        long balanceAt = sms.receivedAt;
                        AmountEntry balance = parsedValue.balance;
                        // A reported balance is stored for account or unknown instruments that
                        // have bank and mask, keyed by the last four mask characters and tied to
                        // the payment id of a created, merged or linked result; any other result
                        // returns before recording.
                        if (balance != null) {
                            String bank = parsedValue.bank;
                            if (bank != null) {
                                String mask = parsedValue.mask;
                                if (mask != null) {
                                    String lastDigits = StringUtils.takeLast(mask, 4);
                                    Instrument instrument = parsedValue.instrument;
                                    if (instrument == Instrument.ACCOUNT || instrument == Instrument.UNKNOWN) {
                                        String paymentId;
                                        if (result instanceof CreatedResult) {
                                            paymentId = ((CreatedResult) result).paymentId;
                                        } else if (result instanceof MergedResult) {
                                            paymentId = ((MergedResult) result).paymentId;
                                        } else {
                                            if (!(result instanceof LinkRecord)) {
                                                return result;
                                            }
                                            paymentId = ((LinkRecord) result).linkId;
                                        }
                                        BalanceRecorder.recordBalance(store, bank, lastDigits, balance.minor,
                                                balance.currency, balanceAt, false, paymentId);
                                    }
                                }
                            }
                        }
                        return result;
                    }
                    if (outcome instanceof ExcludedRecord) {
                        ExcludedRecord excluded = (ExcludedRecord) outcome;
                        ParsedTransaction parsed = excluded.partial;
                        ExclusionCause reason = excluded.reason;
                        BalanceUpdate balanceInfo = excluded.balance;
                        ZoneId zone = this.zone;
                        if (balanceInfo != null) {
                            String bank = balanceInfo.bank;
                            if (bank != null) {
                                String mask = balanceInfo.mask;
                                if (mask != null) {
                                    String lastDigits = StringUtils.takeLast(mask, 4);
                                    Long balanceAt = balanceInfo.at;
                                    AmountEntry balanceAmount;
                                    // A dated balance is stored only when marked same-day and not
                                    // dated before the SMS's receive day in this zone; an undated
                                    // balance is stored with the receive time.
                                    if (balanceAt != null) {
                                        if (balanceInfo.sameDay && !Instant.ofEpochMilli(balanceAt).atZone(zone)
                                                .toLocalDate()
                                                .isBefore(Instant.ofEpochMilli(receivedAt).atZone(zone).toLocalDate())) {
                                            balanceAmount = balanceInfo.amount;
                                            BalanceRecorder.recordBalance(store, bank, lastDigits, balanceAmount.minor,
                                                    balanceAmount.currency,
                                                    balanceAt != null ? balanceAt.longValue() : receivedAt,
                                                    balanceAt != null, null);
                                        }
                                    } else {
                                        balanceAmount = balanceInfo.amount;
                                        BalanceRecorder.recordBalance(store, bank, lastDigits, balanceAmount.minor,
                                                balanceAmount.currency,
                                                balanceAt != null ? balanceAt.longValue() : receivedAt,
                                                balanceAt != null, null);
                                    }
                                }
                            }
                        }
                        CardMessageResult fact = excluded.cardFact;
                        if (fact != null) {
                            saveCardFact("cf_".concat(StringUtils.take(TextNormalizer.hash(header + "|"
                                    + TextNormalizer.hash((String) TextNormalizer.normalize(StringUtils.take(body,
                                    2048)).second)), 16)), fact, sms.receivedAt, "sms");
                        }
                        // Exclusion reasons are chosen by enum position. Ordinal 23 with parsed
                        // data stores a daily summary under "lite.summary.<date>.<bank>", using
                        // "unknown" for a missing date or bank. Ordinal 26 with parsed data is
                        // ingested as enrich-only with bank trust. Reordering ExclusionCause
                        // changes this.
                        int ordinal = reason.ordinal();
                        String reasonKey = reason.key;
                        if (ordinal != 23) {
                            if (ordinal == 26 && parsed != null) {
                                ExclusionRule result = ingest(new ObservationPayload(sigKey, smsSource, header, null,
                                        sms.receivedAt, parsed, true, null, hash,
                                        Integer.valueOf(normalizedBody.length()), header, sms.id, null, false, null,
                                        false, null, bankTrust, Long.valueOf(receivedAt), false, false, false, null,
                                        null, 16380032), normalizedBody);
                                logCapture("sms", header, result, sample);
                                return result;
                            }
                        } else if (parsed != null) {
                            String bank = parsed.bank;
                            Object bankValue = bank;
                            LastCapture time = parsed.time;
                            String unknown = "unknown";
                            String date;
                            if (time == null
                                    || (date = Instant.ofEpochMilli(time.at).atZone(zone).toLocalDate().toString()) == null) {
                                date = "unknown";
                            }
                            LiteSummary summary = LiteSummaryParser.parse(body);
                            store.updateKey("lite.summary." + date + "." + (bankValue != null ? bank : unknown),
                                    new JSONObject().put("date", date).put("count", summary != null ? summary.count : 0)
                                    .put("totalMinor", parsed.amount.minor)
                                    .put("bank", bankValue == null ? JSONObject.NULL : bankValue).toString());
                        }
                        // Every excluded SMS not taken by the ordinal-26 branch leaves an
                        // "excluded" row and a capture entry before returning Excluded.
                        store.delete2(smsSignalRow(sigKey, header, sms, hash, normalizedBody, "excluded",
                                reasonKey, 384));
                        DiagnosticsLog.capture(this.logger, "sms", header, "excluded", reasonKey, null, null,
                                sample, null, 176);
                        return new Excluded(reason);
                    }
                    if (outcome.equals(ParseUnrecognized.INSTANCE)) {
                        store.delete2(smsSignalRow(sigKey, header, sms, hash, normalizedBody, "unrecognized",
                                null, 448));
                        // Live unrecognised bank SMS with payment keywords leave an "sms.pending."
                        // entry due 60,000 ms later, which nextWakeAt picks up.
                        if (senderCategory == bankCategory && !backfill && hasPaymentKeywords(normalizedBody)) {
                            store.updateKey("sms.pending.".concat(sigKey),
                                    new JSONObject().put("sender", address == null ? JSONObject.NULL : address)
                                    .put("header", header).put("receivedAt", receivedAt)
                                    .put("due", now() + 60000L).toString());
                        }
                        DiagnosticsLog.capture(this.logger, "sms", header, "unrecognized", null, null, null,
                                sample, null, 184);
                        return UnrecognizedResult.INSTANCE;
                    }
                    Check.noWhenBranchMatched();
                    return null;
                }
                return SkippedResult.INSTANCE;
            }
            return IgnoredResult.INSTANCE;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Tries to match open payments of the last 30 days (at most 300) against records through
     * RecordMatcher with the current profile. Record ids from the last 7 days seed the taken set,
     * and each new match is added to it before the next payment is tried. Matches turn MATCHED;
     * unmatched PROMPTED payments with no offered choices that are category-eligible get fresh
     * suggestions and aliases. Does nothing without a profile.
     */
    public final void rematchPending() {
        SmsSnapshot profile = (SmsSnapshot) profileFlow.get();
        if (profile != null) {
            long now = now();
            Set states = ArrayUtils.toSet(new PaymentState[]{PaymentState.DETECTED, PaymentState.PROMPTED,
                    PaymentState.DISMISSED, PaymentState.NEEDS_INPUT});
            Long since = now - 2592000000L;
            Integer limit = 300;
            TransactionStore store = this.store;
            List candidates = store.listFiltered(states, since, limit);
            // idsForParent for the last 604,800,000 ms (7 days) provides the record ids already
            // taken.
            Set matchedRefs = CollectionUtils.toSet((Iterable) store.idsForParent(now - 604800000L));
            HashSet changed = new HashSet<>();
            Iterator iterator = candidates.iterator();
            MessageHandler notifier;
            while (true) {
                boolean hasNext = iterator.hasNext();
                notifier = this.notifier;
                AppGuess guess = null;
                if (!hasNext) {
                    break;
                }
                StoredPayment payment = (StoredPayment) iterator.next();
                // Quiet payments are left alone.
                boolean hidden = payment.quiet;
                String paymentId = payment.id;
                if (!hidden) {
                    MatchInfo suggestions = payment.suggestion;
                    if (suggestions != null) {
                        guess = suggestions.appGuess;
                    }
                    AppSelection selection = buildMatchContext(profile, payment, guess);
                    SmsMatchResult match = RecordMatcher.match(payment, profile, matchedRefs, candidates, this.zone,
                            selection);
                    String recordId = match.recordId;
                    if (recordId != null) {
                        matchedRefs.add(recordId);
                        // A matched payment gets an "auto" resolution; its notification is
                        // cancelled if shown and its order cancelled.
                        StoredPayment matched = StoredPayment.copy(payment, 0L, PaymentState.MATCHED, null, null, 0L,
                                null, now, null, null, null, null, null, null, null, null, null, null, 0.0, null, null,
                                null, null, null, null, false, false, false, null, false, false, 0, null, null, null,
                                new CategoryInfo("matched", match.recordId, null, null, null, null, null, "auto", now,
                                false, false, 3324),
                                null, null, -1073743877, 7679);
                        store.save(matched);
                        if (payment.notificationShown) {
                            notifier.cancelPayment(matched);
                        }
                        dispatcher.cancel(paymentId);
                        changed.add(paymentId);
                    } else if (payment.state == PaymentState.PROMPTED && payment.offeredChoices == null
                            && isCategoryPromptEligible(payment)) {
                        // decideSilent runs before buildSuggestions here too, and the matcher's
                        // hint is copied into the new suggestions.
                        StoredPayment decided = decideSilent(payment);
                        MatchInfo updatedSuggestions = MatchInfo.copy(buildSuggestions(decided), null, null, null,
                                match.hint, null, null, 119);
                        StoredPayment updated = StoredPayment.copy(decided, 0L, null, null, null, 0L, null, now, null,
                                null, null, null, null, null, null, null, null, null, 0.0, null, null, null, null,
                                null, null, false, false, false, null, false, false, 0, updatedSuggestions,
                                CategorySuggestions.aliases(profile, updatedSuggestions.categoryIds), null, null, null,
                                null, -2049, 7999);
                        store.save(updated);
                        refreshNotification(updated);
                        changed.add(paymentId);
                    }
                }
            }
            // Notifier and prompt list are refreshed once for all changed ids, and not at all when
            // nothing changed.
            if (!changed.isEmpty()) {
                notifier.syncActive(changed);
                refreshPromptQueue(null);
            }
            return;
        }
    }

    /**
     * Counts non-quiet TRACKED payments since the given time; since is passed to the store as is,
     * including null. The overflow check throws through Check if the count ever wraps negative.
     */
    public final int countTracked(Long since) {
        Set states = PaymentState.TRACKED;
        List list = store.listFiltered(states, since, null);
        boolean empty = list.isEmpty();
        int count = 0;
        if (empty) {
            return 0;
        }
        Iterator iterator = list.iterator();
        while (iterator.hasNext()) {
            if (!((StoredPayment) iterator.next()).quiet && ++count < 0) {
                Check.throwCountOverflow();
                throw null;
            }
        }
        return count;
    }

    /**
     * An action is due at its hold when one is set; otherwise at 180,000 ms (3 minutes) after its
     * time or at checkAt, whichever is later. Example: at 1,000,000 with checkAt 1,500,000 gives
     * 1,500,000; without checkAt, 1,180,000.
     */
    public final long dueTime(PendingAction action) {
        Long holdUntil = action.heldUntil;
        if (holdUntil != null) {
            return holdUntil;
        }
        long createdAt = action.at;
        Long nextAt = action.checkAt;
        return Math.max(createdAt + 180000L, nextAt != null ? nextAt.longValue() : 0L);
    }

    /**
     * Finds the SMS signal row that an SMS-app notification repeats. Rows already named as paired
     * by rows of the last day are excluded. An SMS row with the same body hash received within
     * 900,000 ms (15 minutes) wins; otherwise a row from 5 minutes before to 1 minute after with
     * the same amount and direction, from the same header or from a header resolving to the same
     * bank, is taken. Returns null when none fits.
     */
    public final SignalRow findSmsCopy(String hash, String header, ParsedTransaction parsed, long time) {
        TransactionStore store = this.store;
        ArrayList recent = store.listForParent(time - 86400000L);
        ArrayList linkedIds = new ArrayList<>();
        int size = recent.size();
        int i = 0;
        int recentIndex = 0;
        while (recentIndex < size) {
            Object item = recent.get(recentIndex);
            recentIndex++;
            Long linkedRowId = ((SignalRow) item).pairedSignalId;
            if (linkedRowId != null) {
                linkedIds.add(linkedRowId);
            }
        }
        Set used = CollectionUtils.toSet(linkedIds);
        ArrayList sameHash = store.listByParentAndType(time - 900000L, hash);
        int hashCount = sameHash.size();
        int hashIndex = 0;
        Object found;
        Object item;
        SignalRow row;
        do {
            found = null;
            if (hashIndex >= hashCount) {
                item = null;
                break;
            }
            item = sameHash.get(hashIndex);
            hashIndex++;
            row = (SignalRow) item;
        } while (!ObjectUtils.areEqual(row.source, "sms") || used.contains(row.id)
                || Math.abs(row.receivedAt - time) > 900000L);
        SignalRow exact = (SignalRow) item;
        if (exact != null) {
            return exact;
        }
        // The bank is resolved by SMS sender first and by keyword second; without a bank only rows
        // with the exact same header can match.
        BankInfo bank = BankLookup.findBySmsSender(header);
        if (bank == null) {
            bank = BankLookup.findByKeyword(header);
        }
        ArrayList window = store.listBetween(time - 300000L, time + 60000L);
        int windowCount = window.size();
        while (i < windowCount) {
            Object windowItem = window.get(i);
            i++;
            SignalRow candidate = (SignalRow) windowItem;
            long rowId = candidate.id;
            String candidateHeader = candidate.header;
            if (used.contains(rowId)) {
                continue;
            }
            Long amountMinor = candidate.amountMinor;
            long parsedAmount = parsed.amount.minor;
            if (amountMinor == null || amountMinor.longValue() != parsedAmount
                    || !ObjectUtils.areEqual(candidate.direction, parsed.direction.code)) {
                continue;
            }
            if (!ObjectUtils.areEqual(candidateHeader, header)) {
                if (bank == null) {
                    continue;
                }
                BankInfo candidateBank = BankLookup.findBySmsSender(candidateHeader);
                if (!ObjectUtils.areEqual(candidateBank != null ? candidateBank.code : null, bank.code)) {
                    continue;
                }
            }
            found = windowItem;
            break;
        }
        return (SignalRow) found;
    }

    /**
     * Decides what happens to a newly detected payment. Quiet payments go straight to suggestion
     * and prompt handling; others need capture enabled, state DETECTED, at least the minimum
     * amount, no future hold, confidence of at least 0.5, and, for credits, income prompts on or a
     * reversal, refund or transfer. Failing any gate only saves a copy stamped with now. Passing
     * payments may be ignored by payee, categorised by payee rule, matched to a record, or
     * prompted, possibly silently.
     */
    public final void onDetected(StoredPayment detected) {
        long now = now();
        Holder holder = new Holder();
        holder.value = detected;
        ResultBlock settingsFlow = this.settingsFlow;
        JustPaidConfig settings = (JustPaidConfig) settingsFlow.get();
        boolean enabled = settings.enabled;
        TransactionStore store = this.store;
        l1: {
            // With capture disabled only quiet payments continue.
            if (enabled || detected.quiet) {
                if (!detected.quiet) {
                    if (detected.state != PaymentState.DETECTED) {
                        break l1;
                    }
                    if (detected.direction == PaymentDirection.CREDIT && !settings.askIncome) {
                        PaymentKind kind = detected.kind;
                        if (kind != PaymentKind.REVERSAL && kind != PaymentKind.REFUND && detected.transfer == null) {
                            break l1;
                        }
                    }
                    if (detected.amountMinor < settings.minAmountMinor) {
                        break l1;
                    }
                    Long holdUntil = detected.holdUntil;
                    if ((holdUntil != null ? holdUntil.longValue() : 0L) > now() || detected.confidence < 0.5) {
                        break l1;
                    }
                }
                SmsSnapshot profile = (SmsSnapshot) this.profileFlow.get();
                StoredPayment current = (StoredPayment) holder.value;
                String payeeKey = current.payeeKey;
                boolean hidden = current.quiet;
                PaymentDirection debit = PaymentDirection.DEBIT;
                MessageHandler notifier = this.notifier;
                if (!hidden && payeeKey != null && profile != null) {
                    // Ignored payees are closed as IGNORED by "rule" without any prompt.
                    if (profile.ignoredPayees.contains(payeeKey)) {
                        StoredPayment latest = (StoredPayment) holder.value;
                        PaymentState ignored = PaymentState.IGNORED;
                        long at;
                        CategoryInfo outcome = new CategoryInfo("ignored", null, null, null, null, null, null, "rule",
                                at = now, false, false, 3326);
                        store.save(StoredPayment.copy(latest, 0L, ignored, null, null, 0L, null, at, null, null, null,
                                null, null, null, null, null, null, null, 0.0, null, null, null, null, null, null,
                                false, false, false, null, false, false, 0, null, null, null, outcome, null, null,
                                -134219781, 7679));
                        notifier.syncActive(CollectionUtils.setOf(((StoredPayment) holder.value).id));
                        return;
                    }
                    String ruleCategoryId = (String) profile.payeeRules.get(payeeKey);
                    Category category;
                    if (ruleCategoryId != null) {
                        category = profile.findCategory(ruleCategoryId);
                    } else {
                        category = null;
                    }
                    String type = ((StoredPayment) holder.value).direction == debit ? "expense" : "income";
                    // A payee rule applies only to a category of the payment's type, with
                    // categories enabled, on a non-transfer; the payment is refreshed, saved, then
                    // categorised through applyAction with mask 992, which keeps origin "rule" and
                    // does not post.
                    if (category != null && category.type.equals(type) && profile.categoriesEnabled) {
                        StoredPayment latest = (StoredPayment) holder.value;
                        if (latest.transfer == null) {
                            StoredPayment updated = StoredPayment.copy(refreshSuggestions(latest), 0L, null, null,
                                    null, 0L, null, 0L, null, null, null, null, null, null, null, null, null, null,
                                    0.0, null, null, null, null, null, now, false, false, false, null, false, false, 0,
                                    null, null, null, null, null, null, -402653185, 8191);
                            holder.value = updated;
                            store.save(updated);
                            applyAction(this, (StoredPayment) holder.value, "category", "rule", category.id,
                                    category.name, null, null, null, null, false, 992);
                            return;
                        }
                    }
                }
                StoredPayment decided = decideSilent((StoredPayment) holder.value);
                holder.value = decided;
                MatchInfo suggestions = buildSuggestions(decided);
                StoredPayment latest = (StoredPayment) holder.value;
                if (!latest.quiet) {
                    // Matching uses tracked payments of the last hour (at most 50) and record ids
                    // of the last 7 days.
                    List recent = store.listFiltered(PaymentState.TRACKED, now - 3600000L, 50);
                    AppSelection selection = buildMatchContext(profile, (StoredPayment) holder.value,
                            suggestions.appGuess);
                    SmsMatchResult match = RecordMatcher.match((StoredPayment) holder.value, profile,
                            store.idsForParent(now - 604800000L), recent, this.zone, selection);
                    String recordId = match.recordId;
                    Object value = holder.value;
                    // A match closes the payment as MATCHED with an "auto" resolution and no
                    // prompt.
                    if (recordId != null) {
                        StoredPayment payment = (StoredPayment) value;
                        PaymentState matched = PaymentState.MATCHED;
                        long at;
                        CategoryInfo outcome = new CategoryInfo("matched", recordId, null, null, null, null, null,
                                "auto", at = now, false, false, 3324);
                        store.save(StoredPayment.copy(payment, 0L, matched, null, null, 0L, null, at, null, null,
                                null, null, null, null, null, null, null, null, 0.0, null, null, null, null, null,
                                null, false, false, false, null, false, false, 0, suggestions, null, null, outcome,
                                null, null, -134219781, 7615));
                        notifier.syncActive(CollectionUtils.setOf(((StoredPayment) holder.value).id));
                        return;
                    }
                    // Unmatched payments keep the matcher's hint inside their suggestions; quiet
                    // payments get the suggestions without matching.
                    holder.value = StoredPayment.copy((StoredPayment) value, 0L, null, null, null, 0L, null, 0L, null,
                            null, null, null, null, null, null, null, null, null, 0.0, null, null, null, null, null,
                            null, false, false, false, null, false, false, 0,
                            MatchInfo.copy(suggestions, null, null, null, match.hint, null, null, 119), null, null,
                            null, null, null, -1, 8127);
                } else {
                    holder.value = StoredPayment.copy(latest, 0L, null, null, null, 0L, null, 0L, null, null, null,
                            null, null, null, null, null, null, null, 0.0, null, null, null, null, null, null, false,
                            false, false, null, false, false, 0, suggestions, null, null, null, null, null, -1, 8127);
                }
                StoredPayment candidate = (StoredPayment) holder.value;
                // Silent posting needs heads-up off and a debit of a silent kind in "INR", first
                // seen within 30 minutes, not catch-up or demo, with sender trust other than
                // UNKNOWN_HEADER or NONE, not unconfirmed, noVerb and failedAttempt false, no
                // transfer except cash withdrawal, and no possible redelivery.
                boolean silentEnabled = !((JustPaidConfig) settingsFlow.get()).headsUp;
                boolean silent = false;
                if (silentEnabled) {
                    boolean autoLogged = candidate.catchUp;
                    PaymentExtra extra = candidate.extra;
                    if (!autoLogged && !candidate.demo && candidate.direction == debit
                            && silentKinds.contains(candidate.kind) && "INR".equals(candidate.currency)
                            && now() - candidate.firstSeenAt <= 1800000L) {
                        SenderTrust trust = candidate.senderTrust;
                        if (trust != SenderTrust.UNKNOWN_HEADER && trust != SenderTrust.NONE && !candidate.unconfirmed
                                && !extra.noVerb && !extra.failedAttempt) {
                            TransferInfo transfer = candidate.transfer;
                            if (transfer == null || transfer.kind == AccountKind.CASH_WITHDRAWAL) {
                                MatchInfo candidateSuggestions = candidate.suggestion;
                                if ((candidateSuggestions != null ? candidateSuggestions.possibleRedeliveryOf : null) == null) {
                                    // Screen-first evidence allows silence only when armed or at
                                    // least 0.8 confident. Example: first evidence "screen",
                                    // unarmed, confidence 0.7 gives a normal post.
                                    Evidence firstEvidence = (Evidence) CollectionUtils.firstOrNull(candidate.evidence);
                                    if (!ObjectUtils.areEqual(firstEvidence != null ? firstEvidence.source : null, "screen")
                                            || extra.armed || !(candidate.confidence < 0.8)) {
                                        silent = true;
                                    }
                                }
                            }
                        }
                    }
                }
                LinkedHashMap aliases;
                // Offered aliases come only for category-eligible payments and are built from the
                // suggested category ids.
                if (isCategoryPromptEligible((StoredPayment) holder.value)) {
                    MatchInfo currentSuggestions = ((StoredPayment) holder.value).suggestion;
                    List categoryIds;
                    if (currentSuggestions == null || (categoryIds = currentSuggestions.categoryIds) == null) {
                        categoryIds = EmptyLists.INSTANCE;
                    }
                    aliases = CategorySuggestions.aliases(profile, categoryIds);
                } else {
                    aliases = null;
                }
                StoredPayment prompted = (StoredPayment) store.runInTransaction(
                        new PipelineTask(this, holder, silent, now, aliases));
                // A null from the transaction means nothing is to be prompted, and nothing more is
                // saved.
                if (prompted == null) {
                    return;
                }
                // The prompted copy is saved, posted with the silent flag and synced, then its id
                // is passed to refreshPromptQueue as keepId.
                StoredPayment shown = StoredPayment.copy(prompted, 0L, null, null, null, 0L, null, 0L, null, null,
                        null, null, null, null, null, null, null, null, 0.0, null, null, null, null, null, null, false,
                        true, true, null, false, false, 0, null, null, null, null, null, null, 1073741823, 8191);
                String shownId = shown.id;
                store.save(shown);
                notifier.postPayment(shown, silent);
                notifier.syncActive(CollectionUtils.setOf(shownId));
                refreshPromptQueue(shownId);
                return;
            }
        }
        // Gated-out payments are only saved with the current time stamped in; no prompt follows.
        store.save(StoredPayment.copy((StoredPayment) holder.value, 0L, null, null, null, 0L, null, now, null, null,
                null, null, null, null, null, null, null, null, 0.0, null, null, null, null, null, null, false, false,
                false, null, false, false, 0, null, null, null, null, null, null, -134219777, 8191));
    }

    /**
     * Re-posts a payment's notification only when it is already shown and still in one of
     * pendingStates.
     */
    public final void refreshNotification(StoredPayment payment) {
        if (payment.notificationShown && pendingStates.contains(payment.state)) {
            notifier.postPayment(payment, false);
        }
    }

    /**
     * Rebuilds the prompt notifications. Prompted, undismissed payments in pendingStates are
     * sorted with ComparatorFactory(19); the first five stay visible and any beyond are withdrawn.
     * The most recently prompted visible payment is pinned if it is not ACTION_PENDING and was
     * prompted under 3,600,000 ms (1 hour) ago. A summary of all sorted payments is posted last.
     */
    public final void refreshPromptQueue(String keepId) {
        long now = now();
        TransactionStore store = this.store;
        Set states = TransactionProcessor.pendingStates;
        String pinnedId = null;
        Iterable pending = store.listFiltered(states, null, null);
        ArrayList prompted = new ArrayList<>();
        for (Object item : pending) {
            Object candidate;
            Object kept = candidate = item;
            StoredPayment payment = (StoredPayment) candidate;
            if (payment.promptedAt != null && payment.dismissedAt == null) {
                prompted.add(kept);
            }
        }
        List sorted = CollectionUtils.sortedWith(prompted, new ComparatorFactory(19));
        List visible = CollectionUtils.take(sorted, 5);
        List overflow = CollectionUtils.drop(5, sorted);
        ArrayList active = new ArrayList<>();
        Iterator iterator = visible.iterator();
        while (iterator.hasNext()) {
            Object item;
            Object kept = item = iterator.next();
            StoredPayment payment = (StoredPayment) item;
            if (payment.promptedAt != null && payment.dismissedAt == null) {
                active.add(kept);
            }
        }
        Iterator activeIterator = active.iterator();
        Object latest;
        if (!activeIterator.hasNext()) {
            latest = null;
        } else {
            latest = activeIterator.next();
            if (activeIterator.hasNext()) {
                Long promptedAt = ((StoredPayment) latest).promptedAt;
                long latestPromptedAt = promptedAt;
                do {
                    Object next;
                    Object kept = next = activeIterator.next();
                    Long nextPromptedAt = ((StoredPayment) next).promptedAt;
                    long nextValue = nextPromptedAt;
                    if (latestPromptedAt < nextValue) {
                        latest = kept;
                        latestPromptedAt = nextValue;
                    }
                } while (activeIterator.hasNext());
            }
        }
        StoredPayment newest = (StoredPayment) latest;
        if (newest != null && newest.state != PaymentState.ACTION_PENDING) {
            Long promptedAt = newest.promptedAt;
            if (now - promptedAt < 3600000L) {
                pinnedId = newest.id;
            }
        }
        Iterator visibleIterator = visible.iterator();
        MessageHandler notifier;
        while (true) {
            boolean hasNext = visibleIterator.hasNext();
            notifier = this.notifier;
            if (!hasNext) {
                break;
            }
            StoredPayment payment = (StoredPayment) visibleIterator.next();
            String id = payment.id;
            boolean notified = payment.notificationShown;
            boolean pinned = payment.ongoing;
            boolean shouldPin = ObjectUtils.areEqual(id, pinnedId);
            // A shown payment whose pin flag already matches is left alone; every other visible
            // payment is saved with the new pin flag and posted. Example: seven prompted payments
            // give five posted or kept and two withdrawn.
            if (ObjectUtils.areEqual(payment.id, keepId) && pinned == shouldPin && notified
                    || notified && pinned == shouldPin) {
                continue;
            }
            StoredPayment updated = StoredPayment.copy(payment, 0L, null, null, null, 0L, null, 0L, null, null, null,
                    null, null, null, null, null, null, null, 0.0, null, null, null, null, null, null, false, true,
                    shouldPin, null, false, false, 0, null, null, null, null, null, null, 1073741823, 8191);
            store.save(updated);
            notifier.postPayment(updated, false);
        }
        // Payments past the fifth lose their notification, and a copy of each is saved.
        for (StoredPayment payment : (List<StoredPayment>) overflow) {
            if (payment.notificationShown) {
                notifier.cancelPayment(payment);
                store.save(StoredPayment.copy(payment, 0L, null, null, null, 0L, null, 0L, null, null, null, null,
                        null, null, null, null, null, null, 0.0, null, null, null, null, null, null, false, false,
                        false, null, false, false, 0, null, null, null, null, null, null, 1073741823, 8191));
            }
        }
        notifier.postSummary(sorted);
    }

    /**
     * Rethrows any throwable unchanged. The cast to T is unchecked and erased, so checked
     * exceptions such as JSONException pass through methods that do not declare them; callers
     * write throw sneakyThrow(...) only to end the statement, since the call itself always throws.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
