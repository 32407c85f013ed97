/*
 * Holds one immutable row of signal data, eighteen fields from the id to the body length, compared
 * by value. The masked constructor and copy both read a bit mask where bit n stands for the nth
 * field in declaration order, counting id as bit 0, so a given bit names the same field in both.
 * equals, hashCode and toString each cover every field.
 */
package unnamed;

public final class SignalRow {
    /**
     * Row identity; the masked constructor sets it to 0.
     */
    public final long id;
    public final String key;
    public final String paymentId;
    public final String source;
    public final String origin;
    public final String header;
    public final long observedAt;
    public final Long receivedAt;
    public final Long providerId;
    public final String nkey;
    public final Long amountMinor;
    public final String direction;
    public final Long pairedSignalId;
    public final String result;
    public final String exclusion;
    public final String fieldsJson;
    public final String bodyHash;
    public final Integer bodyLen;

    /**
     * Stores each argument as given with no checks, so any field except the two primitives may be
     * null.
     */
    public SignalRow(
        long id,
        String key,
        String paymentId,
        String source,
        String origin,
        String header,
        long observedAt,
        Long receivedAt,
        Long providerId,
        String nkey,
        Long amountMinor,
        String direction,
        Long pairedSignalId,
        String result,
        String exclusion,
        String fieldsJson,
        String bodyHash,
        Integer bodyLen
    ) {
        this.id = id;
        this.key = key;
        this.paymentId = paymentId;
        this.source = source;
        this.origin = origin;
        this.header = header;
        this.observedAt = observedAt;
        this.receivedAt = receivedAt;
        this.providerId = providerId;
        this.nkey = nkey;
        this.amountMinor = amountMinor;
        this.direction = direction;
        this.pairedSignalId = pairedSignalId;
        this.result = result;
        this.exclusion = exclusion;
        this.fieldsJson = fieldsJson;
        this.bodyHash = bodyHash;
        this.bodyLen = bodyLen;
    }

    // A set bit in mask leaves the matching optional column null; the id starts at 0.
    public SignalRow(
        String key,
        String paymentId,
        String source,
        String origin,
        String header,
        long observedAt,
        Long receivedAt,
        Long providerId,
        String nkey,
        Long amountMinor,
        String direction,
        Long pairedSignalId,
        String result,
        String exclusion,
        String fieldsJson,
        String bodyHash,
        Integer bodyLen,
        int mask
    ) {
        // Bits exist only for optional fields; key, source, origin, observedAt and result are
        // always taken as given. A mask of 0x84 sets bits 2 and 7, so paymentId and receivedAt
        // become null whatever was passed, and every other argument is used.
        this(
            0L,
            key,
            (mask & 4) != 0 ? null : paymentId,
            source,
            origin,
            (mask & 0x20) != 0 ? null : header,
            observedAt,
            (mask & 0x80) != 0 ? null : receivedAt,
            (mask & 0x100) != 0 ? null : providerId,
            (mask & 0x200) != 0 ? null : nkey,
            (mask & 0x400) != 0 ? null : amountMinor,
            (mask & 0x800) != 0 ? null : direction,
            (mask & 0x1000) != 0 ? null : pairedSignalId,
            result,
            (mask & 0x4000) != 0 ? null : exclusion,
            (mask & 0x8000) != 0 ? null : fieldsJson,
            (mask & 0x10000) != 0 ? null : bodyHash,
            (mask & 0x20000) != 0 ? null : bodyLen
        );
    }

