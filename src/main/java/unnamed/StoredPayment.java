/*
 * Holds one payment record as an immutable value of 45 public final fields, so any change means
 * building a new instance. The short creating constructor fills the lifecycle fields with starting
 * values and delegates to the full constructor. copy then derives later versions, taking each
 * changeable field either from an argument or from the old record, as selected by two bit masks.
 * equals and hashCode both cover all 45 fields in declaration order, and toString labels every one
 * of them.
 */
package unnamed;

import java.util.List;
import java.util.Map;

public final class StoredPayment {
    /**
     * Stores every argument as given, with no checks. Lists and the map are kept by reference, so
     * a caller that later changes them also changes this record's contents and its hash code.
     */
    public StoredPayment(
            final long seq,
            final String id,
            final PaymentState state,
            final PaymentDirection direction,
            final PaymentKind kind,
            final Instrument instrument,
            final long amountMinor,
            final String currency,
            final long occurredAt,
            final DatePrecision occurredPrecision,
            final long firstSeenAt,
            final long updatedAt,
            final String app,
            final String bank,
            final String accountMask,
            final String payee,
            final String payeeKey,
            final String vpa,
            final String upiRef,
            final List txnIds,
            final Long balanceMinor,
            final List sources,
            final double confidence,
            final TransferInfo transfer,
            final String linkedPaymentId,
            final String mergedInto,
            final Long holdUntil,
            final Long promptDueAt,
            final Long promptedAt,
            final boolean alerted,
            final boolean notificationShown,
            final boolean ongoing,
            final Long dismissedAt,
            final boolean quiet,
            final boolean catchUp,
            final SenderTrust senderTrust,
            final boolean unconfirmed,
            final int recordGeneration,
            final MatchInfo suggestion,
            final Map offeredChoices,
            final PendingAction pendingAction,
            final CategoryInfo resolution,
            final List evidence,
            final boolean demo,
            final PaymentExtra extra
    ) {
        this.seq = seq;
        this.id = id;
        this.state = state;
        this.direction = direction;
        this.kind = kind;
        this.instrument = instrument;
        this.amountMinor = amountMinor;
        this.currency = currency;
        this.occurredAt = occurredAt;
        this.occurredPrecision = occurredPrecision;
        this.firstSeenAt = firstSeenAt;
        this.updatedAt = updatedAt;
        this.app = app;
        this.bank = bank;
        this.accountMask = accountMask;
        this.payee = payee;
        this.payeeKey = payeeKey;
        this.vpa = vpa;
        this.upiRef = upiRef;
        this.txnIds = txnIds;
        this.balanceMinor = balanceMinor;
        this.sources = sources;
        this.confidence = confidence;
        this.transfer = transfer;
        this.linkedPaymentId = linkedPaymentId;
        this.mergedInto = mergedInto;
        this.holdUntil = holdUntil;
        this.promptDueAt = promptDueAt;
        this.promptedAt = promptedAt;
        this.alerted = alerted;
        this.notificationShown = notificationShown;
        this.ongoing = ongoing;
        this.dismissedAt = dismissedAt;
        this.quiet = quiet;
        this.catchUp = catchUp;
        this.senderTrust = senderTrust;
        this.unconfirmed = unconfirmed;
        this.recordGeneration = recordGeneration;
        this.suggestion = suggestion;
        this.offeredChoices = offeredChoices;
        this.pendingAction = pendingAction;
        this.resolution = resolution;
        this.evidence = evidence;
        this.demo = demo;
        this.extra = extra;
    }

