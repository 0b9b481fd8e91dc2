// Stands in for the B4A core class TypefaceWrapper (not available from any registry): the typeface
// constants and factories of Common.Typeface. FONTAWESOME loads the asset fontawesome.ttf, a copy of
// the FontAwesome 4.7 icon font from Debian's fonts-font-awesome package.
package anywheresoftware.b4a.keywords.constants;

import android.graphics.Typeface;

public class TypefaceWrapper extends anywheresoftware.b4a.AbsObjectWrapper<Typeface> {
    private static Typeface fontAwesome;

    public TypefaceWrapper() { }
    public static final Typeface DEFAULT = Typeface.DEFAULT;
    public static final int STYLE_BOLD = Typeface.BOLD;
    public static final int STYLE_NORMAL = Typeface.NORMAL;
    public static Typeface CreateNew(Typeface tf, int style) { return Typeface.create(tf, style); }
    public static Typeface getFONTAWESOME() {
        if (fontAwesome == null)
            fontAwesome = Typeface.createFromAsset(anywheresoftware.b4a.BA.applicationContext.getAssets(), "fontawesome.ttf");
        return fontAwesome;
    }
}
