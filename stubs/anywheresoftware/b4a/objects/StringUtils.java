// Stands in for the B4A StringUtils library (not available from any registry): the text measuring
// it offers, through android.text.StaticLayout, and URL encoding.
package anywheresoftware.b4a.objects;

public class StringUtils {
    public StringUtils() { }
    /** Height in px of text laid out in the TextView's paint over its width less its padding. */
    public int MeasureMultilineTextHeight(android.widget.TextView textView, CharSequence text) {
        android.view.ViewGroup.LayoutParams lp = textView.getLayoutParams();
        int w = (lp != null && lp.width >= 0 ? lp.width : textView.getWidth()) - textView.getPaddingLeft() - textView.getPaddingRight();
        return android.text.StaticLayout.Builder.obtain(text, 0, text.length(), textView.getPaint(), Math.max(1, w))
                .setLineSpacing(textView.getLineSpacingExtra(), textView.getLineSpacingMultiplier())
                .setIncludePad(textView.getIncludeFontPadding()).build().getHeight();
    }
    /** The text encoded for a URL query in the charset ("UTF8"): spaces as +, other reserved bytes as %XX. */
    public String EncodeUrl(String text, String charset) throws java.io.UnsupportedEncodingException {
        return java.net.URLEncoder.encode(text, charset);
    }
}
