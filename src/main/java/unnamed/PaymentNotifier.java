/*
 * Turns each stored payment into an Android notification and keeps the summary, flow-question and
 * health notifications around it up to date. postPayment asks buildNotification for a notification
 * and posts it under tag "payment" with the payment's seq as id; cancelPayment removes that same
 * tag and id. buildNotification picks the text, buttons, reply choices, timeout and tap target
 * from the payment's state and extra fields. postSummary, postFlowQuestion and
 * postHealthNotification each post under their own tag and fixed ids. Every post first checks
 * canPostNotifications, calls ensureChannels so the three channels exist, and catches a
 * SecurityException from the manager.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.service.notification.StatusBarNotification;
import android.util.Log;

import dev.vicky.moneytracker.R;
import dev.vicky.moneytracker.payments.notify.PaymentActionReceiver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Posts the notification for each payment, and the summary, flow-question and health notifications
 * around them.
 */
public final class PaymentNotifier implements MessageHandler {

    @Override
    public final void postPayment(StoredPayment payment, boolean dailySummaryInProgress) {
        // Returns without posting or cancelling when posting is not allowed, so a notification
        // already on screen stays as it was.
        if (!canPostNotifications()) return;
        // On Android 8+ the channel named by the notification must exist before it is posted.
        ensureChannels();
        try {
            // The id is seq narrowed to int. cancelPayment, paymentIntent and actionIntent narrow
            // it the same way, so one payment has one id throughout. Posting again with the same
            // tag and id replaces the earlier notification instead of adding a second one.
            notifier().notify("payment", (int) payment.seq, buildNotification(payment, dailySummaryInProgress));
        } catch (SecurityException x) {
            // The notification manager may still refuse although the permission check passed.
            Log.w("PaymentNotifier", "Posting a payment notification was refused", x);
        }
    }

    @Override
    public final void cancelPayment(StoredPayment payment) {
        // Must use the same tag and narrowed seq as postPayment to reach the posted notification.
        // Cancelling is not gated by canPostNotifications.
        notifier().cancel("payment", (int) payment.seq);
    }

    @Override
    public final void syncActive(Set activeIds) {
        // Passes the set of active ids on unchanged to markers.
        markers.invoke(activeIds);
    }

    /**
     * Sums up two or more payments in one quiet notification; with fewer, a summary that was posted
     * is cancelled.
     */
    @Override
    public final void postSummary(List answered) {
        // With zero or one payment no summary is wanted. Clearing lastSummaryText means the next
        // call with two or more payments always posts instead of being treated as a repeat.
        if (answered.size() < 2 || !canPostNotifications()) {
            // Cancels only when a summary was recorded as posted; the tag and id match the notify
            // call at the end.
            if (lastSummaryText != null) notifier().cancel("payments_summary", 1);
            lastSummaryText = null;
            return;
        }
        // The snapshot may be null here; it is handed to PaymentText.formatAmount as is.
        SmsSnapshot snapshot = (SmsSnapshot) repository.get();
        // Only the first five payments get their own line; the rest are counted in the style's
        // summary line below.
        List shown = CollectionUtils.take(answered, 5);
        ArrayList<String> items = new ArrayList<>(CollectionUtils.sizeOrDefault(shown));
        for (Object entry : shown) {
            StoredPayment stored = (StoredPayment) entry;
            String line = PaymentText.formatAmount(stored, snapshot);
            // Each line is the formatted amount, followed by " · " and the payee name, or the
            // app's display name when no name can be extracted. With neither, the line is the
            // amount alone.
            String to = PayeeNames.extractName(stored.payee);
            if (to == null) to = PaymentAppRegistry.displayNameFor(stored.app);
            if (to != null) line = line + " \u00b7 " + to;
            items.add(line);
        }
        // A single payment with a null resolution is enough to choose the payments_count wording
        // over payments_found.
        boolean anyUnhandled = false;
        for (Object entry : answered) {
            if (((StoredPayment) entry).resolution == null) {
                anyUnhandled = true;
                break;
            }
        }
        int size = answered.size();
        // Resources come from the strings holder's context, not from this class's context field.
        Resources resources = strings.context.getResources();
        String summary;
        if (anyUnhandled) {
            // size is passed twice: once to pick the plural form and once as the format argument.
            summary = resources.getQuantityString(R.plurals.payments_count, size, size);
        } else {
            summary = resources.getQuantityString(R.plurals.payments_found, size, size);
        }
        // The comparison text holds the heading, the count and each shown line. For seven payments
        // it is the heading, "7" and five lines, so a new payment, a changed wording or an extra
        // name changes it.
        String text = CollectionUtils.joinToString(CollectionUtils.plus(CollectionUtils.listOf(new String[]{summary, String.valueOf(answered.size())}), items), "\n", null,
                null, null, 62);
        // The same summary that is still on the screen is not posted again.
        if (text.equals(lastSummaryText) && activeGroupIsShown("payments_summary")) {
            // If the user has dismissed the summary, activeGroupIsShown returns false and the same
            // text is posted again.
            return;
        }
        // The text is recorded before posting, so a post refused below still counts as the last
        // text.
        lastSummaryText = text;
        ensureChannels();
        BigTextStyle style = new BigTextStyle(1);
        // Each shown payment becomes one line of the expanded style, cut to length by
        // NotificationBuilder.limit.
        for (String item : items) {
            if (item != null) style.lines.add(NotificationBuilder.limit(item));
        }
        if (answered.size() > 5) {
            // With seven payments, five lines are shown and payments_more is formatted with 2.
            style.summary = NotificationBuilder.limit(strings.getString(R.string.payments_more, answered.size() - 5));
            style.summarySet = true;
        }
        style.title = NotificationBuilder.limit(summary);
        // Uses a fixed request code of its own; the flow question uses the next number and health
        // notifications start one after that.
        PendingIntent open = IntentRouter.getPendingActivity(context, "payments", 1879048193, EmptyArgs.INSTANCE);
        NotificationBuilder builder = new NotificationBuilder(context, "payments_quiet");
        builder.notification.icon = R.drawable.ic_stat_panam;
        builder.color = -890332;
        builder.contentTitle = NotificationBuilder.limit(summary);
        builder.setStyle(style);
        // This group key is the one each payment notification gets in buildNotification.
        // groupSummary marks this notification as the summary of that group.
        builder.group = "dev.vicky.moneytracker.payments";
        builder.groupSummary = true;
        builder.groupAlertBehavior = 2;
        builder.setFlag(2, false);
        builder.silent = true;
        builder.localOnly = true;
        builder.visibility = 0;
        builder.contentIntent = open;
        Notification notification = builder.build();
        try {
            // Tag "payments_summary" with id 1 is the pair that the cancel above and
            // activeGroupIsShown look for.
            notifier().notify("payments_summary", 1, notification);
        } catch (SecurityException x) {
            // The notification manager may still refuse although the permission check passed.
            Log.w("PaymentNotifier", "Posting the summary was refused", x);
        }
    }

