package com.lansalin.lxmeter;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

public class moveview extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "com.lansalin.lxmeter.moveview");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
        }
        if (BA.isShellModeRuntimeCheck(ba))
			   this.getClass().getMethod("_class_globals", moveview.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

 public anywheresoftware.b4a.keywords.Common __c = null;
public Object _module = null;
public String _eventname = "";
public anywheresoftware.b4a.objects.ConcreteViewWrapper _view = null;
public anywheresoftware.b4a.objects.ConcreteViewWrapper _bg = null;
public boolean _visible = false;
public String  _class_globals() throws Exception{
_module = new Object();
_eventname = "";
_view = new anywheresoftware.b4a.objects.ConcreteViewWrapper();
_bg = new anywheresoftware.b4a.objects.ConcreteViewWrapper();
_visible = false;
return "";
}
/**
 * Slides view, with its background bg, in and out horizontally. Both start hidden.
 */
public String  _initialize(anywheresoftware.b4a.BA _ba,Object _mod,String _event,anywheresoftware.b4a.objects.ConcreteViewWrapper _v,anywheresoftware.b4a.objects.ConcreteViewWrapper _background) throws Exception{
innerInitialize(_ba);
_module = _mod;
_eventname = _event;
_view = _v;
_bg = _background;
_view.setVisible(anywheresoftware.b4a.keywords.Common.False);
_bg.setVisible(anywheresoftware.b4a.keywords.Common.False);
_visible = anywheresoftware.b4a.keywords.Common.False;
return "";
}
/**
 * Shows the views at their place, then raises _End. flicker slides with duration 0 only, so the
 * views move at once.
 */
public String  _showx(int _dx,long _duration) throws Exception{
// the background goes on top of the other views, and the view on top of it
_bg.BringToFront();
_view.BringToFront();
_view.setVisible(anywheresoftware.b4a.keywords.Common.True);
_bg.setVisible(anywheresoftware.b4a.keywords.Common.True);
_visible = anywheresoftware.b4a.keywords.Common.True;
_settranslationx((int) (0));
_slideend();
return "";
}
/**
 * Moves the views dx pixels off their place and hides them, then raises _End.
 */
public String  _hidex(int _dx,long _duration) throws Exception{
_visible = anywheresoftware.b4a.keywords.Common.False;
_settranslationx(_dx);
_view.setVisible(anywheresoftware.b4a.keywords.Common.False);
_bg.setVisible(anywheresoftware.b4a.keywords.Common.False);
_slideend();
return "";
}
public String  _slideend() throws Exception{
if (anywheresoftware.b4a.keywords.Common.SubExists(ba,_module,_eventname+"_End")) { 
anywheresoftware.b4a.keywords.Common.CallSubNew(ba,_module,_eventname+"_End");}
return "";
}
// both views are shifted horizontally by x pixels
private void _settranslationx(int x) {
	((android.view.View) _view.getObject()).setTranslationX(x);
	((android.view.View) _bg.getObject()).setTranslationX(x);
}
@Override
public Object callSub(String method, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
}
