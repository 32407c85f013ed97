/*
 * Guesses which app made a UPI debit that has no app yet, by weighing several kinds of evidence.
 * chooseChannel first looks for foreground usage sessions around the payment time and returns at
 * once on a strong result; otherwise it adds a guess from earlier payments to the same payee, a
 * silent-sender guess, and an only_app guess when just one app is listed, and keeps the highest
 * ranked. buildSenderGroup finds the single app among several that is left over once the apps with
 * a steady notification history are set aside. groupIfEligible and nextReminderTime call it on
 * opposite sides of the one-minute gap between detection and catch-up time, and canSuppress checks
 * the same payment conditions without the timing or history checks.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public abstract class NotificationChannelPolicy {

    /**
     * Rank used to compare guess strengths; a strength missing from this map ranks 0 wherever it
     * is looked up below.
     */
    public static final Map STRENGTH_RANK = MapUtils.mapOf(new Pair[]{new Pair("strong", 3),
        new Pair("medium", 2), new Pair("weak", 1)});
    /**
     * Values of extra.appBy that let an earlier payment count as evidence in the payee and
     * sender-group checks.
     */
    public static final Set SCREEN_KEYWORDS = CollectionUtils.setOf(new String[]{"screen", "notification", "owner"});
    /**
     * Returned by buildSenderGroup when no lone app is found; its app is null, and callers test
     * app rather than the reference.
     */
    public static final SenderGroup NO_MATCH = new SenderGroup(null, EmptyLists.INSTANCE);

    /**
     * True only for a debit with no app whose kind is UPI, UPI_LITE or UNKNOWN; any other
     * direction or kind gives false.
     */
    public static boolean isUnattributedUpiDebit(StoredPayment payment) {
        // getClass is called only so that a null payment throws NullPointerException here.
        payment.getClass();
        return payment.app == null && payment.direction == PaymentDirection.DEBIT &&
            CollectionUtils.setOf(new PaymentKind[]{PaymentKind.UPI, PaymentKind.UPI_LITE, PaymentKind.UNKNOWN}).contains(payment.kind);
    }

    /**
     * Returns null when the payment is not an unattributed UPI debit or when no source gives a
     * guess. latestCatchUp is unboxed only when extra.silentAt is null, so it must be non-null in
     * that case.
     */
    public static AppGuess chooseChannel(StoredPayment payment, long detectedAt, Long knownOccurredAt, Long hintedAt,
        NotificationDao dao, List apps, List payments, Long latestCatchUp, Long lastDebitAt) {
        dao.getClass();
        apps.getClass();
        payments.getClass();
        if (!isUnattributedUpiDebit(payment)) {
            return null;
        }
        // Payment time falls back from the known time to the hinted time to the detection time;
        // for example, with detectedAt 1,000,000 a hint of 998,000 lies inside 400,000..1,005,000
        // and is used, while a hint of 300,000 is not.
        long occurredAt;
        if (knownOccurredAt != null) {
            occurredAt = knownOccurredAt;
        } else if (hintedAt != null && hintedAt <= detectedAt + 5000L && detectedAt - 600000L <= hintedAt) {
            // the hinted time is only trusted when it lies shortly around detection
            occurredAt = hintedAt;
        } else {
            occurredAt = detectedAt;
        }
        // With occurredAt 1,000,000 and detectedAt 1,010,000: windowEnd is 1,015,000, min is
        // min(1,015,000, 1,060,000) = 1,015,000 and windowStart is 400,000.
        long windowEnd = detectedAt + 5000L;
        long min = Math.min(windowEnd, occurredAt + 60000L);
        long windowStart = occurredAt - 600000L;
        Iterable query = dao.query(windowStart, windowEnd);
        ArrayList merged = new ArrayList();
        // LinkedHashMap keeps the packages in the order the query first returned them, which sets
        // the order of merged and of every list built from it.
        Map byKey = new LinkedHashMap();
        for (Object next : query) {
            String key = ((UsageSession) next).packageName;
            Object group = byKey.get(key);
            if (group == null) {
                ArrayList newGroup = new ArrayList();
                byKey.put(key, newGroup);
                group = newGroup;
            }
            ((List) group).add(next);
        }
        // records of the same key that follow each other within two seconds are joined
        for (Object value : byKey.entrySet()) {
            UsageSession current = null;
            for (UsageSession record : (List<UsageSession>) CollectionUtils.sortedWith(
                (List) ((Map.Entry) value).getValue(), new ComparatorFactory(2))) {
                if (current != null) {
                    Long endMs = current.endedAt;
                    // A session with no end is never extended; the next record starts a new
                    // session after it.
                    if (endMs != null) {
                        Long recordEndMs = record.endedAt;
                        if (record.startedAt - endMs <= 2000L) {
                            // The joined session ends at the later of the two ends, or stays open
                            // if the later record has no end; for example, an end of 10,000 and a
                            // next start of 11,500 (gap 1,500) join, taking the next end of
                            // 20,000, and continue keeps absorbing further records into it.
                            current = UsageSession.merge(current,
                                recordEndMs == null ? null : Long.valueOf(Math.max(endMs.longValue(), recordEndMs.longValue())));
                            continue;
                        }
                    }
                }
                if (current != null) {
                    merged.add(current);
                }
                current = record;
            }
            // The last session of each package is flushed here, because the loop adds a session
            // only when a new one replaces it.
            if (current != null) {
                merged.add(current);
            }
        }
        ArrayList longEnough = new ArrayList();
        for (Object next : merged) {
            UsageSession record = (UsageSession) next;
            Long endMs = record.endedAt;
            // Sessions shorter than three seconds are dropped; open sessions are kept whatever
            // their start.
            if (endMs != null && endMs - record.startedAt < 3000L) {
                continue;
            }
            longEnough.add(next);
        }
        ArrayList inWindow = new ArrayList();
        for (Object next : longEnough) {
            UsageSession record = (UsageSession) next;
            // Keeps sessions that overlap windowStart..windowEnd, counting an open session as
            // still running.
            if (record.startedAt <= windowEnd) {
                Long endMs = record.endedAt;
                if (endMs == null || endMs >= windowStart) {
                    inWindow.add(next);
                }
            }
        }
        ArrayList candidates = new ArrayList();
        for (Object next : inWindow) {
            // Candidates must have started no later than min, so a session that opens after that
            // point cannot be chosen.
            if (((UsageSession) next).startedAt <= min) {
                candidates.add(next);
            }
        }
        AppGuess foregroundGuess;
        // The labeled block lets a strong result skip the nearest-end fallback below.
        guess: {
            if (candidates.isEmpty()) {
                foregroundGuess = null;
            } else {
                // recent keeps open candidates and those that ended between two minutes before
                // occurredAt and windowEnd; with occurredAt 1,000,000 that is an end from 880,000
                // up to windowEnd.
                ArrayList recent = new ArrayList();
                for (Object next : candidates) {
                    Long endMs = ((UsageSession) next).endedAt;
                    if (endMs != null) {
                        long end = endMs;
                        if (occurredAt - 120000L > end || end > windowEnd) {
                            continue;
                        }
                    }
                    recent.add(next);
                }
                ArrayList recentKeys = new ArrayList(CollectionUtils.sizeOrDefault(recent));
                for (Object next : recent) {
                    recentKeys.add(((UsageSession) next).packageName);
                }
                List distinctKeys = CollectionUtils.toList(CollectionUtils.distinct(recentKeys));
                // The strong path needs a known payment kind and all recent sessions from one
                // package; an empty recent list gives no distinct keys and goes straight to the
                // fallback.
                if (payment.kind != PaymentKind.UNKNOWN && distinctKeys.size() == 1) {
                    ArrayList sameKey = new ArrayList();
                    for (Object next : recent) {
                        if (ObjectUtils.areEqual(((UsageSession) next).packageName, CollectionUtils.last(distinctKeys))) {
                            sameKey.add(next);
                        }
                    }
                    Iterator it = sameKey.iterator();
                    if (!it.hasNext()) {
                        Check.noSuchElement();
                        return null;
                    }
                    // Picks the same-package session with the latest end, counting an open session
                    // as ending at windowEnd; on equal ends the earlier one is kept.
                    Object latest = it.next();
                    if (it.hasNext()) {
                        Long endMs = ((UsageSession) latest).endedAt;
                        long latestEnd = endMs != null ? endMs.longValue() : windowEnd;
                        do {
                            Object next = it.next();
                            Long nextEndMs = ((UsageSession) next).endedAt;
                            long nextEnd = nextEndMs != null ? nextEndMs.longValue() : windowEnd;
                            if (latestEnd < nextEnd) {
                                latest = next;
                                latestEnd = nextEnd;
                            }
                        } while (it.hasNext());
                    }
                    UsageSession chosen = (UsageSession) latest;
                    // another app ending in the last minute before the chosen one makes the guess unsure
                    boolean overlapping = false;
                    for (Object next : candidates) {
                        UsageSession other = (UsageSession) next;
                        Long chosenEndMs = chosen.endedAt;
                        if (!ObjectUtils.areEqual(other.packageName, chosen.packageName)) {
                            // With the chosen session ending at 1,000,000, another package ending
                            // anywhere in 940,000..1,000,000 sets overlapping.
                            long from = (chosenEndMs != null ? chosenEndMs.longValue() : windowEnd) - 60000L;
                            long to = chosenEndMs != null ? chosenEndMs.longValue() : windowEnd;
                            Long otherEndMs = other.endedAt;
                            long otherEnd = otherEndMs != null ? otherEndMs.longValue() : windowEnd;
                            if (from <= otherEnd && otherEnd <= to) {
                                overlapping = true;
                                break;
                            }
                        }
                    }
                    boolean coveredEarlier = false;
                    // Only when detection lags the payment by more than five seconds, e.g.
                    // occurredAt 1,000,000 and detectedAt 1,008,000, does another package that
                    // started by detection and ran past occurredAt block the strong guess.
                    if (detectedAt - occurredAt > 5000L) {
                        for (Object next : inWindow) {
                            UsageSession other = (UsageSession) next;
                            if (!ObjectUtils.areEqual(other.packageName, chosen.packageName) && other.startedAt <= detectedAt) {
                                Long otherEndMs = other.endedAt;
                                if ((otherEndMs != null ? otherEndMs.longValue() : windowEnd) > occurredAt) {
                                    coveredEarlier = true;
                                    break;
                                }
                            }
                        }
                    }
                    if (!overlapping && !coveredEarlier) {
                        foregroundGuess = new AppGuess(chosen.packageName, "strong", "foreground");
                        break guess;
                    }
                }
                // Fallback: a medium guess for the candidate whose end (open counts as windowEnd)
                // is closest to occurredAt; ties keep the earlier candidate. candidates is
                // non-empty on this path.
                Iterator it = candidates.iterator();
                if (!it.hasNext()) {
                    Check.noSuchElement();
                    return null;
                }
                Object nearest = it.next();
                if (it.hasNext()) {
                    Long endMs = ((UsageSession) nearest).endedAt;
                    long distance = Math.abs((endMs != null ? endMs.longValue() : windowEnd) - occurredAt);
                    do {
                        Object next = it.next();
                        Long nextEndMs = ((UsageSession) next).endedAt;
                        long nextDistance = Math.abs((nextEndMs != null ? nextEndMs.longValue() : windowEnd) - occurredAt);
                        if (distance > nextDistance) {
                            nearest = next;
                            distance = nextDistance;
                        }
                    } while (it.hasNext());
                }
                foregroundGuess = new AppGuess(((UsageSession) nearest).packageName, "medium", "foreground");
            }
        }
        // A strong foreground guess wins outright and the other sources are not built.
        if (ObjectUtils.areEqual(foregroundGuess != null ? foregroundGuess.strength : null, "strong")) {
            return foregroundGuess;
        }
        // 5,184,000,000 ms is 60 days; only past payments from then on are considered.
        long daysMs = payment.occurredAt - 5184000000L;
        ArrayList samePayee = new ArrayList();
        Iterator it3 = payments.iterator();
        while (it3.hasNext()) {
            Object next11 = it3.next();
            StoredPayment storedPayment = (StoredPayment) next11;
            // Other payments with an app set by one of SCREEN_KEYWORDS within the 60 days;
            // direction is not checked here.
            if (!ObjectUtils.areEqual(storedPayment.id, payment.id) && storedPayment.app != null
                && CollectionUtils.contains((Iterable) SCREEN_KEYWORDS, storedPayment.extra.appBy)
                && storedPayment.occurredAt >= daysMs) {
                String payeeKey = payment.payeeKey;
                // A payee-key match is tried first; when the key is null or differs, a match on
                // vpa is accepted instead.
                if (payeeKey == null || !ObjectUtils.areEqual(storedPayment.payeeKey, payeeKey)) {
                    String vpa = payment.vpa;
                    if (vpa == null || !ObjectUtils.areEqual(storedPayment.vpa, vpa)) {
                        continue;
                    }
                }
                samePayee.add(next11);
            }
        }
        AppGuess payeeGuess;
        if (!samePayee.isEmpty()) {
            // Counts each app among the matches; the Counter values are then replaced in place by
            // their int counts, which is what the Number casts below read.
            Map counts = new LinkedHashMap();
            for (Object next12 : samePayee) {
                String app = ((StoredPayment) next12).app;
                Object found = counts.get(app);
                if (found == null && !counts.containsKey(app)) {
                    found = new Counter();
                }
                Counter counter = (Counter) found;
                counter.value++;
                counts.put(app, counter);
            }
            for (Object next : counts.entrySet()) {
                Map.Entry entry = (Map.Entry) next;
                entry.setValue(((Counter) entry.getValue()).value);
            }
            Iterator it4 = counts.entrySet().iterator();
            if (!it4.hasNext()) {
                Check.noSuchElement();
                return null;
            }
            // Takes the app with the highest count; on a tie the app seen first keeps the lead.
            Object top = it4.next();
            if (it4.hasNext()) {
                int intValue = ((Number) ((Map.Entry) top).getValue()).intValue();
                do {
                    Object next10 = it4.next();
                    int nextValue = ((Number) ((Map.Entry) next10).getValue()).intValue();
                    if (intValue < nextValue) {
                        top = next10;
                        intValue = nextValue;
                    }
                } while (it4.hasNext());
            }
            Map.Entry entry2 = (Map.Entry) top;
            String key4 = (String) entry2.getKey();
            int intValue2 = ((Number) entry2.getValue()).intValue();
            // One match gives a weak guess; two or more give a medium one only when the top app
            // holds at least 80 percent, e.g. 4 of 5 passes (20 >= 20) but 3 of 5 does not (15 <
            // 20) and yields no guess.
            if (samePayee.size() == 1) {
                payeeGuess = new AppGuess(key4, "weak", "payee");
            } else if (samePayee.size() >= 2 && intValue2 * 5 >= samePayee.size() * 4) {
                payeeGuess = new AppGuess(key4, "medium", "payee");
            } else {
                payeeGuess = null;
            }
        } else {
            payeeGuess = null;
        }
        PaymentExtra extra = payment.extra;
        String silentApp;
        // A recorded silentAt means the silent app was already stored on the payment; otherwise it
        // is worked out now.
        if (extra.silentAt != null) {
            silentApp = extra.silentApp;
        } else {
            SenderGroup groupIfEligible = groupIfEligible(payment, detectedAt, apps, payments, latestCatchUp.longValue(), lastDebitAt);
            // Both a null result (not eligible) and NO_MATCH (app null) leave silentApp null.
            if (groupIfEligible != null) {
                silentApp = groupIfEligible.app;
            } else {
                silentApp = null;
            }
        }
        AppGuess appGuess = silentApp != null ? new AppGuess(silentApp, "medium", "silent") : null;
        // When apps holds exactly one distinct app, it is offered as the only_app guess.
        String onlyApp = (String) CollectionUtils.singleOrNull(CollectionUtils.toList(CollectionUtils.distinct(apps)));
        // Guesses are listed in a fixed order (foreground, payee, silent, only_app) with nulls
        // dropped; the strict comparison below keeps the earliest among equal ranks, so a medium
        // foreground guess beats a medium silent one.
        Iterator it5 = CollectionUtils.listOfNotNull(new AppGuess[]{foregroundGuess, payeeGuess, appGuess,
            onlyApp != null ? new AppGuess(onlyApp, "medium", "only_app") : null}).iterator();
        Object best;
        if (!it5.hasNext()) {
            best = null;
        } else {
            best = it5.next();
            if (it5.hasNext()) {
                Map rank = STRENGTH_RANK;
                Integer bestRank = (Integer) rank.get(((AppGuess) best).strength);
                int intValue = bestRank != null ? bestRank.intValue() : 0;
                do {
                    Object next9 = it5.next();
                    Integer nextRank = (Integer) rank.get(((AppGuess) next9).strength);
                    int nextValue = nextRank != null ? nextRank.intValue() : 0;
                    if (intValue < nextValue) {
                        best = next9;
                        intValue = nextValue;
                    }
                } while (it5.hasNext());
            }
        }
        return (AppGuess) best;
    }

    /**
     * Only an unattributed UPI debit whose catch-up time is at least one minute after detection is
     * grouped, e.g. catchUpAt 1,070,000 and detectedAt 1,000,000 differ by 70,000; otherwise null.
     */
    public static SenderGroup groupIfEligible(StoredPayment storedPayment, long detectedAt, List apps, List payments, long catchUpAt, Long lastDebitAt) {
        storedPayment.getClass();
        apps.getClass();
        payments.getClass();
        return (!isUnattributedUpiDebit(storedPayment) || catchUpAt - detectedAt < 60000) ? null : buildSenderGroup(storedPayment, detectedAt, apps, payments, catchUpAt, lastDebitAt);
    }

    /**
     * The payment must have a known kind, not be a catch-up, be first seen no later than a minute
     * after detection, not be notified itself, and come after a recorded last debit; then, with at
     * least two apps, the single app not in the grouped set is returned with that set, else
     * NO_MATCH.
     */
    public static SenderGroup buildSenderGroup(StoredPayment payment, long detectedAt, List apps, List payments, long catchUpAt, Long lastDebitAt) {
        if (payment.kind != PaymentKind.UNKNOWN && !payment.catchUp && payment.firstSeenAt - detectedAt <= 60000
            && !payment.sources.contains("app_notification") && lastDebitAt != null && lastDebitAt <= detectedAt) {
            List copyOf = CollectionUtils.toList(apps);
            if (copyOf.size() >= 2) {
                ArrayList others = new ArrayList();
                for (Object next : payments) {
                    if (!ObjectUtils.areEqual(((StoredPayment) next).id, payment.id)) {
                        others.add(next);
                    }
                }
                ArrayList groupedApps = new ArrayList();
                appLoop:
                for (Object next2 : copyOf) {
                    String str = (String) next2;
                    ArrayList history = new ArrayList();
                    for (Object next3 : others) {
                        StoredPayment storedPayment = (StoredPayment) next3;
                        // An app's history is its other unmerged debits attributed by a screen
                        // keyword since 30 days (2,592,000,000 ms) before catchUpAt.
                        if (ObjectUtils.areEqual(storedPayment.app, str) && storedPayment.direction == PaymentDirection.DEBIT
                            && CollectionUtils.contains((Iterable) SCREEN_KEYWORDS, storedPayment.extra.appBy)
                            && storedPayment.occurredAt >= catchUpAt - 2592000000L && storedPayment.mergedInto == null) {
                            history.add(next3);
                        }
                    }
                    // Apps with fewer than three such payments are never grouped.
                    if (history.size() < 3) {
                        continue;
                    }
                    // i counts the notified payments in the history; the overflow branch is
                    // reached only if the int count wraps below zero.
                    int i = 0;
                    for (Object next4 : history) {
                        if (((StoredPayment) next4).sources.contains("app_notification") && ++i < 0) {
                            Check.throwCountOverflow();
                            throw ((RuntimeException) null);
                        }
                    }
                    // The first three after sorting with ComparatorFactory(3) are the ones the
                    // latest-three rule checks.
                    List latest = CollectionUtils.take(CollectionUtils.sortedWith(history, new ComparatorFactory(3)), 3);
                    // the app qualifies when most of its payments and all of the latest three were notified
                    if (i * 5 >= history.size() * 4) {
                        // For example, 4 notified out of 5 passes (20 >= 20), but a single
                        // un-notified payment among these three skips the app through continue
                        // appLoop.
                        for (Object next5 : latest) {
                            if (!((StoredPayment) next5).sources.contains("app_notification")) {
                                continue appLoop;
                            }
                        }
                        groupedApps.add(next2);
                    }
                }
                Iterable grouped = (Iterable) CollectionUtils.asIterable(groupedApps);
                Collection collection;
                if (grouped instanceof Collection) {
                    collection = (Collection) grouped;
                } else {
                    collection = CollectionUtils.toList(grouped);
                }
                List remaining;
                // With nothing grouped every app remains, and the check below then fails on the
                // empty groupedApps.
                if (collection.isEmpty()) {
                    remaining = CollectionUtils.toList(copyOf);
                } else {
                    ArrayList rest = new ArrayList();
                    for (Object next : copyOf) {
                        if (!collection.contains(next)) {
                            rest.add(next);
                        }
                    }
                    remaining = rest;
                }
                // For apps [A, B, C] with A and B grouped, remaining is [C] and the result is C
                // with [A, B]; a listed app that appears twice counts twice here.
                if (remaining.size() == 1 && !groupedApps.isEmpty()) {
                    return new SenderGroup((String) CollectionUtils.last(remaining), groupedApps);
                }
            }
        }
        return NO_MATCH;
    }

    /**
     * Covers the case groupIfEligible leaves out: catch-up less than a minute after detection. A
     * guess of medium or stronger means no reminder; otherwise, when buildSenderGroup finds a lone
     * app, the reminder falls one minute after detection, else null.
     */
    public static Long nextReminderTime(StoredPayment payment, AppGuess appGuess, long detectedAt, List apps, List payments, long catchUpAt, Long lastDebitAt) {
        payment.getClass();
        apps.getClass();
        payments.getClass();
        if (isUnattributedUpiDebit(payment) && catchUpAt - detectedAt < 60000) {
            if (appGuess != null) {
                Map map = STRENGTH_RANK;
                Integer num = (Integer) map.get(appGuess.strength);
                int intValue = num != null ? num.intValue() : 0;
                Integer num2 = (Integer) map.get("medium");
                // A weak guess ranks 1 and an unknown strength ranks 0, both below medium's 2, so
                // they go on to the sender-group check.
                if (intValue >= (num2 != null ? num2.intValue() : 0)) {
                    return null;
                }
            }
            return buildSenderGroup(payment, detectedAt, apps, payments, catchUpAt, lastDebitAt).app != null ? Long.valueOf(detectedAt + 60000) : null;
        } else {
            return null;
        }
    }

    /**
     * Shares the known-kind, non-catch-up and not-notified checks with buildSenderGroup, adds that
     * no silent time is recorded, and skips the timing and history checks.
     */
    public static boolean canSuppress(StoredPayment payment) {
        payment.getClass();
        return isUnattributedUpiDebit(payment) && payment.extra.silentAt == null && payment.kind != PaymentKind.UNKNOWN && !payment.catchUp && !payment.sources.contains("app_notification");
    }
}