    @Override
    public final void postFlowQuestion(ArrayList apps) {
        // An empty list or a refused permission skips to the cancel at the end, so a question
        // already shown is taken down.
        if (!apps.isEmpty() && canPostNotifications()) {
            ensureChannels();
            // Only the last entry names the app. When its display name is null, the plain question
            // wording is used.
            String name = PaymentAppRegistry.displayNameFor(((UnresolvedFlow) CollectionUtils.last(apps)).app);
            NotificationBuilder builder = new NotificationBuilder(context, "payments_quiet");
            builder.notification.icon = R.drawable.ic_stat_panam;
            builder.color = -890332;
            builder.contentTitle = NotificationBuilder.limit(name != null ? strings.getString(R.string.payments_flow_question, name)
                    : strings.getString(R.string.payments_flow_question_plain));
            builder.contentText = NotificationBuilder.limit(strings.getString(R.string.payments_flow_question_text));
            builder.silent = true;
            builder.localOnly = true;
            builder.setFlag(16, true);
            builder.visibility = 0;
            // The request code is one above the summary's, so the two tap intents do not share a
            // code.
            builder.contentIntent = IntentRouter.getPendingActivity(context, "payments", 1879048194, EmptyArgs.INSTANCE);
            Notification notification = builder.build();
            try {
                notifier().notify("payments_flow", 1, notification);
                // Returning here skips the cancel at the end of the method.
                return;
            } catch (SecurityException x) {
                // The notification manager may still refuse although the permission check passed.
                Log.w("PaymentNotifier", "Posting the flow question was refused", x);
                // A refused post also returns without cancelling an earlier flow question.
                return;
            }
        }
        notifier().cancel("payments_flow", 1);
    }

    /**
     * Posts a health notification. Bits of {@code mask} pick the setup route (8), notification id 1
     * (0x10), a silent post unless 0x20 is set, and no action (0x40).
     */
    public static void postHealthNotification(
            PaymentNotifier notifier, String reason, String explanation, String step,
            int notificationId, ActionSpec action, int mask
    ) {
        // Example: mask 0x18 gives route "payment_setup" and forces id 1. Bit 0x20 is clear, so
        // the post is silent, and bit 0x40 is clear, so the given action is kept.
        String route = (mask & 8) != 0 ? "payment_setup" : "payment_detection";
        if ((mask & 0x10) != 0) {
            notificationId = 1;
        }
        // The bit is inverted: a set 0x20 makes the post audible.
        boolean silent = (mask & 0x20) == 0;
        if ((mask & 0x40) != 0) {
            action = null;
        }
        Context context = notifier.context;
        // The mask is decoded first, but nothing is built or posted when posting is not allowed.
        if (!notifier.canPostNotifications()) return;
        notifier.ensureChannels();
        Map extra;
        // A non-null step reaches the routed screen as the single argument "step"; otherwise it
        // gets the empty argument map.
        if (step != null) {
            extra = Collections.singletonMap("step", step);
        } else {
            extra = EmptyArgs.INSTANCE;
        }
        NotificationBuilder builder = new NotificationBuilder(context, "payments_health");
        builder.notification.icon = R.drawable.ic_stat_panam;
        builder.color = -890332;
        builder.contentTitle = NotificationBuilder.limit(reason);
        builder.contentText = NotificationBuilder.limit(explanation);
        BigTextStyle style = new BigTextStyle(0);
        // The explanation appears twice: as the collapsed text and as the expanded big text.
        style.bigText = NotificationBuilder.limit(explanation);
        builder.setStyle(style);
        builder.setFlag(16, true);
        builder.localOnly = true;
        builder.visibility = 0;
        // One request code per health notification id.
        builder.contentIntent = IntentRouter.getPendingActivity(context, route, (notificationId - 1) * 16 + 1879048195, extra);
        builder.silent = silent;
        // The action is added only when the caller gave one and bit 0x40 did not clear it.
        if (action != null) builder.addAction(action);
        Notification notification = builder.build();
        try {
            // Each id is its own notification, and through the request-code formula it also has
            // its own tap intent. Id 1 gives 1879048195 and id 2 gives 1879048211. Posting the
            // same id again replaces the earlier one.
            notifier.notifier().notify("payments_health", notificationId, notification);
        } catch (SecurityException x) {
            // The notification manager may still refuse although the permission check passed.
            Log.w("PaymentNotifier", "Posting the health notification was refused", x);
        }
    }

    // region The channels

    /** Whether notifications may be posted: the runtime permission on Android 13+ and the app-wide switch. */
    public final boolean canPostNotifications() {
        // Before Android 13 there is no runtime permission to check. Any result other than 0
        // counts as not granted.
        if (Build.VERSION.SDK_INT >= 33 && PermissionUtils.checkSelfPermission(context, "android.permission.POST_NOTIFICATIONS") != 0) {
            return false;
        }
        // The app-wide switch from the notification manager applies to all channels at once.
        return notifier().manager.areNotificationsEnabled();
    }