    /**
     * Builds a new record from stack. For each changeable field, a set bit in mask or f2 keeps
     * stack's value and a clear bit uses the argument. Bit positions follow the full constructor's
     * parameter order: mask covers the first 32 parameters and f2 the rest, so the positions of
     * fixed fields go unused. Example: mask = 0xFFFFFFFB with f2 = 0x1FFF keeps every field except
     * state, which comes from the state argument because bit 0x4 is clear.
     */
    public static StoredPayment copy(final StoredPayment stack,
                                     long seq, PaymentState state, PaymentKind kind, Instrument instrument, long occurredAt, DatePrecision occurredPrecision, long updatedAt, String app, String bank, String accountMask, String payee, String payeeKey, String vpa, String upiRef, List txnIds, Long balanceMinor, List sources, double confidence, TransferInfo transfer, String linkedPaymentId, String mergedInto, Long holdUntil, Long promptDueAt, Long promptedAt, boolean alerted, boolean notificationShown, boolean ongoing, Long dismissedAt, boolean quiet, boolean unconfirmed, int recordGeneration, MatchInfo suggestion, Map offeredChoices, PendingAction pendingAction, CategoryInfo resolution, List evidence, PaymentExtra extra, int mask, int f2) {
        if ((mask & 0x00000001) != 0) seq = stack.seq;
        // id, direction, amountMinor, currency and firstSeenAt have no parameter here, so they are
        // always copied from stack and never change across versions.
        final String id = stack.id;
        if ((mask & 0x00000004) != 0) state = stack.state;
        final PaymentDirection direction = stack.direction;
        if ((mask & 0x00000010) != 0) kind = stack.kind;
        if ((mask & 0x00000020) != 0) instrument = stack.instrument;
        final long amountMinor = stack.amountMinor;
        final String currency = stack.currency;
        if ((mask & 0x00000100) != 0) occurredAt = stack.occurredAt;
        if ((mask & 0x00000200) != 0) occurredPrecision = stack.occurredPrecision;
        final long firstSeenAt = stack.firstSeenAt;
        if ((mask & 0x00000800) != 0) updatedAt = stack.updatedAt;
        if ((mask & 0x00001000) != 0) app = stack.app;
        if ((mask & 0x00002000) != 0) bank = stack.bank;
        if ((mask & 0x00004000) != 0) accountMask = stack.accountMask;
        if ((mask & 0x00008000) != 0) payee = stack.payee;
        if ((mask & 0x00010000) != 0) payeeKey = stack.payeeKey;
        if ((mask & 0x00020000) != 0) vpa = stack.vpa;
        if ((mask & 0x00040000) != 0) upiRef = stack.upiRef;
        if ((mask & 0x00080000) != 0) txnIds = stack.txnIds;
        if ((mask & 0x00100000) != 0) balanceMinor = stack.balanceMinor;
        if ((mask & 0x00200000) != 0) sources = stack.sources;
        if ((mask & 0x00400000) != 0) confidence = stack.confidence;
        if ((mask & 0x00800000) != 0) transfer = stack.transfer;
        if ((mask & 0x01000000) != 0) linkedPaymentId = stack.linkedPaymentId;
        if ((mask & 0x02000000) != 0) mergedInto = stack.mergedInto;
        if ((mask & 0x04000000) != 0) holdUntil = stack.holdUntil;
        if ((mask & 0x08000000) != 0) promptDueAt = stack.promptDueAt;
        if ((mask & 0x10000000) != 0) promptedAt = stack.promptedAt;
        if ((mask & 0x20000000) != 0) alerted = stack.alerted;
        if ((mask & 0x40000000) != 0) notificationShown = stack.notificationShown;
        // 0x80000000 is the int sign bit, and the != 0 test still works for it, so ongoing follows
        // the same rule as the other bits.
        if ((mask & 0x80000000) != 0) ongoing = stack.ongoing;
        if ((f2 & 1) != 0) dismissedAt = stack.dismissedAt;
        if ((f2 & 2) != 0) quiet = stack.quiet;
        // catchUp and senderTrust, and demo below, are likewise fixed to stack's values.
        final boolean catchUp = stack.catchUp;
        final SenderTrust senderTrust = stack.senderTrust;
        if ((f2 & 16) != 0) unconfirmed = stack.unconfirmed;
        if ((f2 & 32) != 0) recordGeneration = stack.recordGeneration;
        if ((f2 & 64) != 0) suggestion = stack.suggestion;
        if ((f2 & 128) != 0) offeredChoices = stack.offeredChoices;
        if ((f2 & 256) != 0) pendingAction = stack.pendingAction;
        if ((f2 & 512) != 0) resolution = stack.resolution;
        if ((f2 & 1024) != 0) evidence = stack.evidence;
        final boolean demo = stack.demo;
        if ((f2 & 4096) != 0) extra = stack.extra;
        // Returns a fresh instance and leaves stack untouched; object fields that were kept are
        // shared by reference between the two records.
        return new StoredPayment(seq, id, state, direction, kind, instrument, amountMinor, currency, occurredAt, occurredPrecision, firstSeenAt, updatedAt, app, bank, accountMask, payee, payeeKey, vpa, upiRef, txnIds, balanceMinor, sources, confidence, transfer, linkedPaymentId, mergedInto, holdUntil, promptDueAt, promptedAt, alerted, notificationShown, ongoing, dismissedAt, quiet, catchUp, senderTrust, unconfirmed, recordGeneration, suggestion, offeredChoices, pendingAction, resolution, evidence, demo, extra);
    }

