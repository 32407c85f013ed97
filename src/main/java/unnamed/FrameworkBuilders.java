/*
 * Static factories that build Android framework objects: a Font.Builder seeded from an existing
 * Font, a ContentInfo.Builder from clip data and a source code, and RemoteViews from an actions
 * map.
 */
package unnamed;

import android.content.ClipData;
import android.graphics.fonts.Font;
import android.view.ContentInfo;
import android.widget.RemoteViews;

import java.util.LinkedHashMap;

public abstract class FrameworkBuilders {

  public static Font.Builder newFontBuilder(Font font) {
    return new Font.Builder(font);
  }

  public static ContentInfo.Builder newContentInfoBuilder(ClipData clipData, int source) {
    return new ContentInfo.Builder(clipData, source);
  }

  public static RemoteViews newRemoteViews(LinkedHashMap actions) {
    return new RemoteViews(actions);
  }
}
