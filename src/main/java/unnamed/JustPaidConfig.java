/*
 * Immutable record of seventeen settings; changes are made by building new instances. updateFrom
 * lays a JSONObject over the current values key by key. copy swaps in a fixed set of overrides
 * chosen by a bit mask. toJson writes every field under the same keys that updateFrom reads. The
 * int constructor gives the default set.
 */
package unnamed;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class JustPaidConfig {
    public final List healthMuted;
    public final List trustedSenders;
    public final boolean troubleHints;
    public final List watchedPackages;
    /**
     * A null value means unset; toJson writes it as JSON null.
     */
    public final Long setupStartedAt;
    public final boolean enabled;
    public final boolean askIncome;
    /**
     * A null value means no calibration; isCalibratingAt then returns false.
     */
    public final Long calibrationUntil;
    public final boolean screen;
    public final boolean ownerDisabled;
    public final boolean email;
    public final boolean justPaid;
    public final Long justPaidOffAt;
    public final long minAmountMinor;
    public final boolean notifications;
    public final boolean sms;
    public final boolean headsUp;

    /**
     * The three lists are null-checked by getClass() and stored as given. The Long fields may be
     * null.
     */
    public JustPaidConfig(boolean enabled, boolean screen, boolean notifications, boolean sms, boolean email, boolean askIncome, boolean headsUp, long minAmountMinor, Long calibrationUntil, List watchedPackages, List trustedSenders, List healthMuted, Long setupStartedAt, boolean ownerDisabled, boolean justPaid, Long justPaidOffAt, boolean troubleHints) {
        watchedPackages.getClass();
        trustedSenders.getClass();
        healthMuted.getClass();
        this.enabled = enabled;
        this.screen = screen;
        this.notifications = notifications;
        this.sms = sms;
        this.email = email;
        this.askIncome = askIncome;
        this.headsUp = headsUp;
        this.minAmountMinor = minAmountMinor;
        this.calibrationUntil = calibrationUntil;
        this.watchedPackages = watchedPackages;
        this.trustedSenders = trustedSenders;
        this.healthMuted = healthMuted;
        this.setupStartedAt = setupStartedAt;
        this.ownerDisabled = ownerDisabled;
        this.justPaid = justPaid;
        this.justPaidOffAt = justPaidOffAt;
        this.troubleHints = troubleHints;
    }

    /* Copies the config; a set bit in mask keeps the current value, a clear one applies the fixed override. */
    public static JustPaidConfig copy(JustPaidConfig config, Long justPaidOffAt, int mask) {
        // Mask bits: 0x1 keeps enabled (else true), 0x2 keeps screen (else false), 0x4000 keeps
        // justPaid (else false), 0x8000 keeps justPaidOffAt (else the argument), and 0x10000 keeps
        // troubleHints (else false). Every other field is always copied, and the justPaidOffAt
        // argument is ignored when 0x8000 is set. For example, mask 0x14003 keeps everything and
        // replaces only justPaidOffAt.
        boolean enabled = (mask & 1) != 0 ? config.enabled : true;
        boolean screen = (mask & 2) != 0 ? config.screen : false;
        boolean justPaid = (mask & 0x4000) != 0 ? config.justPaid : false;
        Long paidOffAt = (mask & 0x8000) != 0 ? config.justPaidOffAt : justPaidOffAt;
        boolean troubleHints = (mask & 0x10000) != 0 ? config.troubleHints : false;
        return new JustPaidConfig(enabled, screen, config.notifications, config.sms, config.email, config.askIncome, config.headsUp, config.minAmountMinor, config.calibrationUntil, config.watchedPackages, config.trustedSenders, config.healthMuted, config.setupStartedAt, config.ownerDisabled, justPaid, paidOffAt, troubleHints);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof JustPaidConfig)) {
            return false;
        }
        JustPaidConfig justPaidConfig = (JustPaidConfig) obj;
        // Booleans and the long are compared with ==. The nullable Longs and the lists go through
        // ObjectUtils.areEqual, so list order matters wherever the lists use List.equals.
        if (this.enabled != justPaidConfig.enabled || this.screen != justPaidConfig.screen || this.notifications != justPaidConfig.notifications || this.sms != justPaidConfig.sms || this.email != justPaidConfig.email || this.askIncome != justPaidConfig.askIncome || this.headsUp != justPaidConfig.headsUp || this.minAmountMinor != justPaidConfig.minAmountMinor || !ObjectUtils.areEqual(this.calibrationUntil, justPaidConfig.calibrationUntil) || !ObjectUtils.areEqual(this.watchedPackages, justPaidConfig.watchedPackages) || !ObjectUtils.areEqual(this.trustedSenders, justPaidConfig.trustedSenders) || !ObjectUtils.areEqual(this.healthMuted, justPaidConfig.healthMuted) || !ObjectUtils.areEqual(this.setupStartedAt, justPaidConfig.setupStartedAt) || this.ownerDisabled != justPaidConfig.ownerDisabled || this.justPaid != justPaidConfig.justPaid || !ObjectUtils.areEqual(this.justPaidOffAt, justPaidConfig.justPaidOffAt) || this.troubleHints != justPaidConfig.troubleHints) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Folds the seven leading booleans with multiplier 31, in the same field order that equals
        // checks.
        int flagsHash = HashMath.mixBoolean(HashMath.mixBoolean(HashMath.mixBoolean(HashMath.mixBoolean(HashMath.mixBoolean(HashMath.mixBoolean(Boolean.hashCode(this.enabled) * 31, 31, this.screen), 31, this.notifications), 31, this.sms), 31, this.email), 31, this.askIncome), 31, this.headsUp);
        Long calibration = this.calibrationUntil;
        // Adds minAmountMinor and calibrationUntil, with null counting as 0, then the three lists.
        int listsHash = HashMath.mix(this.healthMuted, HashMath.mix(this.trustedSenders, HashMath.mix(this.watchedPackages, (HashMath.mix(this.minAmountMinor, flagsHash, 31) + (calibration == null ? 0 : calibration.hashCode())) * 31, 31), 31), 31);
        Long setupStarted = this.setupStartedAt;
        int setupHash = (listsHash + (setupStarted == null ? 0 : setupStarted.hashCode())) * 31;
        int ownerHash = HashMath.mixBoolean(HashMath.mixBoolean(setupHash, 31, this.ownerDisabled), 31, this.justPaid);
        Long paidOffAt = this.justPaidOffAt;
        int paidOffHash = 0;
        if (paidOffAt != null) {
            paidOffHash = paidOffAt.hashCode();
        }
        // setupStartedAt and justPaidOffAt count as 0 when null; troubleHints is added last.
        return Boolean.hashCode(this.troubleHints) + ((ownerHash + paidOffHash) * 31);
    }

    /**
     * An absent key keeps the current value. For booleans and minAmountMinor, a JSON null also
     * keeps it. For the three Long fields, an explicit null clears the field to null. A present
     * list key is replaced by JsonCodec2.stringList of optJSONArray. For example,
     * {"sms":false,"calibrationUntil":null} gives a copy with sms false and calibrationUntil null,
     * and every other field unchanged.
     */
    public final JustPaidConfig updateFrom(JSONObject obj) {
        return new JustPaidConfig(readBoolean(obj, "enabled", this.enabled), readBoolean(obj, "screen", this.screen), readBoolean(obj, "notifications", this.notifications), readBoolean(obj, "sms", this.sms), readBoolean(obj, "email", this.email), readBoolean(obj, "askIncome", this.askIncome), readBoolean(obj, "headsUp", this.headsUp), (obj.has("minAmountMinor") && !obj.isNull("minAmountMinor")) ? obj.optLong("minAmountMinor") : this.minAmountMinor, readLong(obj, "calibrationUntil", this.calibrationUntil), !obj.has("watchedPackages") ? this.watchedPackages : JsonCodec2.stringList(obj.optJSONArray("watchedPackages")), !obj.has("trustedSenders") ? this.trustedSenders : JsonCodec2.stringList(obj.optJSONArray("trustedSenders")), !obj.has("healthMuted") ? this.healthMuted : JsonCodec2.stringList(obj.optJSONArray("healthMuted")), readLong(obj, "setupStartedAt", this.setupStartedAt), readBoolean(obj, "ownerDisabled", this.ownerDisabled), readBoolean(obj, "justPaid", this.justPaid), readLong(obj, "justPaidOffAt", this.justPaidOffAt), readBoolean(obj, "troubleHints", this.troubleHints));
    }

    @Override
    public final String toString() {
        return "JustPaidConfig(enabled=" + this.enabled + ", screen=" + this.screen + ", notifications=" + this.notifications + ", sms=" + this.sms + ", email=" + this.email + ", askIncome=" + this.askIncome + ", headsUp=" + this.headsUp + ", minAmountMinor=" + this.minAmountMinor + ", calibrationUntil=" + this.calibrationUntil + ", watchedPackages=" + this.watchedPackages + ", trustedSenders=" + this.trustedSenders + ", healthMuted=" + this.healthMuted + ", setupStartedAt=" + this.setupStartedAt + ", ownerDisabled=" + this.ownerDisabled + ", justPaid=" + this.justPaid + ", justPaidOffAt=" + this.justPaidOffAt + ", troubleHints=" + this.troubleHints + ")";
    }

    public JustPaidConfig(int i) {
        // An argument with bit 1 clear makes enabled true; with it set, enabled is false.
        // notifications, sms, askIncome, headsUp, justPaid and troubleHints start true, and
        // screen, email and ownerDisabled start false. minAmountMinor is 0, the Longs are null and
        // the lists are EmptyLists.INSTANCE.
        this((i & 1) == 0, false, true, true, false, true, true, 0L, null, EmptyLists.INSTANCE, EmptyLists.INSTANCE, EmptyLists.INSTANCE, null, false, true, null, true);
    }

    public final boolean isCalibratingAt(long time) {
        Long until = this.calibrationUntil;
        // The check is strict: with until 1000, time 999 gives true and time 1000 gives false.
        return until != null && until.longValue() > time;
    }

    public final JSONObject toJson() {
        try {
            // JSONObject.put declares the checked JSONException, so the catch passes it on through
            // sneakyThrow without wrapping it.
            JSONObject base = new JSONObject().put("enabled", this.enabled).put("screen", this.screen).put("notifications", this.notifications).put("sms", this.sms).put("email", this.email).put("askIncome", this.askIncome).put("headsUp", this.headsUp).put("minAmountMinor", this.minAmountMinor);
            Long calibration = this.calibrationUntil;
            // Null Longs are written as JSONObject.NULL, so the key is present. readLong then
            // reads it back as null rather than keeping its fallback.
            JSONObject withLists = base.put("calibrationUntil", calibration != null ? calibration : JSONObject.NULL).put("watchedPackages", new JSONArray(this.watchedPackages)).put("trustedSenders", new JSONArray(this.trustedSenders)).put("healthMuted", new JSONArray(this.healthMuted));
            Long setupStarted = this.setupStartedAt;
            JSONObject withFlags = withLists.put("setupStartedAt", setupStarted != null ? setupStarted : JSONObject.NULL).put("ownerDisabled", this.ownerDisabled).put("justPaid", this.justPaid);
            Long paidOffAt = this.justPaidOffAt;
            JSONObject result = withFlags.put("justPaidOffAt", paidOffAt != null ? paidOffAt : JSONObject.NULL).put("troubleHints", this.troubleHints);
            result.getClass();
            return result;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public static final boolean readBoolean(JSONObject jSONObject, String str, boolean fallback) {
        // Absent keys and JSON null give the fallback. So does any value that optBoolean cannot
        // read as a boolean.
        return (!jSONObject.has(str) || jSONObject.isNull(str)) ? fallback : jSONObject.optBoolean(str, fallback);
    }

    public static final Long readLong(JSONObject jSONObject, String str, Long fallback) {
        // There are three outcomes: an absent key gives the fallback, JSON null gives null, and
        // anything else gives optLong, which is 0 for values it cannot read as a number.
        return !jSONObject.has(str) ? fallback : jSONObject.isNull(str) ? null : Long.valueOf(jSONObject.optLong(str));
    }

    /* Rethrows the original exception without wrapping it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is unchecked, so the original throwable leaves undeclared. The RuntimeException
        // return type lets callers write throw sneakyThrow(...) so the compiler sees the path end.
        throw (T) thrown;
    }
}
