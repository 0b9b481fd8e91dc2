// Stands in for the B4A core class TextViewWrapper (not available from any registry): the text
// members shared by Label and Button. Text sizes are in sp, as B4A gives them.
package anywheresoftware.b4a.objects;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

public class TextViewWrapper<T extends TextView> extends ViewWrapper<T> implements anywheresoftware.b4a.keywords.LayoutBuilder.DesignerTextSizeMethod {
    @Override
    protected View createView(Context context) { return new TextView(context); }
    public String getText() { return getObject().getText().toString(); }
    public void setText(CharSequence text) { getObject().setText(text); }
    public float getTextSize() { return getObject().getTextSize() / getObject().getResources().getDisplayMetrics().scaledDensity; }
    public void setTextSize(float size) { getObject().setTextSize(size); }
    public int getGravity() { return getObject().getGravity(); }
    public void setGravity(int g) { getObject().setGravity(g); }
    public void setTextColor(int color) { getObject().setTextColor(color); }
    public void setTypeface(android.graphics.Typeface tf) { getObject().setTypeface(tf); }
}