    // A set bit in mask keeps the row's own value instead of the given one.
    public static SignalRow copy(
        SignalRow row,
        long id,
        String paymentId,
        Long pairedSignalId,
        String result,
        int mask
    ) {
        // Only id, paymentId, pairedSignalId and result can change, and every other field comes
        // from row; a mask of 0x2001 sets bits 0 and 13, keeping row.id and row.result while
        // paymentId and pairedSignalId take the given values, which may be null.
        long newId = (mask & 1) != 0 ? row.id : id;
        String newPaymentId = (mask & 4) != 0 ? row.paymentId : paymentId;
        Long newPairedSignalId = (mask & 0x1000) != 0 ? row.pairedSignalId : pairedSignalId;
        String newResult = (mask & 0x2000) != 0 ? row.result : result;
        return new SignalRow(
            newId,
            row.key,
            newPaymentId,
            row.source,
            row.origin,
            row.header,
            row.observedAt,
            row.receivedAt,
            row.providerId,
            row.nkey,
            row.amountMinor,
            row.direction,
            newPairedSignalId,
            newResult,
            row.exclusion,
            row.fieldsJson,
            row.bodyHash,
            row.bodyLen
        );
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof SignalRow)) {
            return false;
        }
        SignalRow other = (SignalRow) o;
        // The primitive id and observedAt are compared with ==, the object fields through
        // ObjectUtils.areEqual, in field order, and the first mismatch ends the check.
        return id == other.id
            && ObjectUtils.areEqual(key, other.key)
            && ObjectUtils.areEqual(paymentId, other.paymentId)
            && ObjectUtils.areEqual(source, other.source)
            && ObjectUtils.areEqual(origin, other.origin)
            && ObjectUtils.areEqual(header, other.header)
            && observedAt == other.observedAt
            && ObjectUtils.areEqual(receivedAt, other.receivedAt)
            && ObjectUtils.areEqual(providerId, other.providerId)
            && ObjectUtils.areEqual(nkey, other.nkey)
            && ObjectUtils.areEqual(amountMinor, other.amountMinor)
            && ObjectUtils.areEqual(direction, other.direction)
            && ObjectUtils.areEqual(pairedSignalId, other.pairedSignalId)
            && ObjectUtils.areEqual(result, other.result)
            && ObjectUtils.areEqual(exclusion, other.exclusion)
            && ObjectUtils.areEqual(fieldsJson, other.fieldsJson)
            && ObjectUtils.areEqual(bodyHash, other.bodyHash)
            && ObjectUtils.areEqual(bodyLen, other.bodyLen);
    }

    @Override
    public final int hashCode() {
        // Folds each field into a running value that is multiplied by 31 between fields, over the
        // same fields as equals, so equal rows get equal hashes; the inline steps count a null
        // field as 0.
        int hash = Long.hashCode(id) * 31;
        hash = HashMath.mix(key, hash, 31);
        hash = (hash + (paymentId == null ? 0 : paymentId.hashCode())) * 31;
        hash = HashMath.mix(source, hash, 31);
        hash = (hash + (origin == null ? 0 : origin.hashCode())) * 31;
        hash = (hash + (header == null ? 0 : header.hashCode())) * 31;
        hash = HashMath.mix(observedAt, hash, 31);
        hash = (hash + (receivedAt == null ? 0 : receivedAt.hashCode())) * 31;
        hash = (hash + (providerId == null ? 0 : providerId.hashCode())) * 31;
        hash = (hash + (nkey == null ? 0 : nkey.hashCode())) * 31;
        hash = (hash + (amountMinor == null ? 0 : amountMinor.hashCode())) * 31;
        hash = (hash + (direction == null ? 0 : direction.hashCode())) * 31;
        hash = (hash + (pairedSignalId == null ? 0 : pairedSignalId.hashCode())) * 31;
        hash = HashMath.mix(result, hash, 31);
        hash = (hash + (exclusion == null ? 0 : exclusion.hashCode())) * 31;
        hash = (hash + (fieldsJson == null ? 0 : fieldsJson.hashCode())) * 31;
        hash = (hash + (bodyHash == null ? 0 : bodyHash.hashCode())) * 31;
        // The last field is added without a further multiplication by 31.
        return hash + (bodyLen != null ? bodyLen.hashCode() : 0);
    }

    @Override
    public final String toString() {
        // Builds text like "SignalRow(id=5, key=k, ..., bodyLen=null)", where a null field prints
        // as "null".
        StringBuilder builder = new StringBuilder("SignalRow(id=");
        builder.append(id);
        builder.append(", key=");
        builder.append(key);
        HashMath.appendAll(builder, ", paymentId=", paymentId, ", source=", source);
        HashMath.appendAll(builder, ", origin=", origin, ", header=", header);
        builder.append(", observedAt=");
        builder.append(observedAt);
        builder.append(", receivedAt=");
        builder.append(receivedAt);
        builder.append(", providerId=");
        builder.append(providerId);
        builder.append(", nkey=");
        builder.append(nkey);
        builder.append(", amountMinor=");
        builder.append(amountMinor);
        builder.append(", direction=");
        builder.append(direction);
        builder.append(", pairedSignalId=");
        builder.append(pairedSignalId);
        builder.append(", result=");
        // The result label is already written above, so this call starts with the result value and
        // ends with the fieldsJson label, and the next call follows the same pattern.
        HashMath.appendAll(builder, result, ", exclusion=", exclusion, ", fieldsJson=");
        HashMath.appendAll(builder, fieldsJson, ", bodyHash=", bodyHash, ", bodyLen=");
        return builder.append(bodyLen).append(")").toString();
    }
}