    public final void ensureChannels() {
        // Channels only exist from Android 8 on, so older versions need nothing.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return;
        NotificationManager manager = context.getSystemService(NotificationManager.class);
        // Without a manager no channel is created, and the method returns quietly.
        if (manager == null) return;
        ContextHolder labels = channelStrings;
        // Importance is 4 for prompt, 3 for health and 2 for quiet, so prompt ranks highest and
        // quiet lowest.
        NotificationChannel prompt = new NotificationChannel(
                "payments_prompt", labels.getString(R.string.payments_channel_prompt), 4);
        prompt.setDescription(labels.getString(R.string.payments_channel_prompt_description));
        // The prompt channel plays no sound but vibrates with VIBRATION and shows a badge. The
        // quiet channel neither sounds nor vibrates.
        prompt.setSound(null, null);
        prompt.enableVibration(true);
        prompt.setVibrationPattern(VIBRATION);
        prompt.setLockscreenVisibility(0);
        prompt.setShowBadge(true);
        NotificationChannel quiet = new NotificationChannel(
                "payments_quiet", labels.getString(R.string.payments_channel_quiet), 2);
        quiet.setDescription(labels.getString(R.string.payments_channel_quiet_description));
        quiet.setSound(null, null);
        quiet.enableVibration(false);
        quiet.setLockscreenVisibility(0);
        NotificationChannel health = new NotificationChannel(
                "payments_health", labels.getString(R.string.payments_channel_health), 3);
        health.setDescription(labels.getString(R.string.payments_channel_health_description));
        health.setLockscreenVisibility(0);
        // All three channels are created in one call. This runs before every post, always with the
        // same ids.
        manager.createNotificationChannels(CollectionUtils.listOf(new NotificationChannel[]{prompt, quiet, health}));
    }

    /** Whether the prompt channel is on, i.e. not switched off in the system settings. */
    public final boolean isPromptChannelEnabled() {
        // Before Android 8 there are no channels to switch off, so the answer is true.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return true;
        NotificationManager m = context.getSystemService(NotificationManager.class);
        // Unlike ensureChannels, a missing manager is treated as disabled here.
        if (m == null) return false;
        NotificationChannel ch = m.getNotificationChannel("payments_prompt");
        // A channel that has not been created yet counts as enabled. Only importance NONE, set by
        // the user in settings, counts as off.
        return ch == null || ch.getImportance() != NotificationManager.IMPORTANCE_NONE;
    }

    // endregion
    // region The building block

