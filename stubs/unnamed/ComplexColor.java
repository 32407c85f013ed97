// Stand-in for androidx.core.content.res.ComplexColorCompat: a plain color, a color state list or a gradient shader.
package unnamed;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.Shader;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public final class ComplexColor {
    public final Shader shader;
    public final ColorStateList colorStateList;
    public int color;

    public ComplexColor(Shader shader, ColorStateList colorStateList, int color) {
        this.shader = shader;
        this.colorStateList = colorStateList;
        this.color = color;
    }

    // Inflates a <selector> resource; <gradient> colors are not supported here and fail like a bad tag.
    public static ComplexColor b(Resources resources, int id, Resources.Theme theme) throws Exception {
        try (XmlResourceParser parser = resources.getXml(id)) {
            int type;
            do type = parser.next(); while (type != XmlPullParser.START_TAG && type != XmlPullParser.END_DOCUMENT);
            if (type != XmlPullParser.START_TAG) throw new XmlPullParserException("No start tag found");
            if (!"selector".equals(parser.getName())) {
                throw new XmlPullParserException(parser.getPositionDescription() + ": unsupported complex color tag " + parser.getName());
            }
        }
        ColorStateList list = resources.getColorStateList(id, theme);
        return new ComplexColor(null, list, list.getDefaultColor());
    }
}
