package unnamed;

import java.util.List;

/**
 * One sighting of a payment fed to TransactionProcessor.ingest: a bank SMS, a payment or bank app
 * notification, or a payment-app screen, with what was parsed from it.
 */
public final class ObservationPayload {
    /** Signal key; the signals table is keyed by it, so a repeated sighting is skipped. */
    public final String id;
    public final ScreenType source;
    public final String sender;
    public final String app;
    public final long receivedAt;
    public final ParsedTransaction parsed;
    /** Only adds details to a payment that already exists. */
    public final boolean enrichOnly;
    public final String linkedSigKey;
    public final String bodyHash;
    public final Integer bodyLength;
    public final String smsHeader;
    public final Long smsId;
    public final String notificationKey;
    /** From an inbox catch-up rather than a live message. */
    public final boolean backfill;
    /** Further transaction ids seen with it. */
    public final List refs;
    public final boolean armed;
    public final Integer session;
    public final SenderTrust trust;
    public final Long postedAt;
    public final boolean deferred;
    public final boolean knownBank;
    public final boolean weakParse;
    public final String textHash;
    public final Long sentAt;

    public ObservationPayload(String id, ScreenType source, String sender, String app, long receivedAt, ParsedTransaction parsed,
                              boolean enrichOnly, String linkedSigKey, String bodyHash, Integer bodyLength, String smsHeader,
                              Long smsId, String notificationKey, boolean backfill, List refs, boolean armed, Integer session,
                              SenderTrust trust, Long postedAt, boolean deferred, boolean knownBank, boolean weakParse,
                              String textHash, Long sentAt) {
        this.id = id;
        this.source = source;
        this.sender = sender;
        this.app = app;
        this.receivedAt = receivedAt;
        this.parsed = parsed;
        this.enrichOnly = enrichOnly;
        this.linkedSigKey = linkedSigKey;
        this.bodyHash = bodyHash;
        this.bodyLength = bodyLength;
        this.smsHeader = smsHeader;
        this.smsId = smsId;
        this.notificationKey = notificationKey;
        this.backfill = backfill;
        this.refs = refs;
        this.armed = armed;
        this.session = session;
        this.trust = trust;
        this.postedAt = postedAt;
        this.deferred = deferred;
        this.knownBank = knownBank;
        this.weakParse = weakParse;
        this.textHash = textHash;
        this.sentAt = sentAt;
    }

    /** A set bit n of defaults replaces argument n with its default: null, false, no refs, trust NONE. */
    public ObservationPayload(String id, ScreenType source, String sender, String app, long receivedAt, ParsedTransaction parsed,
                              boolean enrichOnly, String linkedSigKey, String bodyHash, Integer bodyLength, String smsHeader,
                              Long smsId, String notificationKey, boolean backfill, List refs, boolean armed, Integer session,
                              SenderTrust trust, Long postedAt, boolean deferred, boolean knownBank, boolean weakParse,
                              String textHash, Long sentAt, int defaults) {
        this(id, source, sender, (defaults & 8) != 0 ? null : app, receivedAt, parsed, (defaults & 64) == 0 && enrichOnly,
                (defaults & 128) != 0 ? null : linkedSigKey, (defaults & 256) != 0 ? null : bodyHash,
                (defaults & 512) != 0 ? null : bodyLength, (defaults & 1024) != 0 ? null : smsHeader,
                (defaults & 2048) != 0 ? null : smsId, (defaults & 4096) != 0 ? null : notificationKey,
                (defaults & 8192) == 0 && backfill, (defaults & 16384) != 0 ? EmptyLists.INSTANCE : refs,
                (defaults & 32768) == 0 && armed, (defaults & 65536) != 0 ? null : session,
                (defaults & 131072) != 0 ? SenderTrust.NONE : trust, (defaults & 262144) != 0 ? null : postedAt,
                (defaults & 524288) == 0 && deferred, (defaults & 1048576) == 0 && knownBank,
                (defaults & 2097152) == 0 && weakParse, (defaults & 4194304) != 0 ? null : textHash,
                (defaults & 8388608) != 0 ? null : sentAt);
    }

    /** From the payment app itself: its screen or its notification. */
    public boolean isInbound() {
        return source == ScreenType.SCREEN || source == ScreenType.UPI_APP_NOTIFICATION;
    }

    /** From the bank: an SMS, its notification copy, or a bank app notification. */
    public boolean isOutgoing() {
        return !isInbound();
    }

    /** A bank text message (the SMS or its notification copy). */
    public boolean isPayment() {
        return source == ScreenType.SMS || source == ScreenType.SMS_APP_NOTIFICATION;
    }

    /** When the payment happened as far as known: the bank's sent time, else the post time, else receipt. */
    public long effectiveTime() {
        return sentAt != null ? sentAt : postedAt != null ? postedAt : receivedAt;
    }
}