    /**
     * Compares all 45 fields in declaration order and returns false at the first mismatch.
     * Primitives and enum-typed fields are compared with ==, and other references through
     * ObjectUtils.areEqual.
     */
    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof StoredPayment)) return false;
        StoredPayment that = (StoredPayment) other;
        if (seq != that.seq) return false;
        if (!ObjectUtils.areEqual(id, that.id)) return false;
        // Identity comparison is enough for enum constants, since each constant exists as one
        // instance.
        if (state != that.state) return false;
        if (direction != that.direction) return false;
        if (kind != that.kind) return false;
        if (instrument != that.instrument) return false;
        if (amountMinor != that.amountMinor) return false;
        if (!ObjectUtils.areEqual(currency, that.currency)) return false;
        if (occurredAt != that.occurredAt) return false;
        if (occurredPrecision != that.occurredPrecision) return false;
        if (firstSeenAt != that.firstSeenAt) return false;
        if (updatedAt != that.updatedAt) return false;
        if (!ObjectUtils.areEqual(app, that.app)) return false;
        if (!ObjectUtils.areEqual(bank, that.bank)) return false;
        if (!ObjectUtils.areEqual(accountMask, that.accountMask)) return false;
        if (!ObjectUtils.areEqual(payee, that.payee)) return false;
        if (!ObjectUtils.areEqual(payeeKey, that.payeeKey)) return false;
        if (!ObjectUtils.areEqual(vpa, that.vpa)) return false;
        if (!ObjectUtils.areEqual(upiRef, that.upiRef)) return false;
        if (!ObjectUtils.areEqual(txnIds, that.txnIds)) return false;
        if (!ObjectUtils.areEqual(balanceMinor, that.balanceMinor)) return false;
        if (!ObjectUtils.areEqual(sources, that.sources)) return false;
        // Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0, unlike ==,
        // which keeps equals consistent with Double.hashCode in hashCode.
        if (Double.compare(confidence, that.confidence) != 0) return false;
        if (!ObjectUtils.areEqual(transfer, that.transfer)) return false;
        if (!ObjectUtils.areEqual(linkedPaymentId, that.linkedPaymentId)) return false;
        if (!ObjectUtils.areEqual(mergedInto, that.mergedInto)) return false;
        if (!ObjectUtils.areEqual(holdUntil, that.holdUntil)) return false;
        if (!ObjectUtils.areEqual(promptDueAt, that.promptDueAt)) return false;
        if (!ObjectUtils.areEqual(promptedAt, that.promptedAt)) return false;
        if (alerted != that.alerted) return false;
        if (notificationShown != that.notificationShown) return false;
        if (ongoing != that.ongoing) return false;
        if (!ObjectUtils.areEqual(dismissedAt, that.dismissedAt)) return false;
        if (quiet != that.quiet) return false;
        if (catchUp != that.catchUp) return false;
        if (senderTrust != that.senderTrust) return false;
        if (unconfirmed != that.unconfirmed) return false;
        if (recordGeneration != that.recordGeneration) return false;
        if (!ObjectUtils.areEqual(suggestion, that.suggestion)) return false;
        if (!ObjectUtils.areEqual(offeredChoices, that.offeredChoices)) return false;
        if (!ObjectUtils.areEqual(pendingAction, that.pendingAction)) return false;
        if (!ObjectUtils.areEqual(resolution, that.resolution)) return false;
        if (!ObjectUtils.areEqual(evidence, that.evidence)) return false;
        if (demo != that.demo) return false;
        if (!ObjectUtils.areEqual(extra, that.extra)) return false;
        return true;
    }

    /**
     * Folds the fields into result in the same order as equals, multiplying by 31 after each one,
     * so equal records give equal hashes. Nullable references add 0 when null. state, direction,
     * kind, instrument, occurredPrecision and extra are dereferenced directly, so hashCode needs
     * them to be non-null.
     */
    @Override
    public final int hashCode() {
        // Worked start: seq = 1 gives Long.hashCode(1) = 1, so result begins at 31; seq = 0 starts
        // it at 0.
        int result = Long.hashCode(seq) * 31;
        result = HashMath.mix(id, result, 31);
        result = (state.hashCode() + result) * 31;
        result = (direction.hashCode() + result) * 31;
        result = (kind.hashCode() + result) * 31;
        result = (instrument.hashCode() + result) * 31;
        result = HashMath.mix(amountMinor, result, 31);
        result = HashMath.mix(currency, result, 31);
        result = HashMath.mix(occurredAt, result, 31);
        result = (occurredPrecision.hashCode() + result) * 31;
        result = HashMath.mix(firstSeenAt, result, 31);
        result = HashMath.mix(updatedAt, result, 31);
        result = (result + (app == null ? 0 : app.hashCode())) * 31;
        result = (result + (bank == null ? 0 : bank.hashCode())) * 31;
        result = (result + (accountMask == null ? 0 : accountMask.hashCode())) * 31;
        result = (result + (payee == null ? 0 : payee.hashCode())) * 31;
        result = (result + (payeeKey == null ? 0 : payeeKey.hashCode())) * 31;
        result = (result + (vpa == null ? 0 : vpa.hashCode())) * 31;
        result = (result + (upiRef == null ? 0 : upiRef.hashCode())) * 31;
        result = HashMath.mix(txnIds, result, 31);
        result = (result + (balanceMinor == null ? 0 : balanceMinor.hashCode())) * 31;
        result = HashMath.mix(sources, result, 31);
        result = (Double.hashCode(confidence) + result) * 31;
        result = (result + (transfer == null ? 0 : transfer.hashCode())) * 31;
        result = (result + (linkedPaymentId == null ? 0 : linkedPaymentId.hashCode())) * 31;
        result = (result + (mergedInto == null ? 0 : mergedInto.hashCode())) * 31;
        result = (result + (holdUntil == null ? 0 : holdUntil.hashCode())) * 31;
        result = (result + (promptDueAt == null ? 0 : promptDueAt.hashCode())) * 31;
        result = (result + (promptedAt == null ? 0 : promptedAt.hashCode())) * 31;
        result = HashMath.mixBoolean(result, 31, alerted);
        result = HashMath.mixBoolean(result, 31, notificationShown);
        result = HashMath.mixBoolean(result, 31, ongoing);
        result = (result + (dismissedAt == null ? 0 : dismissedAt.hashCode())) * 31;
        result = HashMath.mixBoolean(result, 31, quiet);
        result = HashMath.mixBoolean(result, 31, catchUp);
        result = (result + (senderTrust == null ? 0 : senderTrust.hashCode())) * 31;
        result = HashMath.mixBoolean(result, 31, unconfirmed);
        result = HashMath.mix(recordGeneration, result, 31);
        result = (result + (suggestion == null ? 0 : suggestion.hashCode())) * 31;
        result = (result + (offeredChoices == null ? 0 : offeredChoices.hashCode())) * 31;
        result = (result + (pendingAction == null ? 0 : pendingAction.hashCode())) * 31;
        result = (result + (resolution == null ? 0 : resolution.hashCode())) * 31;
        // evidence and demo are folded in one expression; extra is then added last, without a
        // further multiplication by 31.
        result = HashMath.mixBoolean(HashMath.mix(evidence, result, 31), 31, demo);
        return extra.hashCode() + result;
    }

    /**
     * Produces one line of the form StoredPayment(seq=..., id=..., ...) with every field labeled
     * in declaration order. Values appended directly through StringBuilder.append print a null
     * reference as null.
     */
    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder("StoredPayment(seq=");
        builder.append(seq);
        builder.append(", id=");
        builder.append(id);
        builder.append(", state=");
        builder.append(state);
        builder.append(", direction=");
        builder.append(direction);
        builder.append(", kind=");
        builder.append(kind);
        builder.append(", instrument=");
        builder.append(instrument);
        builder.append(", amountMinor=");
        builder.append(amountMinor);
        builder.append(", currency=");
        builder.append(currency);
        builder.append(", occurredAt=");
        builder.append(occurredAt);
        builder.append(", occurredPrecision=");
        builder.append(occurredPrecision);
        builder.append(", firstSeenAt=");
        builder.append(firstSeenAt);
        builder.append(", updatedAt=");
        builder.append(updatedAt);
        builder.append(", app=");
        // Each appendAll call receives a value together with the label for the next field, so the
        // label that ends one call opens the next pair. Keep that pairing when adding or moving
        // fields.
        HashMath.appendAll(builder, app, ", bank=", bank, ", accountMask=");
        HashMath.appendAll(builder, accountMask, ", payee=", payee, ", payeeKey=");
        HashMath.appendAll(builder, payeeKey, ", vpa=", vpa, ", upiRef=");
        builder.append(upiRef);
        builder.append(", txnIds=");
        builder.append(txnIds);
        builder.append(", balanceMinor=");
        builder.append(balanceMinor);
        builder.append(", sources=");
        builder.append(sources);
        builder.append(", confidence=");
        builder.append(confidence);
        builder.append(", transfer=");
        builder.append(transfer);
        // This call begins with a label because the line before it ended on a value (transfer)
        // rather than a label.
        HashMath.appendAll(builder, ", linkedPaymentId=", linkedPaymentId, ", mergedInto=", mergedInto);
        return builder.append(", holdUntil=").append(holdUntil).append(", promptDueAt=").append(promptDueAt).append(", promptedAt=")
                .append(promptedAt).append(", alerted=").append(alerted).append(", notificationShown=").append(notificationShown).append(", ongoing=")
                .append(ongoing).append(", dismissedAt=").append(dismissedAt).append(", quiet=").append(quiet).append(", catchUp=")
                .append(catchUp).append(", senderTrust=").append(senderTrust).append(", unconfirmed=").append(unconfirmed)
                .append(", recordGeneration=").append(recordGeneration).append(", suggestion=").append(suggestion).append(", offeredChoices=")
                .append(offeredChoices).append(", pendingAction=").append(pendingAction).append(", resolution=").append(resolution).append(", evidence=")
                .append(evidence).append(", demo=").append(demo).append(", extra=").append(extra).append(")").toString();
    }

    /** Creates a newly detected payment; bits of the two masks select defaults for omitted arguments. */
    public StoredPayment(final String id, final PaymentDirection direction, final PaymentKind kind, final Instrument instrument, final long amountMinor, final String currency, final long occurredAt, final DatePrecision occurredPrecision, final long firstSeenAt, final long updatedAt, final String app, final String bank, final String accountMask, final String payee, final String payeeKey, final String vpa, final String upiRef, final List txnIds, final Long balanceMinor, final List sources, final double confidence, final TransferInfo transfer, final Long promptDueAt, final boolean quiet, final boolean catchUp, final SenderTrust senderTrust, final MatchInfo suggestion, final List evidence, final PaymentExtra extra, int f0, int f1) {
        // The mask bits use the same positions as in copy. In f0, bit 17 clears vpa, 18 clears
        // upiRef, 19 replaces txnIds with EmptyLists.INSTANCE, 20 clears balanceMinor and 23
        // clears transfer. In f1, bits 1 and 2 force quiet and catchUp to false, and bit 6 clears
        // suggestion. demo is true only when f1 bit 11 (2048) is clear. Example: f0 = 0x00080000
        // yields the shared empty list whatever txnIds is passed. Every new record starts with seq
        // 0, state DETECTED and recordGeneration 0. alerted, notificationShown, ongoing and
        // unconfirmed are false. linkedPaymentId, mergedInto, holdUntil, promptedAt, dismissedAt,
        // offeredChoices, pendingAction and resolution are null.
        this(0, id, PaymentState.DETECTED, direction, kind, instrument, amountMinor, currency, occurredAt, occurredPrecision, firstSeenAt, updatedAt, app, bank, accountMask, payee, payeeKey, (f0 & 0x00020000) != 0 ? null : vpa, (f0 & 0x00040000) != 0 ? null : upiRef, (f0 & 0x00080000) != 0 ? EmptyLists.INSTANCE : txnIds, (f0 & 0x00100000) != 0 ? null : balanceMinor, sources, confidence, (f0 & 0x00800000) != 0 ? null : transfer, null, null, null, promptDueAt, null, false, false, false, null, (f1 & 2) != 0 ? false : quiet, (f1 & 4) != 0 ? false : catchUp, senderTrust, false, 0, (f1 & 64) != 0 ? null : suggestion, null, null, null, evidence, (f1 & 2048) == 0, extra);
    }

    /**
     * 0 for every record from the creating constructor; copy keeps the old value only when mask
     * bit 0x1 is set.
     */
    public final long seq;

    /**
     * Set at creation and carried unchanged by copy.
     */
    public final String id;
    /**
     * copy keeps the old state only when mask bit 0x4 is set.
     */
    public final PaymentState state;

    public final PaymentDirection direction;

    public final PaymentKind kind;

    public final Instrument instrument;

    /**
     * Fixed at creation, like currency; copy has no way to change either.
     */
    public final long amountMinor;

    public final String currency;

    public final long occurredAt;

    public final DatePrecision occurredPrecision;

    /**
     * Fixed at creation; every version made by copy repeats it.
     */
    public final long firstSeenAt;

    public final long updatedAt;

    /**
     * Each nullable text field from app through upiRef adds 0 to the hash when null.
     */
    public final String app;

    public final String bank;

    public final String accountMask;

    public final String payee;

    public final String payeeKey;

    public final String vpa;

    public final String upiRef;
    /**
     * Stored as passed; the creating constructor can substitute EmptyLists.INSTANCE (f0 bit
     * 19).
     */
    public final List txnIds;

    /**
     * Boxed and nullable, so equals compares it through ObjectUtils.areEqual and hashCode uses 0
     * for null.
     */
    public final Long balanceMinor;
    public final List sources;

    /**
     * copy keeps the old value when mask bit 0x400000 is set; equals compares it with
     * Double.compare.
     */
    public final double confidence;

    public final TransferInfo transfer;

    public final String linkedPaymentId;

    public final String mergedInto;

    /**
     * copy keeps the old value when mask bit 0x4000000 is set; a clear bit takes the argument,
     * which may be null.
     */
    public final Long holdUntil;

    public final Long promptDueAt;

    public final Long promptedAt;

    /**
     * copy bits 0x20000000, 0x40000000 and 0x80000000 keep alerted, notificationShown and ongoing
     * respectively.
     */
    public final boolean alerted;
    public final boolean notificationShown;
    public final boolean ongoing;
    public final Long dismissedAt;
    /**
     * copy keeps it when f2 bit 2 is set.
     */
    public final boolean quiet;

    public final boolean catchUp;

    /**
     * Fixed at creation. Unlike state or kind, hashCode tolerates null here.
     */
    public final SenderTrust senderTrust;

    public final boolean unconfirmed;

    /**
     * copy takes the argument unless f2 bit 32 is set.
     */
    public final int recordGeneration;

    public final MatchInfo suggestion;

    /**
     * Held by reference; copy keeps it when f2 bit 128 is set.
     */
    public final Map offeredChoices;

    public final PendingAction pendingAction;

    public final CategoryInfo resolution;
    public final List evidence;

    /**
     * Fixed at creation; copy always carries it over.
     */
    public final boolean demo;

    /**
     * Must be non-null, because hashCode calls extra.hashCode() directly.
     */
    public final PaymentExtra extra;
}
