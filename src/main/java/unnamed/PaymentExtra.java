/*
 * Immutable value object whose equality, hash and text form cover the fields in declaration order.
 * The full constructor stores all arguments as given. The short constructor takes a subset, swaps
 * masked ones for defaults and fixes the rest. copy builds a new instance, taking each value from
 * either an argument or the source according to its mask bit. The two masks read in opposite ways:
 * in the short constructor a set bit means use the default, while in copy it means keep the source
 * value. equals and hashCode read the same fields, so equal instances hash alike.
 */
package unnamed;

import java.util.List;

public final class PaymentExtra {

	/**
	 * Mask bit 1 in copy; the short constructor always sets 0.
	 */
	public final int orderSeq;
	public final Integer session;
	/**
	 * copy has no parameter for this field, so a copy always keeps the source's value.
	 */
	public final boolean armed;
	/**
	 * Replaced by EmptyLists.INSTANCE when bit 8 is set in the short constructor's mask; equals
	 * and hashCode treat it as a whole list.
	 */
	public final List headers;
	public final boolean successEvidence;
	public final String txnRef;
	public final String payeeAlt;
	public final int occurredRank;
	/**
	 * Like armed, always carried over unchanged by copy.
	 */
	public final boolean noVerb;
	/**
	 * False from the short constructor; copy sets it to true unless mask bit 512 keeps the
	 * source's value.
	 */
	public final boolean failedAttempt;
	public final String lastStatus;
	public final String lastReason;
	public final String lastCategoryName;
	public final String hintCategoryId;
	public final boolean retryScheduled;
	public final String notice;
	public final String variant;
	public final Long savedShownAt;
	public final String lastRecordId;
	public final String replyText;
	public final int payeeRank;
	public final int refRank;
	public final Long failedRetryUntil;
	public final Long armedAt;
	public final String appBy;
	public final Long bankSeenAt;
	public final Long bankSentAt;
	public final Long silentAt;
	public final String silentApp;
	/**
	 * The short constructor never leaves this null, since it sets EmptyLists.INSTANCE. hashCode
	 * reads it without a null check, so it must not be null.
	 */
	public final List silentBasis;

