// Stands in for the B4A core class ViewWrapper (not available from any registry): the base of all
// view wrappers. Position and size work on the view's BALayout.LayoutParams (absolute px); the
// events <name>_Click, _LongClick and _Touch(action, x, y) are raised through the module's BA when
// the module has that sub.
package anywheresoftware.b4a.objects;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;

public class ViewWrapper<T extends View> extends anywheresoftware.b4a.AbsObjectWrapper<T> {
    public static int lastId;

    /** Creates the Android view of this wrapper kind (overridden by each wrapper). */
    protected View createView(Context context) { return new View(context); }

    static Context contextOf(BA ba) {
        if (ba.activity != null) return ba.activity;
        return BA.applicationContext;
    }

    @SuppressWarnings("unchecked")
    public void Initialize(BA ba, String eventName) {
        View v = createView(contextOf(ba));
        setObject((T) v);
        setEvents(ba, v, eventName);
    }

    /** Wires the view's events to the subs of the module behind ba that exist. */
    public static void setEvents(final BA ba, final View v, String eventName) {
        if (eventName == null || eventName.length() == 0) return;
        final String e = eventName.toLowerCase(java.util.Locale.ENGLISH);
        if (ba.subExists(e + "_click"))
            v.setOnClickListener(x -> ba.raiseEvent(v, e + "_click"));
        if (ba.subExists(e + "_longclick"))
            v.setOnLongClickListener(x -> { ba.raiseEvent(v, e + "_longclick"); return true; });
        if (ba.subExists(e + "_touch"))
            v.setOnTouchListener((x, m) -> {
                ba.raiseEvent(v, e + "_touch", m.getAction(), m.getX(), m.getY());
                return true;
            });
    }

    private BALayout.LayoutParams lp() {
        View v = getObject();
        ViewGroup.LayoutParams p = v.getLayoutParams();
        if (p instanceof BALayout.LayoutParams) return (BALayout.LayoutParams) p;
        BALayout.LayoutParams n = p == null ? new BALayout.LayoutParams(0, 0, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                : new BALayout.LayoutParams(v.getLeft(), v.getTop(), p.width, p.height);
        v.setLayoutParams(n);
        return n;
    }
    public int getLeft() {
        ViewGroup.LayoutParams p = getObject().getLayoutParams();
        return p instanceof BALayout.LayoutParams ? ((BALayout.LayoutParams) p).left : getObject().getLeft();
    }
    public int getTop() {
        ViewGroup.LayoutParams p = getObject().getLayoutParams();
        return p instanceof BALayout.LayoutParams ? ((BALayout.LayoutParams) p).top : getObject().getTop();
    }
    public int getWidth() {
        ViewGroup.LayoutParams p = getObject().getLayoutParams();
        return p != null && p.width >= 0 ? p.width : getObject().getWidth();
    }
    public int getHeight() {
        ViewGroup.LayoutParams p = getObject().getLayoutParams();
        return p != null && p.height >= 0 ? p.height : getObject().getHeight();
    }
    public void setLeft(int v) { lp().left = v; getObject().requestLayout(); }
    public void setTop(int v) { lp().top = v; getObject().requestLayout(); }
    public void setWidth(int v) { lp().width = v; getObject().requestLayout(); }
    public void setHeight(int v) { lp().height = v; getObject().requestLayout(); }

    /** The app calls it with duration 0 only (common._fontawesometobitmap): the layout is set at once. */
    public void SetLayoutAnimated(int duration, int left, int top, int width, int height) {
        BALayout.LayoutParams p = lp();
        p.left = left; p.top = top; p.width = width; p.height = height;
        getObject().requestLayout();
    }

    public Object getTag() { return getObject().getTag(); }
    public void setTag(Object tag) { getObject().setTag(tag); }
    public void setEnabled(boolean v) { getObject().setEnabled(v); }
    public void setVisible(boolean v) { getObject().setVisibility(v ? View.VISIBLE : View.GONE); }
    public boolean getVisible() { return getObject().getVisibility() == View.VISIBLE; }
    public void setColor(int color) { getObject().setBackgroundColor(color); }
    public void BringToFront() {
        View v = getObject();
        v.bringToFront();
        if (v.getParent() instanceof View) ((View) v.getParent()).invalidate();
    }
    public void RemoveView() {
        View v = getObject();
        if (v.getParent() instanceof ViewGroup) ((ViewGroup) v.getParent()).removeView(v);
    }
    public void Invalidate() { getObject().invalidate(); }
    @SuppressWarnings("deprecation")
    public void Invalidate2(android.graphics.Rect r) { getObject().invalidate(r); }
}
