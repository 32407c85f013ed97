/*
 * Applies theme colors to RemoteViews widget views by one of three paths. With a WidgetPalette,
 * kept only on API 31 and later, a tone's ordinal picks explicit light and dark colors. Without
 * one, API 31 and later pass the tone's color resource to RemoteViews, and older releases resolve
 * the color now through the Context and set it directly.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Build;
import android.widget.RemoteViews;

import java.util.List;

public final class TintApplier {
   public final Context context;
   public final WidgetPalette colors;

   public TintApplier(Context context, WidgetPalette colors) {
      boolean useColors = false;
      this.context = context;
      byte atLeastS;
      if (Build.VERSION.SDK_INT >= 31) {
         atLeastS = 1;
      } else {
         atLeastS = 0;
      }

      if (Build.VERSION.SDK_INT >= 31 && atLeastS != 0) {
         useColors = true;
      }

      if (!useColors) {
         // Below API 31 the palette is dropped, so a non-null colors field also means the API 31
         // RemoteViews color methods are available.
         colors = null;
      }

      this.colors = colors;
   }

   public static void applyProgressTints(TintApplier applier, RemoteViews views, int viewId, ThemeColor color) {
      if (Build.VERSION.SDK_INT >= 31) {
         if (Build.VERSION.SDK_INT >= 31) {
            // The progress bar takes the given tone and its background takes TRACK; below API 31
            // the method changes nothing.
            for(Pair pair : (List<Pair>) CollectionUtils.listOf(new Pair[]{new Pair("setProgressTintList", color), new Pair("setProgressBackgroundTintList", ThemeColor.TRACK)})) {
               String method = (String)pair.first;
               ThemeColor tone = (ThemeColor)pair.second;
               if (applier.colors != null) {
                  applier.setTintList(views, viewId, method, tone);
               } else {
                  views.setColorStateList(viewId, method, ThemeColorResources.colorRes(tone));
               }
            }

            return;
         }
      }

   }

   public final void setTintColor(RemoteViews views, int viewId, String method, ThemeColor tone) {
      if (this.colors != null) {
         if (Build.VERSION.SDK_INT >= 31) {
            if (Build.VERSION.SDK_INT >= 31) {
               int ordinal = tone.ordinal();
               WidgetPalette palette = this.colors;
               int[] light = palette.light;
               // Tones whose ordinal lies beyond the palette arrays fall back to the resource:
               // with a 5-entry palette, ordinal 7 uses colorRes. With no palette this method does
               // nothing.
               if (ordinal < light.length) {
                  views.setColorInt(viewId, method, light[tone.ordinal()], palette.dark[tone.ordinal()]);
               } else {
                  views.setColor(viewId, method, ThemeColorResources.colorRes(tone));
               }
            }
         }
      }
   }

   public final void setImageTint(RemoteViews views, int viewId, ThemeColor tone) {
      if (this.colors != null) {
         this.setTintList(views, viewId, "setImageTintList", tone);
      } else if (Build.VERSION.SDK_INT >= 31) {
         if (Build.VERSION.SDK_INT >= 31) {
            views.setColorStateList(viewId, "setImageTintList", ThemeColorResources.colorRes(tone));
         }
      } else {
         // Before API 31 no tint list is set; the resolved color is applied as a color filter
         // instead.
         views.setInt(viewId, "setColorFilter", this.context.getColor(ThemeColorResources.colorRes(tone)));
      }

   }

   public final void setEnabledTint(RemoteViews views, int viewId, ThemeColor tone, ThemeColor disabledTone) {
      if (this.colors == null) {
         // Palette-free path on older releases: equal tones disable the view; otherwise the view
         // is enabled and gets the resolved text color, except ON_SURFACE and ON_SURFACE_VARIANT,
         // which keep their current color.
         if (Build.VERSION.SDK_INT < 31 || Build.VERSION.SDK_INT < 31) {
            if (tone != disabledTone) {
               views.setBoolean(viewId, "setEnabled", true);
               if (tone != ThemeColor.ON_SURFACE && tone != ThemeColor.ON_SURFACE_VARIANT) {
                  views.setTextColor(viewId, this.context.getColor(ThemeColorResources.colorRes(tone)));
                  return;
               }

               return;
            }

            views.setBoolean(viewId, "setEnabled", false);
            return;
         }
      }

      // With a palette or on API 31 and later, enablement is left untouched and only the text
      // color is set.
      this.setTextTint(views, viewId, tone);
   }

   public final void setTextTint(RemoteViews views, int viewId, ThemeColor tone) {
      if (this.colors != null) {
         this.setTintColor(views, viewId, "setTextColor", tone);
      } else if (Build.VERSION.SDK_INT >= 31 && Build.VERSION.SDK_INT >= 31) {
         views.setColor(viewId, "setTextColor", ThemeColorResources.colorRes(tone));
      } else {
         // Older releases take a color int resolved through the Context at call time instead of a
         // resource id.
         views.setTextColor(viewId, this.context.getColor(ThemeColorResources.colorRes(tone)));
      }

   }

   public final void setTintList(RemoteViews views, int viewId, String method, ThemeColor tone) {
      if (this.colors != null) {
         if (Build.VERSION.SDK_INT >= 31) {
            if (Build.VERSION.SDK_INT >= 31) {
               int ordinal = tone.ordinal();
               WidgetPalette palette = this.colors;
               int[] light = palette.light;
               if (ordinal < light.length) {
                  // Light and dark colors are each wrapped as a one-color ColorStateList; tones
                  // outside the palette use the resource's state list. With no palette nothing is
                  // set.
                  views.setColorStateList(viewId, method, ColorStateList.valueOf(light[tone.ordinal()]), ColorStateList.valueOf(palette.dark[tone.ordinal()]));
               } else {
                  views.setColorStateList(viewId, method, ThemeColorResources.colorRes(tone));
               }
            }
         }
      }
   }
}
