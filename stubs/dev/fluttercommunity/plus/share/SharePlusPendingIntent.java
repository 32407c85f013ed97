// Stand-in for dev.fluttercommunity.plus.share.SharePlusPendingIntent: a = the target the share sheet reported.
package dev.fluttercommunity.plus.share;

public final class SharePlusPendingIntent {
    public static String a = "";
}