    public final Notification buildNotification(StoredPayment stored, boolean dailySummaryInProgress) {
        // First collects the shared labels, then picks a NotificationContent (title, text,
        // actions, choices, timeout, target) by state, then builds the Android notification from
        // it. The content's target decides the tap intent, and each of its first three actions
        // becomes a button.
        StoredPayment p = stored;
        String id = p.id;
        SmsSnapshot snapshot = (SmsSnapshot) repository.get();
        // Default timeout in milliseconds for short confirmations. Recorded payments with a
        // learned category use 60000 instead.
        Long defaultTimeout = 8000L;
        PaymentKind kind = p.kind;
        String currency = p.currency;
        PaymentState status = p.state;
        TransferInfo transfer = p.transfer;
        CategoryInfo ai = p.resolution;
        PaymentExtra extra = p.extra;
        ContextHolder wording = strings;
        // headline is the formatted amount. It is reused in most titles below and in summaryLine.
        String headline = PaymentText.formatAmount(p, snapshot);
        String payee = p.payee;
        String payeeName = PayeeNames.extractName(payee);
        MatchInfo match = p.suggestion;
        AppGuess matchedApp = match != null ? match.appGuess : null;
        // The app the payment came from; failing that, the app the match guessed, marked unless strong.
        String app = PaymentAppRegistry.displayNameFor(p.app);
        // Example: when the payment has no app but the match guessed one with strength "weak", the
        // label becomes payments_app_guess around the guessed name. Strength "strong" uses the
        // name alone.
        if (app == null && matchedApp != null) {
            String guessed = PaymentAppRegistry.displayNameFor(matchedApp.app);
            if (guessed != null) {
                app = matchedApp.strength.equals("strong")
                        ? guessed
                        : wording.getString(R.string.payments_app_guess, guessed);
            }
        }
        String accountName;
        // The account name comes from the resolution first. Failing that, the match's account id
        // is looked up in the snapshot, and an unknown id gives null.
        if (ai != null && ai.accountName != null) {
            accountName = ai.accountName;
        } else if (match != null && match.accountId != null && snapshot != null) {
            PaymentEntry account = snapshot.findAccount(match.accountId);
            accountName = account != null ? account.name : null;
        } else {
            accountName = null;
        }
        // Reply alone is the base list that several states extend with Ignore.
        List replyOnly = CollectionUtils.listOf(new NotificationAction(ActionKind.REPLY, wording.replyLabel()));
        // summaryLine is "amount · payee name", with the app label used when no name exists. Null
        // parts are dropped, so with neither it is the amount alone.
        String summaryLine = CollectionUtils.joinToString(CollectionUtils.listOfNotNull(new String[]{headline, payeeName == null ? app : payeeName}), " \u00b7 ",
                null, null, null, 62);
        List empty = EmptyLists.INSTANCE;

        NotificationContent notification;
        // A logged demo payment only confirms the test save: no text, no buttons, the default
        // timeout, and a tap opens the payments list.
        if (p.demo && status == PaymentState.LOGGED) {
            notification = new NotificationContent(
                    wording.getString(R.string.payments_test_saved), null, empty, empty, defaultTimeout, "payments");
        } else {
            // The cases are ordinals of PaymentState, so they depend on the order its constants
            // are declared in. Inserting or reordering a constant silently moves statuses into
            // other branches. Any status without its own case, and any case that does not assign,
            // falls through to the default branch.
            switch (status.ordinal()) {
                case 3: {
                    String prompt = extra.notice;
                    String detail = extra.hintCategoryId;
                    // A notice of "open_app" asks the user to finish in the app and offers only
                    // Open. A "working" status with a hint shows the working text plus the hint's
                    // detail. Anything else shows the saving text.
                    if (ObjectUtils.areEqual(prompt, "open_app")) {
                        String text = wording.getString(R.string.payments_open_to_finish);
                        List actions = CollectionUtils.listOf(new NotificationAction(
                                ActionKind.OPEN, wording.getString(R.string.payments_action_open)));
                        notification = new NotificationContent(summaryLine, text, actions, empty, null, "payment");
                    } else if (ObjectUtils.areEqual(extra.lastStatus, "working") && detail != null) {
                        String text = PaymentText.joinLines(
                                wording.getString(R.string.payments_working), wording.detailText(detail));
                        notification = new NotificationContent(summaryLine, text, empty, empty, null, "payment");
                    } else {
                        String savingTo = accountName;
                        // The account is named only when one is known and it either comes from the
                        // resolution or the match's account guess is one of
                        // PaymentText.accountSources. An account found through the match with any
                        // other guess is left out.
                        if (savingTo == null || (ai != null ? ai.accountName : null) == null
                                && !CollectionUtils.contains((Iterable) PaymentText.accountSources, match != null ? match.accountGuess : null)) {
                            savingTo = null;
                        }
                        String categoryName = extra.lastCategoryName;
                        // A known last category name picks the "saving as category" wording. A
                        // null second part is passed to joinLines when no account is named.
                        String text = PaymentText.joinLines(
                                categoryName != null
                                        ? wording.getString(R.string.payments_saving_category, categoryName)
                                        : wording.getString(R.string.payments_saving),
                                savingTo != null ? wording.getString(R.string.payments_saving_to, savingTo) : null);
                        notification = new NotificationContent(summaryLine, text, empty, empty, null, "payment");
                    }
                    break;
                }
                case 4: {
                    String detail = extra.hintCategoryId;
                    String detailText = detail != null ? wording.detailText(detail) : null;
                    // Both texts below get Reply and Ignore plus the category choices. Only the
                    // first line differs: the "offline" status asks to pick, any other status says
                    // it is waiting for internet and offers picking as an alternative.
                    ArrayList actions = CollectionUtils.plus(replyOnly, new NotificationAction(ActionKind.IGNORE, wording.ignoreLabel()));
                    if (ObjectUtils.areEqual(extra.lastStatus, "offline")) {
                        String text = PaymentText.joinLines(
                                wording.getString(R.string.payments_offline_pick), detailText);
                        List choices = PaymentText.categoryChoices(p, snapshot, true);
                        notification = new NotificationContent(summaryLine, text, actions, choices, null, "payment");
                    } else {
                        String text = PaymentText.joinLines(
                                wording.getString(R.string.payments_waiting_internet), detailText,
                                wording.getString(R.string.payments_or_pick_category));
                        List choices = PaymentText.categoryChoices(p, snapshot, true);
                        notification = new NotificationContent(summaryLine, text, actions, choices, null, "payment");
                    }
                    break;
                }
                case 5: {
                    String busy = wording.getString(R.string.payments_ai_busy);
                    String detail = extra.hintCategoryId;
                    // The AI-busy line is followed by the hint's detail when there is one, with
                    // Reply, Ignore and the category choices, as in the waiting state.
                    String text = PaymentText.joinLines(busy, detail != null ? wording.detailText(detail) : null);
                    ArrayList actions = CollectionUtils.plus(replyOnly, new NotificationAction(ActionKind.IGNORE, wording.ignoreLabel()));
                    List choices = PaymentText.categoryChoices(p, snapshot, true);
                    notification = new NotificationContent(summaryLine, text, actions, choices, null, "payment");
                    break;
                }
                case 6: {
                    String state = extra.lastStatus;
                    String detail = extra.hintCategoryId;
                    String reply = extra.lastReason;
                    // A "failed" status says the save failed and offers only Open, with no reply
                    // choices.
                    if (ObjectUtils.areEqual(state, "failed")) {
                        String text = wording.getString(R.string.payments_couldnt_save);
                        List actions = CollectionUtils.listOf(new NotificationAction(
                                ActionKind.OPEN, wording.getString(R.string.payments_action_open)));
                        notification = new NotificationContent(summaryLine, text, actions, empty, null, "payment");
                    } else {
                        String text;
                        // For "account_missing" the reason is shown without the "pick a category"
                        // line, because picking a category does not help there.
                        if (ObjectUtils.areEqual(reply, "account_missing")) {
                            text = PaymentText.joinLines(wording.reasonText(reply),
                                    detail != null ? wording.detailText(detail) : null);
                        } else {
                            text = PaymentText.joinLines(wording.getString(R.string.payments_pick_category),
                                    wording.reasonText(reply), detail != null ? wording.detailText(detail) : null);
                        }
                        // The reasons error, cannot_write, foreign_currency and account_missing
                        // get Open and Ignore with no choices. Any other reason, including null,
                        // gets Reply and Ignore with the category choices.
                        if (!ObjectUtils.areEqual(reply, "error") && !ObjectUtils.areEqual(reply, "cannot_write")
                                && !ObjectUtils.areEqual(reply, "foreign_currency") && !ObjectUtils.areEqual(reply, "account_missing")) {
                            ArrayList actions = CollectionUtils.plus(replyOnly,
                                    new NotificationAction(ActionKind.IGNORE, wording.ignoreLabel()));
                            List choices = PaymentText.categoryChoices(p, snapshot, true);
                            notification = new NotificationContent(summaryLine, text, actions, choices, null, "payment");
                        } else {
                            List actions = CollectionUtils.listOf(new NotificationAction[]{
                                    new NotificationAction(ActionKind.OPEN, wording.getString(R.string.payments_action_open)),
                                    new NotificationAction(ActionKind.IGNORE, wording.ignoreLabel())});
                            notification = new NotificationContent(summaryLine, text, actions, empty, null, "payment");
                        }
                    }
                    break;
                }
                case 7: {
                    // An "already_logged" status shows only the payee name, with the default
                    // timeout and a tap target of "record". The break skips the category logic
                    // below.
                    if (ObjectUtils.areEqual(extra.lastStatus, "already_logged")) {
                        String title = wording.getString(R.string.payments_already_logged);
                        notification = new NotificationContent(title, payeeName, empty, empty, defaultTimeout, "record");
                        break;
                    }
                    String category;
                    // The category falls back from the resolution's category name to the last
                    // category name, then to the transfer label for transfers. Otherwise it is the
                    // empty string.
                    if (ai == null || (category = ai.categoryName) == null) {
                        category = extra.lastCategoryName;
                        if (category == null) {
                            category = transfer != null ? wording.getString(R.string.payments_transfer_category) : "";
                        }
                    }
                    // Trailing spaces and middle dots are stripped from the formatted title, so an
                    // empty category leaves no dangling separator.
                    String title = StringUtils.trimEnd(wording.getString(R.string.payments_saved_title, headline, category), ' ',
                            '\u00b7');
                    // Whether the category or the account was guessed and should be confirmed.
                    boolean honest = ai != null && ai.categoryGuessed
                            || ObjectUtils.areEqual(ai != null ? ai.categorySource : null, "ai") && ObjectUtils.areEqual(ai.aiSure, Boolean.FALSE);
                    // honest needs aiSure to be exactly FALSE when the source is "ai"; a null
                    // aiSure does not count. budget needs both a guessed account and a known
                    // account name.
                    boolean budget = ai != null && ai.accountGuessed && accountName != null;
                    String line;
                    // Example: a guessed category with a guessed, named account uses the "saved as
                    // … to …, right?" wording. With neither guessed, the line is "payee · saved to
                    // account" with null parts dropped.
                    if (honest && budget) {
                        line = wording.getString(R.string.payments_saved_as_to_right, category, accountName);
                    } else if (budget) {
                        line = wording.getString(R.string.payments_saved_to_right, accountName);
                    } else if (honest) {
                        line = wording.getString(R.string.payments_saved_as_right, category);
                    } else {
                        line = CollectionUtils.joinToString(CollectionUtils.listOfNotNull(new String[]{payeeName,
                                accountName != null ? wording.getString(R.string.payments_saved_to, accountName) : null}),
                                " \u00b7 ", null, null, null, 62);
                        // An empty joined line becomes null, so the notification gets no text and
                        // no big-text style.
                        if (line.length() == 0) {
                            line = null;
                        }
                    }
                    // A rule or AI choice stays longer on screen so it can be changed.
                    boolean learned = ObjectUtils.areEqual(ai != null ? ai.by : null, "rule")
                            || ObjectUtils.areEqual(ai != null ? ai.categorySource : null, "ai") || budget;
                    // Change and Undo are the only buttons on a recorded payment; how Change
                    // routes is decided in the action loop below.
                    List actions = CollectionUtils.listOf(new NotificationAction[]{
                            new NotificationAction(ActionKind.CHANGE, wording.getString(R.string.payments_action_change)),
                            new NotificationAction(ActionKind.UNDO, wording.getString(R.string.payments_action_undo))});
                    // 60000 ms for learned choices and 8000 ms otherwise.
                    Long timeout = learned ? 60000L : 8000L;
                    notification = new NotificationContent(title, line, actions, empty, timeout, "record");
                    break;
                }
                case 11: {
                    // Shows only a title, with the default timeout and the payments list as the
                    // tap target.
                    String title = wording.getString(R.string.payments_reversed_nothing, headline);
                    notification = new NotificationContent(title, null, empty, empty, defaultTimeout, "payments");
                    break;
                }
                default: {
                    List<String> details = new ArrayList<>();
                    // The detail parts are joined with " · " in this order: possibly logged
                    // already, possibly failed, app label, source description, and a note to
                    // convert when the currencies differ.
                    if (match != null && match.matchRecordIds != null && !match.matchRecordIds.isEmpty()) {
                        details.add(wording.getString(R.string.payments_maybe_logged));
                    }
                    if (extra.failedAttempt) details.add(wording.getString(R.string.payments_maybe_failed));
                    if (app != null) details.add(app);
                    String extraDetail = PaymentText.describeSource(p, wording);
                    if (extraDetail != null) details.add(extraDetail);
                    // A conversion is needed only when a snapshot exists and its currency is not
                    // the payment's.
                    boolean convertAmount = snapshot != null && !StringUtils.equals(currency, snapshot.currency, true);
                    if (convertAmount) details.add(wording.getString(R.string.payments_open_to_convert));
                    String joined = CollectionUtils.joinToString(details, " \u00b7 ", null, null, null, 62);
                    String detailLine = joined.length() == 0 ? null : joined;
                    // The "unlock" notice replaces the whole detail line, not just one part of it.
                    if (ObjectUtils.areEqual(extra.notice, "unlock")) {
                        detailLine = wording.getString(R.string.payments_unlock_to_save);
                    }
                    // Category choices are offered only when the snapshot is ready and in the
                    // payment's currency. Otherwise the reply choices are empty.
                    boolean chosen = snapshot != null && snapshot.ready && StringUtils.equals(currency, snapshot.currency, true);
                    List notImportant = CollectionUtils.listOf(new NotificationAction[]{
                            new NotificationAction(ActionKind.OPEN, wording.getString(R.string.payments_action_open)),
                            new NotificationAction(ActionKind.IGNORE, wording.ignoreLabel())});
                    NotificationAction importantNow = new NotificationAction(ActionKind.IGNORE, wording.ignoreLabel());
                    List actionsPrompt = CollectionUtils.listOf(new NotificationAction[]{
                            new NotificationAction(ActionKind.REPLY, wording.replyLabel()),
                            new NotificationAction(ActionKind.PHOTO, wording.getString(R.string.payments_action_bill_photo)),
                            importantNow});
                    List photoParts = chosen ? PaymentText.categoryChoices(p, snapshot, false) : empty;
                    // The branches are tried in order, and the first match wins: no snapshot,
                    // conversion needed or snapshot not ready, unconfirmed, possible redelivery,
                    // logged reversal, reversal, refund, transfer kinds, credit, and finally the
                    // plain prompt.
                    if (snapshot == null) {
                        String text = PaymentText.title(p, headline, payeeName, app, wording);
                        notification = new NotificationContent(text, detailLine, actionsPrompt, empty, null, "payment");
                    } else if (convertAmount || !snapshot.ready) {
                        String text = PaymentText.title(p, headline, payeeName, app, wording);
                        notification = new NotificationContent(text, detailLine, notImportant, empty, null, "payment");
                    } else if (p.unconfirmed) {
                        String title = wording.getString(R.string.payments_unconfirmed, headline, app == null ? "" : app);
                        String text = wording.getString(R.string.payments_unconfirmed_text);
                        List actions = CollectionUtils.listOf(new NotificationAction[]{
                                new NotificationAction(ActionKind.REPLY, wording.getString(R.string.payments_action_yes_what_for)),
                                new NotificationAction(ActionKind.IGNORE, wording.getString(R.string.payments_action_it_didnt))});
                        notification = new NotificationContent(title, text, actions, photoParts, null, "payment");
                    } else if ((match != null ? match.possibleRedeliveryOf : null) != null) {
                        String title = wording.getString(R.string.payments_redelivery);
                        String text = CollectionUtils.joinToString(CollectionUtils.listOfNotNull(new String[]{headline, payeeName, detailLine}), " \u00b7 ",
                                null, null, null, 62);
                        notification = new NotificationContent(title, text, actionsPrompt, photoParts, null, "payment");
                    } else if (kind == PaymentKind.REVERSAL && ObjectUtils.areEqual(extra.variant, "reversal_logged")) {
                        String title = payeeName != null
                                ? wording.getString(R.string.payments_reversed_logged, headline, payeeName)
                                : wording.getString(R.string.payments_reversed_logged_unknown, headline);
                        List actions = CollectionUtils.listOf(new NotificationAction[]{
                                new NotificationAction(ActionKind.REMOVE, wording.getString(R.string.payments_action_remove_record)),
                                new NotificationAction(ActionKind.KEEP, wording.getString(R.string.payments_action_keep))});
                        notification = new NotificationContent(title, detailLine, actions, empty, null, "payment");
                    } else if (kind == PaymentKind.REVERSAL) {
                        String title = wording.getString(R.string.payments_reversed_check, headline);
                        notification = new NotificationContent(title, detailLine, CollectionUtils.listOf(importantNow), empty, null,
                                "payments");
                    } else if (kind == PaymentKind.REFUND) {
                        String text = payeeName != null
                                ? wording.getString(R.string.payments_refund_from, headline, payeeName)
                                : wording.getString(R.string.payments_refund, headline);
                        List actions = CollectionUtils.listOf(new NotificationAction[]{
                                new NotificationAction(ActionKind.REFUND, wording.getString(R.string.payments_action_record_refund)),
                                importantNow});
                        notification = new NotificationContent(text, detailLine, actions, empty, null, "payment");
                    } else {
                        AccountKind d = transfer != null ? transfer.kind : null;
                        if (d == AccountKind.CASH_WITHDRAWAL) {
                            List baseActions = empty;
                            // snapshot is non-null here because a null snapshot took the first
                            // branch. The move-to-cash button needs both a cash account and a
                            // matched account id.
                            if (snapshot.cashAccount != null && (match != null ? match.accountId : null) != null) {
                                baseActions = CollectionUtils.listOf(new NotificationAction(
                                        ActionKind.TRANSFER, wording.getString(R.string.payments_action_move_to_cash)));
                            }
                            String text = wording.getString(R.string.payments_cash_withdrawn, headline);
                            ArrayList actions = CollectionUtils.plus(CollectionUtils.plus(baseActions,
                                    new NotificationAction(ActionKind.REPLY, wording.replyLabel())), importantNow);
                            notification = new NotificationContent(text, detailLine, actions, photoParts, null, "payment");
                        } else if (d == AccountKind.CC_BILL) {
                            String text = wording.getString(R.string.payments_cc_bill, headline);
                            List actions = CollectionUtils.listOf(new NotificationAction[]{
                                    new NotificationAction(ActionKind.TRANSFER, wording.getString(R.string.payments_action_save_transfer)),
                                    importantNow});
                            notification = new NotificationContent(text, detailLine, actions, empty, null, "payment");
                        } else if (d == AccountKind.OWN_ACCOUNT) {
                            // Each side is labelled only when its bank name is known. A known
                            // source without a known destination falls back to the generic title.
                            String fromName = transfer.fromBank;
                            String from = fromName != null
                                    ? wording.accountLabel(AccountTypes.parse(transfer.fromMask), fromName) : null;
                            String toName = transfer.toBank;
                            String to = toName != null
                                    ? wording.accountLabel(AccountTypes.parse(transfer.toMask), toName) : null;
                            String text;
                            if (from != null && to != null) {
                                text = wording.getString(R.string.payments_moved_from_to, headline, from, to);
                            } else if (to != null) {
                                text = wording.getString(R.string.payments_moved_to, headline, to);
                            } else {
                                text = PaymentText.title(p, headline, payeeName, app, wording);
                            }
                            List actions = CollectionUtils.listOf(new NotificationAction[]{
                                    new NotificationAction(ActionKind.TRANSFER, wording.getString(R.string.payments_action_save_transfer)),
                                    importantNow});
                            notification = new NotificationContent(text, null, actions, empty, null, "payment");
                        } else if (d == AccountKind.WALLET_LOAD) {
                            // The destination is UPI Lite when the kind is UPI_LITE or the payee
                            // contains "lite". Otherwise it is the app's wallet, or a plain wallet
                            // when the app is unknown.
                            String text = wording.getString(R.string.payments_moved_to, headline,
                                    kind != PaymentKind.UPI_LITE && !StringUtils.contains(payee == null ? "" : payee, "lite", true)
                                            ? app != null
                                            ? wording.getString(R.string.payments_wallet, app)
                                            : wording.getString(R.string.payments_wallet_plain)
                                            : wording.getString(R.string.payments_upi_lite));
                            List actions = CollectionUtils.listOf(new NotificationAction[]{
                                    importantNow,
                                    new NotificationAction(ActionKind.REPLY, wording.replyLabel())});
                            notification = new NotificationContent(text, detailLine, actions, photoParts, null, "payment");
                        } else if (p.direction == PaymentDirection.CREDIT) {
                            String text = payeeName != null
                                    ? wording.getString(R.string.payments_received_from, headline, payeeName)
                                    : wording.getString(R.string.payments_received, headline);
                            List actions = CollectionUtils.listOf(new NotificationAction[]{
                                    new NotificationAction(ActionKind.REPLY, wording.replyLabel()),
                                    importantNow});
                            notification = new NotificationContent(text, detailLine, actions, photoParts, null, "payment");
                        } else {
                            // The plain prompt offers Reply, the bill photo and Ignore, exactly
                            // the three buttons the loop below can show.
                            String text = PaymentText.title(p, headline, payeeName, app, wording);
                            notification = new NotificationContent(text, detailLine, actionsPrompt, photoParts, null,
                                    "payment");
                        }
                    }
                    break;
                }
            }
        }

        String channel;
        // Only an alerted payment that is not yet logged uses the prompt channel, which has the
        // highest importance and vibrates.
        if (p.alerted && status != PaymentState.LOGGED) {
            channel = "payments_prompt";
        } else {
            channel = "payments_quiet";
        }
        // The ongoing flag below is set only when the payment is marked ongoing and is still in
        // one of these four states.
        boolean stillOngoing = status == PaymentState.PROMPTED
                || status == PaymentState.WAITING_NETWORK
                || status == PaymentState.RETRYING
                || status == PaymentState.NEEDS_INPUT;
        // Shown on the lock screen instead of the full content.
        NotificationBuilder publicNote = new NotificationBuilder(context, channel);
        // The lock-screen version carries only the generic title and text, nothing about the
        // payment.
        publicNote.notification.icon = R.drawable.ic_stat_panam;
        publicNote.color = -890332;
        publicNote.contentTitle = NotificationBuilder.limit(wording.getString(R.string.payments_public_title));
        publicNote.contentText = NotificationBuilder.limit(wording.getString(R.string.payments_public_text));
        Notification publicVersion = publicNote.build();

        NotificationBuilder builder = new NotificationBuilder(context, channel);
        Notification base = builder.notification;
        base.icon = R.drawable.ic_stat_panam;
        builder.color = -890332;
        builder.contentTitle = NotificationBuilder.limit(notification.title);
        builder.category = "reminder";
        builder.setFlag(8, true);
        builder.showWhen = true;
        // The shown time is when the payment occurred, not when it was posted.
        base.when = p.occurredAt;
        // This group key matches the summary from postSummary, so payment notifications collect
        // under it.
        builder.group = "dev.vicky.moneytracker.payments";
        builder.localOnly = true;
        builder.allowSystemActions = false;
        builder.setFlag(2, p.ongoing && stillOngoing);
        // When dailySummaryInProgress is true, the notification is audible, gets priority 1 and
        // vibrates with VIBRATION. Otherwise it is silent with priority -1.
        builder.silent = !dailySummaryInProgress;
        builder.priority = dailySummaryInProgress ? 1 : -1;
        builder.visibility = 0;
        builder.publicVersion = publicVersion;
        // Dismissing the notification sends the DISMISSED broadcast for this payment; it is
        // created immutable.
        base.deleteIntent = actionIntent(p, "delete", "dev.vicky.moneytracker.payments.DISMISSED", false);

        String target = notification.target;
        PendingIntent contentIntent;
        // Target "payments" opens the list, "record" opens the saved record, and any other target
        // opens the payment itself.
        if (ObjectUtils.areEqual(target, "payments")) {
            contentIntent = paymentIntent(p, "payments", EmptyArgs.INSTANCE);
        } else if (!ObjectUtils.areEqual(target, "record")) {
            contentIntent = paymentIntent(p, "payment", Collections.singletonMap("id", id));
        } else {
            String recordId;
            // The record id comes from the resolution first, then from extra. Without either, the
            // tap opens the payment instead of the record.
            if (ai == null || (recordId = ai.recordId) == null) {
                recordId = extra.lastRecordId;
            }
            if (recordId == null) {
                contentIntent = paymentIntent(p, "payment", Collections.singletonMap("id", id));
            } else {
                contentIntent = paymentIntent(p, "record", Collections.singletonMap("id", recordId));
            }
        }
        builder.contentIntent = contentIntent;
        builder.setFlag(16, false);
        if (dailySummaryInProgress) {
            base.vibrate = VIBRATION;
        }
        String text = notification.text;
        // With text, the same string is the collapsed text and the expanded big text. With null
        // text, neither is set.
        if (text != null) {
            builder.contentText = NotificationBuilder.limit(text);
            BigTextStyle big = new BigTextStyle(0);
            big.bigText = NotificationBuilder.limit(text);
            builder.setStyle(big);
        }
        Long timeout = notification.timeout;
        // A null timeout leaves the notification on screen until it is handled or dismissed.
        if (timeout != null) {
            builder.timeoutAfter = timeout.longValue();
        }

        // At most three actions become buttons; any beyond the third are dropped.
        for (Object entry : CollectionUtils.take(notification.actions, 3)) {
            NotificationAction action = (NotificationAction) entry;
            ActionKind actionKind = action.kind;
            PendingIntent intent;
            switch (actionKind) {
                case REPLY:
                    // Only the reply broadcast is mutable, because the system has to fill the
                    // typed or picked answer into the intent.
                    intent = actionIntent(p, "reply", "dev.vicky.moneytracker.payments.REPLY", true);
                    break;
                case PHOTO:
                    // The photo button opens the payment screen with action "photo" rather than
                    // sending a broadcast.
                    intent = paymentIntent(p, "payment", MapUtils.mapOf(new Pair("id", id), new Pair("action", "photo")));
                    break;
                case IGNORE:
                    intent = actionIntent(p, "ignore", "dev.vicky.moneytracker.payments.IGNORE", false);
                    break;
                case TRANSFER:
                    intent = actionIntent(p, "transfer", "dev.vicky.moneytracker.payments.TRANSFER", false);
                    break;
                case REFUND:
                    intent = actionIntent(p, "refund", "dev.vicky.moneytracker.payments.REFUND", false);
                    break;
                case REMOVE:
                    intent = actionIntent(p, "remove", "dev.vicky.moneytracker.payments.REMOVE_RECORD", false);
                    break;
                case KEEP:
                    intent = actionIntent(p, "keep", "dev.vicky.moneytracker.payments.KEEP", false);
                    break;
                case UNDO:
                    intent = actionIntent(p, "undo", "dev.vicky.moneytracker.payments.UNDO", false);
                    break;
                case CHANGE: {
                    String recordId;
                    if (ai == null || (recordId = ai.recordId) == null) {
                        recordId = extra.lastRecordId;
                    }
                    // A guessed category or account is changed on the payment, otherwise on the record.
                    boolean undecided = ai != null && (ai.categoryGuessed || ai.accountGuessed);
                    // A guessed category or account is corrected on the payment screen with action
                    // "change". Otherwise Change opens the saved record, or the payment when no
                    // record id is known.
                    if (undecided) {
                        intent = paymentIntent(p, "payment", MapUtils.mapOf(new Pair("id", id), new Pair("action", "change")));
                    } else if (recordId != null) {
                        intent = paymentIntent(p, "record", Collections.singletonMap("id", recordId));
                    } else {
                        intent = paymentIntent(p, "payment", Collections.singletonMap("id", id));
                    }
                    break;
                }
                case OPEN:
                    intent = paymentIntent(p, "payment", Collections.singletonMap("id", id));
                    break;
                default:
                    Check.noWhenBranchMatched();
                    return null;
            }
            // The icon comes from the map keyed by action kind. A kind with no entry uses the
            // reply icon.
            Integer drawable = (Integer) paymentAppRegistry.icons.get(actionKind);
            int icon = drawable != null ? drawable : R.drawable.ic_payment_reply;
            ActionSpecBuilder spec = new ActionSpecBuilder(icon, intent, action.label);
            spec.allowGeneratedReplies = false;
            // Every button requires authentication, and generated replies are turned off.
            spec.authenticationRequired = true;
            if (actionKind == ActionKind.REPLY) {
                HashSet<String> acceptedChoice = new HashSet<>();
                Bundle bundle = new Bundle();
                String label = wording.getString(R.string.payments_reply_label);
                // The reply choices are the content's category choices. For states with empty
                // choices, the reply offers no presets.
                CharSequence[] choices = (CharSequence[]) notification.choices.toArray(new String[0]);
                // Results are read under the key "reply", which the receiver must use too.
                RemoteInputCompat input = new RemoteInputCompat("reply", label, choices, true, 1, bundle, acceptedChoice);
                if (spec.remoteInputs == null) {
                    spec.remoteInputs = new ArrayList<>();
                }
                spec.remoteInputs.add(input);
                // The reply semantic action is set only on the reply button.
                spec.semanticAction = 1;
            }
            builder.addAction(spec.build());
        }

        // Returns the finished notification; postPayment posts it under the payment's tag and id.
        return builder.build();
    }

