/*
 * Works with this package's own AppWidgetProviderInfo entries through AppWidgetManager.
 * getProvidersByClass filters the installed providers to this package and keys them by class name.
 * requestPin, getWidgetCounts and loadPreviewImage all build on that lookup. renderPreviews works
 * separately: it inflates one of the two known providers with sample data at a fixed density and
 * encodes the result as a PNG. Pin calls report false below Android O, and the lookups return
 * false, an empty map or null when AppWidgetManager.getInstance yields null.
 */
package unnamed;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RemoteViews;

import dev.vicky.moneytracker.AiButtonWidgetProvider;
import dev.vicky.moneytracker.AiWidgetProvider;
import dev.vicky.moneytracker.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

// Widget side of pinning: pin requests, pinned counts and previews for our
// AppWidgetProviders.
public abstract class WidgetPinUtils {

    // Preview size in dp (width, height) per provider class name.
    public static final Map PREVIEW_SIZES_DP;

    // Fixed density for rendered previews.
    private static final int WIDGET_PREVIEW_DPI = 420;

    static {
        // The shared height makes the button widget preview a 70 x 70 dp square, while the main
        // widget is 330 x 70 dp.
        Float height = 70.0F;
        PREVIEW_SIZES_DP = MapUtils.mapOf(new Pair[] {
            new Pair(AiWidgetProvider.class.getName(), new Pair(330.0F, height)),
            new Pair(AiButtonWidgetProvider.class.getName(), new Pair(height, height)),
        });
    }

    /**
     * Renders the provider's RemoteViews with sample data into a PNG.
     * Returns null for providers without a preview size or when rendering fails.
     */
    public static byte[] renderPreviews(Context context, String providerClass, boolean dark, int backgroundAlpha)
            throws IOException {
        Pair size = (Pair) PREVIEW_SIZES_DP.get(providerClass);
        if (size == null) {
            return null;
        }
        float w = ((Number) size.first).floatValue();
        float h = ((Number) size.second).floatValue();
        // Any other class name that has a size gets AiWidgetProvider; the button provider is held
        // in an AiWidgetProvider variable, so it must extend that class.
        AiWidgetProvider provider = providerClass.equals(AiButtonWidgetProvider.class.getName())
                ? new AiButtonWidgetProvider()
                : new AiWidgetProvider();
        try {
            // Context with the requested night mode and a fixed density.
            Configuration cfg = new Configuration(context.getResources().getConfiguration());
            // Only the night bits of uiMode are replaced; the other mode bits are kept by masking
            // with ~UI_MODE_NIGHT_MASK.
            cfg.uiMode = (dark ? Configuration.UI_MODE_NIGHT_YES : Configuration.UI_MODE_NIGHT_NO)
                    | (cfg.uiMode & ~Configuration.UI_MODE_NIGHT_MASK);
            // A fixed density makes the pixel size independent of the device: 420 dpi gives a
            // density of 2.625, so 330 x 70 dp renders as 866 x 184 px after rounding.
            cfg.densityDpi = WIDGET_PREVIEW_DPI;
            Context themed = context.createConfigurationContext(cfg);
            // Values the widgets normally read from their preferences.
            String palName = context.getSharedPreferences("HomeWidgetPreferences", Context.MODE_PRIVATE)
                    .getString("w_palette", null);
            // The hint string is read from the themed Context and nested in two single-element
            // lists before serializing.
            String aiHints = RecordParser.serialize(CollectionUtils.listOf(CollectionUtils.listOf(
                    themed.getString(R.string.widget_ai_preview_hint))));
            // The alpha is stored as its decimal text, e.g. 128 becomes "128"; palName is null
            // when the preference was never written.
            Pair[] seeds = new Pair[] {
                new Pair("w_palette", palName),
                new Pair("w_ai_hints", aiHints),
                new Pair("w_ai_bg", String.valueOf(backgroundAlpha)),
            };
            RemoteViews views = provider.buildViews(themed, CodecUtils.parseWidgetData(MapUtils.mapOf(seeds)), w, h);
            float density = themed.getResources().getDisplayMetrics().density;
            int widthPx = Ranges.roundToInt(w * density);
            int heightPx = Ranges.roundToInt(h * density);
            FrameLayout container = new FrameLayout(themed);
            // The views are inflated into a detached FrameLayout, so measure and layout must be
            // called by hand at the exact pixel size before draw produces anything.
            View applied = views.apply(themed, container);
            // -1 is MATCH_PARENT for both sides, so the widget fills the container.
            container.addView(applied, new FrameLayout.LayoutParams(-1, -1));
            container.measure(
                    View.MeasureSpec.makeMeasureSpec(widthPx, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(heightPx, View.MeasureSpec.EXACTLY));
            container.layout(0, 0, widthPx, heightPx);
            Bitmap bmp = Bitmap.createBitmap(widthPx, heightPx, Bitmap.Config.ARGB_8888);
            // recycle in finally frees the pixels whether compression succeeds or throws; the PNG
            // bytes are already copied out by then.
            try {
                container.draw(new Canvas(bmp));
                byte[] png;
                try (ByteArrayOutputStream os = new ByteArrayOutputStream()) {
                    bmp.compress(Bitmap.CompressFormat.PNG, 100, os);
                    png = os.toByteArray();
                }
                return png;
            } finally {
                bmp.recycle();
            }
        } catch (RuntimeException re) {
            Log.w("WidgetPins", "No look for ".concat(providerClass), re);
            return null;
        }
    }

    public static boolean requestPin(Context context, String providerClass) {
        // Pin requests need API 26 or later; on older versions this always reports false.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return false;
        }
        AppWidgetManager appWidgetMgr = AppWidgetManager.getInstance(context);
        if (appWidgetMgr == null) {
            return false;
        }
        AppWidgetProviderInfo info = getProvidersByClass(context, appWidgetMgr).get(providerClass);
        if (info == null || !appWidgetMgr.isRequestPinAppWidgetSupported()) {
            return false;
        }
        // No success callback or extras are passed; true means only that the request was handed
        // on, not that a widget was placed.
        return appWidgetMgr.requestPinAppWidget(info.provider, null, null);
    }

