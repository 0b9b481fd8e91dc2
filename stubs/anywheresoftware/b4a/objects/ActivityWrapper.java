// Stands in for the B4A core class ActivityWrapper (not available from any registry): the Activity
// object of a B4A activity, wrapping its root BALayout (the content view).
package anywheresoftware.b4a.objects;

import android.view.View;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.keywords.LayoutBuilder;

public class ActivityWrapper extends ViewWrapper<BALayout> {
    private BA ba;

    public ActivityWrapper(BA ba, String name) {
        this.ba = ba;
        setObject(ba.vg);
    }
    public void AddView(View view, int left, int top, int width, int height) {
        getObject().addView(view, new BALayout.LayoutParams(left, top, width, height));
    }
    public void RemoveAllViews() { getObject().removeAllViews(); }
    public void Finish() { ba.activity.finish(); }
    public void LoadLayout(String layout, BA ba) throws Exception { LayoutBuilder.loadLayout(layout, ba, getObject()); }
    public void AddMenuItem(CharSequence title, String eventName) {
        anywheresoftware.b4a.B4AMenuItem mi = new anywheresoftware.b4a.B4AMenuItem();
        mi.title = title;
        mi.eventName = eventName;
        ((anywheresoftware.b4a.B4AActivity) ba.activity).addMenuItem(mi);
    }
    public void reinitializeForShell(BA ba, String name) { this.ba = ba; }
}