    // endregion
    // region Intents & build

    public final PendingIntent paymentIntent(StoredPayment payment, String feature, Map entry) {
        // The narrowed seq is the request code, so one payment's activity intents share it; they
        // differ only in feature and arguments.
        return IntentRouter.getPendingActivity(context, feature, (int) payment.seq, entry);
    }

    public final PendingIntent actionIntent(StoredPayment payment, String feature, String action, boolean mutable) {
        // Explicit broadcast to PaymentActionReceiver, carrying the action string and the payment
        // id as extra "paymentId".
        Intent intent = new Intent(context, PaymentActionReceiver.class)
                .setAction(action)
                // A distinct data URI per payment and action keeps the pending intents apart.
                .setData(Uri.parse("moneytracker-payment://" + payment.id + "/" + feature))
                .putExtra("paymentId", payment.id);
        // Mutable only when the caller asks for it; in this class that is only the reply action.
        int mutability = mutable
                ? PendingIntent.FLAG_MUTABLE
                : PendingIntent.FLAG_IMMUTABLE;
        // FLAG_UPDATE_CURRENT replaces the extras of a matching existing pending intent instead of
        // keeping the old ones.
        return PendingIntent.getBroadcast(
                context,
                (int) payment.seq,
                intent,
                mutability | PendingIntent.FLAG_UPDATE_CURRENT
        );
    }