    /**
     * Pinned widget count per provider class; providers without instances are left out.
     */
    public static Map getWidgetCounts(Context context) {
        AppWidgetManager appWidgetMgr = AppWidgetManager.getInstance(context);
        if (appWidgetMgr == null) {
            return EmptyArgs.INSTANCE;
        }
        LinkedHashMap<String, AppWidgetProviderInfo> providers = getProvidersByClass(context, appWidgetMgr);
        LinkedHashMap<String, Integer> counts = new LinkedHashMap<>(MapUtils.mapCapacity(providers.size()));
        for (Map.Entry<String, AppWidgetProviderInfo> entry : providers.entrySet()) {
            // A null id array counts as 0; for example, provider A with 2 instances and B with
            // none gives counts {A=2, B=0}, then {A=2}.
            int[] ids = appWidgetMgr.getAppWidgetIds(entry.getValue().provider);
            counts.put(entry.getKey(), ids != null ? ids.length : 0);
        }
        // This second pass drops zero counts and keeps the provider order of the first map.
        LinkedHashMap<String, Integer> pinned = new LinkedHashMap<>();
        for (Map.Entry<String, Integer> entry : counts.entrySet()) {
            if (entry.getValue() > 0) {
                pinned.put(entry.getKey(), entry.getValue());
            }
        }
        return pinned;
    }

    /**
     * Reads the provider's preview image resource, resolved for the requested night mode.
     * Returns null when there is none or it can't be found.
     */
    public static byte[] loadPreviewImage(Context context, String providerClass, boolean dark) {
        AppWidgetManager appWidgetMgr = AppWidgetManager.getInstance(context);
        if (appWidgetMgr == null) {
            return null;
        }
        AppWidgetProviderInfo info = getProvidersByClass(context, appWidgetMgr).get(providerClass);
        if (info == null) {
            return null;
        }
        int previewImage = info.previewImage;
        // 0 means the provider info declares no preview image.
        if (previewImage == 0) {
            return null;
        }
        try {
            Configuration cfg = new Configuration(context.getResources().getConfiguration());
            // Same night-mode override as renderPreviews, so a night resource variant is chosen
            // when dark is true.
            cfg.uiMode = (dark ? Configuration.UI_MODE_NIGHT_YES : Configuration.UI_MODE_NIGHT_NO)
                    | (cfg.uiMode & ~Configuration.UI_MODE_NIGHT_MASK);
            try (InputStream stream = context.createConfigurationContext(cfg).getResources()
                    .openRawResource(previewImage)) {
                // available() is only a size hint; the buffer starts at 8192 bytes or more and
                // grows as bytes are written.
                ByteArrayOutputStream buf = new ByteArrayOutputStream(Math.max(8192, stream.available()));
                StreamUtils.copy(stream, buf);
                return buf.toByteArray();
            } catch (Resources.NotFoundException e) {
                Log.w("WidgetPins", "No preview for ".concat(providerClass), e);
                return null;
            }
        } catch (IOException e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Our own installed widget providers, keyed by provider class name.
     */
    public static LinkedHashMap<String, AppWidgetProviderInfo> getProvidersByClass(Context context,
            AppWidgetManager appWidgetMgr) {
        Iterable<AppWidgetProviderInfo> providers;
        // From O the manager lists this package alone; earlier versions list every installed
        // provider, so the package check below does the narrowing in both cases.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            providers = appWidgetMgr.getInstalledProvidersForPackage(context.getPackageName(), null);
        } else {
            providers = appWidgetMgr.getInstalledProviders();
        }
        List<AppWidgetProviderInfo> ours = new ArrayList<>();
        for (AppWidgetProviderInfo info : providers) {
            if (ObjectUtils.areEqual(info.provider.getPackageName(), context.getPackageName())) {
                ours.add(info);
            }
        }
        // Capacity never goes below 16.
        int capacity = MapUtils.mapCapacity(CollectionUtils.sizeOrDefault(ours));
        if (capacity < 16) {
            capacity = 16;
        }
        LinkedHashMap<String, AppWidgetProviderInfo> byClass = new LinkedHashMap<>(capacity);
        for (AppWidgetProviderInfo info : ours) {
            // For a duplicate class name, the last info wins but keeps the map position of the
            // first.
            byClass.put(info.provider.getClassName(), info);
        }
        return byClass;
    }

    public static boolean isPinSupported(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return false;
        }
        AppWidgetManager appWidgetMgr = AppWidgetManager.getInstance(context);
        if (appWidgetMgr == null) {
            return false;
        }
        // Unlike requestPin, this does not check that any provider from this package is installed.
        return appWidgetMgr.isRequestPinAppWidgetSupported();
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