	/** Each value whose bit is set in {@code mask} is replaced by its default; fields not taken here start at their defaults. */
	public PaymentExtra(Integer session, boolean armed, List headers, boolean successEvidence, String txnRef, int occurredRank, boolean noVerb, int payeeRank, int refRank, Long bankSeenAt, Long bankSentAt, int mask) {
		// Bit values follow field order: 2 session, 4 armed, 8 headers, 16 successEvidence, 32
		// txnRef, 128 occurredRank, 256 noVerb, 1048576 payeeRank, 2097152 refRank, 33554432
		// bankSeenAt, 67108864 bankSentAt. orderSeq is always 0, payeeAlt always null,
		// failedAttempt and retryScheduled always false, and silentBasis always EmptyLists.INSTANCE. Example:
		// mask 34 (2 | 32) nulls session and txnRef and keeps every other argument as passed.
		this(0, (mask & 2) !=0 ? null : session, (mask & 4) !=0 ? false : armed, (mask & 8) !=0 ? EmptyLists.INSTANCE : headers, (mask & 16) !=0 ? false : successEvidence, (mask & 32) !=0 ? null : txnRef, null, (mask & 128) !=0 ? 0 : occurredRank, (mask & 256) !=0 ? false : noVerb, false, null, null, null, null, false, null, null, null, null, null, (1048576 & mask) !=0 ? 0 : payeeRank, (2097152 & mask) !=0 ? 0 : refRank, null, null, null, (33554432 & mask) !=0 ? null : bankSeenAt, (67108864 & mask) !=0 ? null : bankSentAt, null, null, EmptyLists.INSTANCE);
	}
	/** Copies {@code source}; each value whose bit is set in {@code mask} is taken from {@code source} instead of the argument. */
	public final static PaymentExtra copy(PaymentExtra source, int orderSeq, Integer session, List headers, boolean successEvidence, String txnRef, String payeeAlt, int occurredRank, String lastStatus, String lastReason, String lastCategoryName, String hintCategoryId, boolean retryScheduled, String notice, String variant, Long savedShownAt, String lastRecordId, String replyText, int payeeRank, int refRank, Long failedRetryUntil, Long armedAt, String appBy, Long bankSeenAt, Long bankSentAt, Long silentAt, String silentApp, List silentBasis, int mask) {
		// Bit 1 << n selects the field at position n in declaration order, from orderSeq at 1 to
		// silentBasis at 536870912. Bits 4 (armed) and 256 (noVerb) are never read, because those
		// two always come from source. Example: mask 3072 (1024 | 2048) keeps source's lastStatus
		// and lastReason, takes every other parameter as passed, and sets failedAttempt to true.
		return new PaymentExtra(((mask & 1) !=0 ? source.orderSeq : orderSeq), (mask & 2) !=0 ? source.session : session, source.armed, (mask & 8) !=0 ? source.headers : headers, (mask & 16) !=0 ? source.successEvidence : successEvidence, (mask & 32) !=0 ? source.txnRef : txnRef, (mask & 64) !=0 ? source.payeeAlt : payeeAlt, (mask & 128) !=0 ? source.occurredRank : occurredRank, source.noVerb, (mask & 512) !=0 ? source.failedAttempt : true, (mask & 1024) !=0 ? source.lastStatus : lastStatus, (mask & 2048) !=0 ? source.lastReason : lastReason, (mask & 4096) !=0 ? source.lastCategoryName : lastCategoryName, (mask & 8192) !=0 ? source.hintCategoryId : hintCategoryId, (mask & 16384) !=0 ? source.retryScheduled : retryScheduled, (mask & 32768) !=0 ? source.notice : notice, (mask & 65536) !=0 ? source.variant : variant, (mask & 131072) !=0 ? source.savedShownAt : savedShownAt, (mask & 262144) !=0 ? source.lastRecordId : lastRecordId, (mask & 524288) !=0 ? source.replyText : replyText, (mask & 1048576) !=0 ? source.payeeRank : payeeRank, (mask & 2097152) !=0 ? source.refRank : refRank, (mask & 4194304) !=0 ? source.failedRetryUntil : failedRetryUntil, (mask & 8388608) !=0 ? source.armedAt : armedAt, (mask & 16777216) !=0 ? source.appBy : appBy, (mask & 33554432) !=0 ? source.bankSeenAt : bankSeenAt, (mask & 67108864) !=0 ? source.bankSentAt : bankSentAt, (mask & 134217728) !=0 ? source.silentAt : silentAt, (mask & 268435456) !=0 ? source.silentApp : silentApp, (mask & 536870912) !=0 ? source.silentBasis : silentBasis);
	}
	@Override
	public final boolean equals(Object other) {
		if (this == other) return true;
		// instanceof is false for null, so equals(null) returns false rather than throwing.
		if (!(other instanceof PaymentExtra)) return false;
		PaymentExtra that = (PaymentExtra) other;
		// Fields are checked in declaration order, and the first mismatch returns false.
		// Primitives compare with !=, and all others go through ObjectUtils.areEqual.
		if (this.orderSeq !=that.orderSeq) return false;
		if (!ObjectUtils.areEqual(this.session, that.session)) {
			return false;
		}
		if (this.armed !=that.armed) return false;
		if (!ObjectUtils.areEqual(this.headers, that.headers)) {
			return false;
		}
		if (this.successEvidence !=that.successEvidence) return false;
		if (!ObjectUtils.areEqual(this.txnRef, that.txnRef)) {
			return false;
		}
		if (!ObjectUtils.areEqual(this.payeeAlt, that.payeeAlt)) {
			return false;
		}
		if (this.occurredRank !=that.occurredRank) return false;
		if (this.noVerb !=that.noVerb) return false;
		if (this.failedAttempt !=that.failedAttempt) return false;
		if (!ObjectUtils.areEqual(this.lastStatus, that.lastStatus)) {
			return false;
		}
		if (!ObjectUtils.areEqual(this.lastReason, that.lastReason)) {
			return false;
		}
		if (!ObjectUtils.areEqual(this.lastCategoryName, that.lastCategoryName)) {
			return false;
		}
		if (!ObjectUtils.areEqual(this.hintCategoryId, that.hintCategoryId)) {
			return false;
		}
		if (this.retryScheduled !=that.retryScheduled) return false;
		if (!ObjectUtils.areEqual(this.notice, that.notice)) {
			return false;
		}
		if (!ObjectUtils.areEqual(this.variant, that.variant)) {
			return false;
		}
		if (!ObjectUtils.areEqual(this.savedShownAt, that.savedShownAt)) {
			return false;
		}
		if (!ObjectUtils.areEqual(this.lastRecordId, that.lastRecordId)) {
			return false;
		}
		if (!ObjectUtils.areEqual(this.replyText, that.replyText)) {
			return false;
		}
		if (this.payeeRank !=that.payeeRank) return false;
		if (this.refRank !=that.refRank) return false;
		if (!ObjectUtils.areEqual(this.failedRetryUntil, that.failedRetryUntil)) {
			return false;
		}
		if (!ObjectUtils.areEqual(this.armedAt, that.armedAt)) {
			return false;
		}
		if (!ObjectUtils.areEqual(this.appBy, that.appBy)) {
			return false;
		}
		if (!ObjectUtils.areEqual(this.bankSeenAt, that.bankSeenAt)) {
			return false;
		}
		if (!ObjectUtils.areEqual(this.bankSentAt, that.bankSentAt)) {
			return false;
		}
		if (!ObjectUtils.areEqual(this.silentAt, that.silentAt)) {
			return false;
		}
		if (!ObjectUtils.areEqual(this.silentApp, that.silentApp)) {
			return false;
		}
		if (!ObjectUtils.areEqual(this.silentBasis, that.silentBasis)) {
			return false;
		}
		return true;
	}
	@Override
	public final int hashCode() {
		// Each inline step adds a field's hash (0 for null) to the running total and multiplies by
		// 31. HashMath.mix and mixBoolean fold the other fields, with 31 passed to them.
		// Integer.hashCode returns its argument, so orderSeq 2 starts the total at 62.
		int result = Integer.hashCode(this.orderSeq) * 31;
		result = HashMath.mixBoolean((result + (this.session == null ? 0 : this.session.hashCode())) * 31, 31, this.armed);
		result = HashMath.mixBoolean(HashMath.mix(this.headers, result, 31), 31, this.successEvidence);
		result = (result + (this.txnRef == null ? 0 : this.txnRef.hashCode())) * 31;
		result = (result + (this.payeeAlt == null ? 0 : this.payeeAlt.hashCode())) * 31;
		result = HashMath.mixBoolean(HashMath.mixBoolean(HashMath.mix(this.occurredRank, result, 31), 31, this.noVerb), 31, this.failedAttempt);
		result = (result + (this.lastStatus == null ? 0 : this.lastStatus.hashCode())) * 31;
		result = (result + (this.lastReason == null ? 0 : this.lastReason.hashCode())) * 31;
		result = (result + (this.lastCategoryName == null ? 0 : this.lastCategoryName.hashCode())) * 31;
		result = HashMath.mixBoolean((result + (this.hintCategoryId == null ? 0 : this.hintCategoryId.hashCode())) * 31, 31, this.retryScheduled);
		result = (result + (this.notice == null ? 0 : this.notice.hashCode())) * 31;
		result = (result + (this.variant == null ? 0 : this.variant.hashCode())) * 31;
		result = (result + (this.savedShownAt == null ? 0 : this.savedShownAt.hashCode())) * 31;
		result = (result + (this.lastRecordId == null ? 0 : this.lastRecordId.hashCode())) * 31;
		result = (result + (this.replyText == null ? 0 : this.replyText.hashCode())) * 31;
		result = HashMath.mix(this.payeeRank, result, 31);
		result = HashMath.mix(this.refRank, result, 31);
		result = (result + (this.failedRetryUntil == null ? 0 : this.failedRetryUntil.hashCode())) * 31;
		result = (result + (this.armedAt == null ? 0 : this.armedAt.hashCode())) * 31;
		result = (result + (this.appBy == null ? 0 : this.appBy.hashCode())) * 31;
		result = (result + (this.bankSeenAt == null ? 0 : this.bankSeenAt.hashCode())) * 31;
		result = (result + (this.bankSentAt == null ? 0 : this.bankSentAt.hashCode())) * 31;
		result = (result + (this.silentAt == null ? 0 : this.silentAt.hashCode())) * 31;
		result = (result + (this.silentApp == null ? 0 : this.silentApp.hashCode())) * 31;
		// silentBasis must be non-null here, because it is dereferenced without a null check. Its
		// hash is added last, with no final multiply.
		return this.silentBasis.hashCode() + result;
	}
	@Override
	public final String toString() {
		// Output lists the fields in declaration order as name=value, for example
		// PaymentExtra(orderSeq=0, session=null, ...); StringBuilder.append prints null references
		// as null.
		StringBuilder sb = new StringBuilder("PaymentExtra(orderSeq=");
		sb.append(this.orderSeq);
		sb.append(", session=");
		sb.append(this.session);
		sb.append(", armed=");
		sb.append(this.armed);
		sb.append(", headers=");
		sb.append(this.headers);
		sb.append(", successEvidence=");
		sb.append(this.successEvidence);
		sb.append(", txnRef=");
		sb.append(this.txnRef);
		sb.append(", payeeAlt=");
		sb.append(this.payeeAlt);
		sb.append(", occurredRank=");
		sb.append(this.occurredRank);
		sb.append(", noVerb=");
		sb.append(this.noVerb);
		sb.append(", failedAttempt=");
		sb.append(this.failedAttempt);
		sb.append(", lastStatus=");
		HashMath.appendAll(sb, this.lastStatus, ", lastReason=", this.lastReason, ", lastCategoryName=");
		HashMath.appendAll(sb, this.lastCategoryName, ", hintCategoryId=", this.hintCategoryId, ", retryScheduled=");
		sb.append(this.retryScheduled);
		sb.append(", notice=");
		sb.append(this.notice);
		sb.append(", variant=");
		sb.append(this.variant);
		sb.append(", savedShownAt=");
		sb.append(this.savedShownAt);
		sb.append(", lastRecordId=");
		HashMath.appendAll(sb, this.lastRecordId, ", replyText=", this.replyText, ", payeeRank=");
		sb.append(this.payeeRank);
		sb.append(", refRank=");
		sb.append(this.refRank);
		sb.append(", failedRetryUntil=");
		sb.append(this.failedRetryUntil);
		sb.append(", armedAt=");
		sb.append(this.armedAt);
		sb.append(", appBy=");
		sb.append(this.appBy);
		sb.append(", bankSeenAt=");
		sb.append(this.bankSeenAt);
		sb.append(", bankSentAt=");
		sb.append(this.bankSentAt);
		sb.append(", silentAt=");
		sb.append(this.silentAt);
		sb.append(", silentApp=");
		sb.append(this.silentApp);
		sb.append(", silentBasis=");
		sb.append(this.silentBasis);
		sb.append(")");
		return sb.toString();
	}
	/**
	 * Stores every argument as given, with no checks. Lists are kept by reference, so later
	 * changes to a passed list change this object's equals and hashCode results.
	 */
	public PaymentExtra(int orderSeq, Integer session, boolean armed, List headers, boolean successEvidence, String txnRef, String payeeAlt, int occurredRank, boolean noVerb, boolean failedAttempt, String lastStatus, String lastReason, String lastCategoryName, String hintCategoryId, boolean retryScheduled, String notice, String variant, Long savedShownAt, String lastRecordId, String replyText, int payeeRank, int refRank, Long failedRetryUntil, Long armedAt, String appBy, Long bankSeenAt, Long bankSentAt, Long silentAt, String silentApp, List silentBasis) {
		this.orderSeq = orderSeq;
		this.session = session;
		this.armed = armed;
		this.headers = headers;
		this.successEvidence = successEvidence;
		this.txnRef = txnRef;
		this.payeeAlt = payeeAlt;
		this.occurredRank = occurredRank;
		this.noVerb = noVerb;
		this.failedAttempt = failedAttempt;
		this.lastStatus = lastStatus;
		this.lastReason = lastReason;
		this.lastCategoryName = lastCategoryName;
		this.hintCategoryId = hintCategoryId;
		this.retryScheduled = retryScheduled;
		this.notice = notice;
		this.variant = variant;
		this.savedShownAt = savedShownAt;
		this.lastRecordId = lastRecordId;
		this.replyText = replyText;
		this.payeeRank = payeeRank;
		this.refRank = refRank;
		this.failedRetryUntil = failedRetryUntil;
		this.armedAt = armedAt;
		this.appBy = appBy;
		this.bankSeenAt = bankSeenAt;
		this.bankSentAt = bankSentAt;
		this.silentAt = silentAt;
		this.silentApp = silentApp;
		this.silentBasis = silentBasis;
	}
}