    // endregion
    // region Some

    /** Whether the summary notification with this tag is still on the screen. */
    private boolean activeGroupIsShown(String tag) {
        // Any failure while querying is swallowed and reported as not shown, so postSummary posts
        // again rather than skipping.
        try {
            NotificationManager m = context.getSystemService(NotificationManager.class);
            if (m != null) {
                StatusBarNotification[] active = m.getActiveNotifications();
                if (active != null) {
                    for (StatusBarNotification sbn : active) {
                        // Id 1 is the only id postSummary uses with its tag.
                        if (ObjectUtils.areEqual(sbn.getTag(), tag) && sbn.getId() == 1) return true;
                    }
                }
            }
        } catch (Exception ignored) {
        }
        // Also the answer when the manager or its list of active notifications is missing.
        return false;
    }

    /** Strings for the channel names and descriptions. */
    public final ContextHolder channelStrings;

    /** The text of the last posted summary. */
    public String lastSummaryText;

    /**
     * Only stores its collaborators. Nothing is posted and no channel is created until a post
     * method runs.
     */
    public PaymentNotifier(
            Context context,
            ContextHolder strings,
            IconMap paymentAppRegistry,
            ServiceTaskCallable repository,
            FactsNotifier markers,
            ContextHolder channelStrings
    ) {
        // Used for building notifications, pending intents and system services; postSummary reads
        // resources through strings instead.
        this.context = context;
        this.strings = strings;
        this.paymentAppRegistry = paymentAppRegistry;
        this.repository = repository;
        // Receives the active id sets forwarded by syncActive.
        this.markers = markers;
        this.channelStrings = channelStrings;
    }

    /**
     * Used for building notifications, pending intents and system service lookups.
     */
    public final Context context;

    /**
     * Supplies the notification wording; postSummary takes its resources from this holder's
     * context.
     */
    public final ContextHolder strings;

    /**
     * Its icons map, keyed by action kind, gives the button icons.
     */
    public final IconMap paymentAppRegistry;

    /**
     * get() yields the current SmsSnapshot, which may be null; both postSummary and
     * buildNotification read it.
     */
    public final ServiceTaskCallable repository;

    /**
     * Receives the active id sets from syncActive.
     */
    public final FactsNotifier markers;

    /**
     * Returns a new wrapper on each call. It holds no state, so the posting methods and
     * canPostNotifications simply call it again.
     */
    public final NotificationManagerCompat notifier() {
        return new NotificationManagerCompat(context);
    }

    // endregion
    public static final long[] VIBRATION = {0L, 120L};
}
