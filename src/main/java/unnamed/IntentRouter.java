/*
 * Checks page names and query parameters against fixed sets and patterns, and turns accepted ones
 * into a VIEW intent for MainActivity. buildDeepLink does the work. getPendingActivity wraps its
 * result in a PendingIntent. route parses an incoming link into a page and parameters, passes them
 * through buildDeepLink, and keeps only the rebuilt data URI. Rejections take two forms: most bad
 * values log and return null, while the add-only keys throw IllegalArgumentException, which route
 * catches.
 */
package unnamed;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import dev.vicky.moneytracker.MainActivity;

import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Builds {@code moneytracker://} links from allow-listed pages, steps, actions
 * and parameter values.
 */
public final class IntentRouter {
    public static final Set<String> aiModes = CollectionUtils.setOf(new String[]{"voice", "camera"});
    public static final Set<String> transactionTypes = CollectionUtils.setOf(new String[]{"expense", "income", "transfer"});
    /**
     * Token pattern allowing 1 to 64 letters, digits, underscores, colons or hyphens; it is the
     * default rule for add-only keys such as category and account.
     */
    public static final RegexPattern tokenPattern = new RegexPattern("[A-Za-z0-9_:-]{1,64}");
    public static final RegexPattern packagePattern = new RegexPattern("[A-Za-z0-9_.]{1,100}");
    /**
     * Amount pattern allowing one to twelve ASCII digits.
     */
    public static final RegexPattern digitsPattern = new RegexPattern("[0-9]{1,12}");
    public static final Set<String> settingsSteps = CollectionUtils.setOf(new String[]{
            "screen", "notifications", "sms", "battery", "post_notifications", "book"
    });
    public static final Set<String> paymentActions = CollectionUtils.setOf(new String[]{"photo", "account", "change"});
    /**
     * Pages buildDeepLink accepts; any other page returns null before any parameter is looked at.
     */
    public static final Set<String> allowedPages = CollectionUtils.setOf(new String[]{
            "index", "add", "add_expense", "add_income", "ai", "payments", "payment",
            "payment_setup", "payment_detection", "bank_app_help", "record", "ask",
            "budgets", "accounts", "account"
    });

    /**
     * Builds the intent for {@code page} with {@code parameters}, or returns null
     * when the page or a value is not allow-listed. Parameters that only go with
     * page=add throw when used elsewhere or when their value is bad.
     */
    public static Intent buildDeepLink(Context context, String page, Map parameters) {
        try {
            // These getClass() calls throw NullPointerException for a null context, page or map
            // before any check runs.
            context.getClass();
            page.getClass();
            parameters.getClass();

            if (!allowedPages.contains(page)) {
                Check.warn("Unknown page: ".concat(page));
                return null;
            }

            // Each of step, action, mode, q and package belongs to one page. A key that shows up
            // on another page, or a value outside its set, makes the method return null.
            String step = (String) parameters.get("step");
            if (step != null && (!page.equals("payment_setup") || !settingsSteps.contains(step))) {
                Check.warn("Unknown step: ".concat(step));
                return null;
            }

            String action = (String) parameters.get("action");
            if (action != null && (!page.equals("payment") || !paymentActions.contains(action))) {
                Check.warn("Unknown action: ".concat(action));
                return null;
            }

            String mode = (String) parameters.get("mode");
            if (mode != null && (!page.equals("ai") || !aiModes.contains(mode))) {
                Check.warn("Unknown AI mode: ".concat(mode));
                return null;
            }

            String question = (String) parameters.get("q");
            // A question longer than 200 characters is rejected; an empty one passes.
            if (question != null && (!page.equals("ask") || question.length() > 200)) {
                Check.logError("Bad question");
                return null;
            }

            if (page.equals("account")) {
                CharSequence accountId = (CharSequence) parameters.get("id");
                // account is the only page with a required parameter: a missing or empty id
                // returns null.
                if (accountId == null || accountId.length() == 0) {
                    Check.logError("An account link needs its id");
                    return null;
                }
            }

            String packageName = (String) parameters.get("package");
            if (packageName != null && (!page.equals("bank_app_help") || !packagePattern.matches(packageName))) {
                Check.warn("Bad package: ".concat(packageName));
                return null;
            }

            // Add-only keys throw instead of returning null: the throw comes from a present value
            // on any page other than add, or from a value that fails its rule.
            for (String key : (List<String>) ArrayUtils.toList(new String[]{"type", "amount", "note", "category", "account"})) {
                String value = (String) parameters.get(key);
                if (value == null) continue;

                if (!page.equals("add")) {
                    String message = (key + " only goes with page=add");
                    throw new IllegalArgumentException(message.toString());
                }

                boolean good;
                // Switching on hashCode picks the rule for each key, and each case confirms the
                // key with equals. category and account fall to the default token rule, as would a
                // key that shares a hash without matching.
                switch (key.hashCode()) {
                    case -1413853096:
                        if (!key.equals("amount")) {
                            good = tokenPattern.matches(value);
                        } else {
                            good = digitsPattern.matches(value);
                        }
                        break;
                    case 3575610:
                        if (!key.equals("type")) {
                            good = tokenPattern.matches(value);
                        } else {
                            good = transactionTypes.contains(value);
                        }
                        break;
                    case 3387378:
                        if (!key.equals("note")) {
                            good = tokenPattern.matches(value);
                        } else {
                            // note has only a length cap of 80 characters and no character-set
                            // rule.
                            good = value.length() <= 80;
                        }
                        break;
                    default:
                        good = tokenPattern.matches(value);
                        break;
                }

                if (!good) {
                    String message = ("Bad " + key + ": " + value);
                    throw new IllegalArgumentException(message.toString());
                }
            }

            StringBuilder builder = new StringBuilder();
            builder.append("moneytracker://open?page=").append(page);
            // Every entry in the map is appended in the map's iteration order. route passes a
            // LinkedHashMap, so incoming links keep their order.
            for (Map.Entry entry : (Set<Map.Entry>) parameters.entrySet()) {
                String key = (String) entry.getKey();
                String encodedKey = URLEncoder.encode(key, "UTF-8");
                String encodedValue = URLEncoder.encode((String) entry.getValue(), "UTF-8");
                // URLEncoder writes spaces as '+' (form style), and this replace turns them into
                // %20. A literal plus is already encoded as %2B, so it is left alone.
                builder.append('&').append(StringUtils.replace(encodedKey, "+", "%20"))
                        .append('=').append(StringUtils.replace(encodedValue, "+", "%20"));
            }

            Uri uri = Uri.parse(builder.toString());
            // setClass pins the intent to MainActivity. NEW_TASK lets it start from a non-activity
            // context, and SINGLE_TOP reuses an instance already on top.
            Intent intent = new Intent("android.intent.action.VIEW", uri)
                    .setClass(context, MainActivity.class)
                    .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.getClass();
            return intent;
        } catch (Throwable thrown) {
            // Everything caught is rethrown as it is, so the IllegalArgumentException from the
            // add-only checks still reaches callers.
            throw rethrow(thrown);
        }
    }

    /**
     * Builds an immutable PendingIntent for the link built by {@link #buildDeepLink}.
     */
    public static PendingIntent getPendingActivity(Context context, String page, int requestCode, Map parameters) {
        context.getClass();
        page.getClass();
        parameters.getClass();
        // FLAG_UPDATE_CURRENT makes a later call with the same request code and an equal intent
        // (same action, data and component) update the existing PendingIntent. FLAG_IMMUTABLE
        // stops senders from filling in the intent.
        PendingIntent activity = PendingIntent.getActivity(
                context, requestCode, buildDeepLink(context, page, parameters),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
        );
        activity.getClass();
        return activity;
    }

    /**
     * Checks the moneytracker:// link the activity was opened with (a widget or notification tap,
     * or any app, since the link filter is exported). A link that passes the allow-lists of
     * buildDeepLink is put back in the form buildDeepLink writes; any other link is removed from
     * the intent, so the app opens on its start page.
     */
    public static void route(Activity activity, Intent intent) {
        Uri uri = intent.getData();
        if (uri == null || !"moneytracker".equals(uri.getScheme())) {
            return;
        }
        Intent link = null;
        // getQueryParameter works only on hierarchical URIs and throws on opaque ones, so an
        // opaque link gets no page.
        String page = uri.isHierarchical() ? uri.getQueryParameter("page") : null;
        if ("open".equals(uri.getHost()) && page != null) {
            // Copies every query name except page with its first value; a repeated name therefore
            // keeps only one value.
            LinkedHashMap parameters = new LinkedHashMap();
            for (String name : uri.getQueryParameterNames()) {
                if (!name.equals("page")) {
                    parameters.put(name, uri.getQueryParameter(name));
                }
            }
            // Opened from the "did you just pay?" ask: note the tap (the ask was useful).
            if ("justpaid".equals(parameters.get("from"))) new MaintenanceTask(activity.getApplicationContext(), 8).get();
            try {
                // Only the add-only rejections arrive as an exception here; every other rejection
                // arrives as a null link.
                link = buildDeepLink(activity, page, parameters);
            } catch (IllegalArgumentException e) {
                link = null;
            }
        }
        intent.setData(link != null ? link.getData() : null);
        activity.setIntent(intent);
    }

    // Rethrows checked exceptions (such as URLEncoder's) without declaring them.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original throwable is thrown unchanged. The
        // RuntimeException return type exists only so that callers can write throw rethrow(...).
        throw (T) thrown;
    }
}
