package unnamed;

import android.content.Intent;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

// Reads the messages of an SMS_RECEIVED broadcast.
public final class SmsExtractor {

    /**
     * One SmsMessage per sender: the parts of a multi-part message arrive as separate PDUs in
     * order and are joined. Undecodable PDUs are skipped.
     */
    public static List extractMessages(Intent intent, long now) {
        Object[] pdus = (Object[]) intent.getSerializableExtra("pdus");
        ArrayList result = new ArrayList();
        if (pdus == null) {
            return result;
        }
        String format = intent.getStringExtra("format");
        int subId = intent.getIntExtra("android.telephony.extra.SUBSCRIPTION_INDEX", intent.getIntExtra("subscription", -1));
        // sender -> [body, sent time of the first part]
        LinkedHashMap<String, Object[]> bySender = new LinkedHashMap<>();
        for (Object pdu : pdus) {
            android.telephony.SmsMessage part = android.telephony.SmsMessage.createFromPdu((byte[]) pdu, format);
            if (part == null || part.getMessageBody() == null) {
                continue;
            }
            String address = part.getDisplayOriginatingAddress();
            Object[] entry = bySender.get(address);
            if (entry == null) {
                bySender.put(address, new Object[]{new StringBuilder(part.getMessageBody()), part.getTimestampMillis()});
            } else {
                ((StringBuilder) entry[0]).append(part.getMessageBody());
            }
        }
        for (String address : bySender.keySet()) {
            Object[] entry = bySender.get(address);
            long sentAt = (Long) entry[1];
            result.add(new SmsMessage(address, entry[0].toString(), now, sentAt > 0L ? Long.valueOf(sentAt) : null,
                    subId >= 0 ? Integer.valueOf(subId) : null, null));
        }
        return result;
    }
}
