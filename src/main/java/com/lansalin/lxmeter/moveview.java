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
 * Shows the views, sliding them from dx pixels off their place back to it in duration ms, then
 * raises _End.
 */
public String  _showx(int _dx,long _duration) throws Exception{
// the background goes on top of the other views, and the view on top of it
_bg.BringToFront();
_view.BringToFront();
_view.setVisible(anywheresoftware.b4a.keywords.Common.True);
_bg.setVisible(anywheresoftware.b4a.keywords.Common.True);
_visible = anywheresoftware.b4a.keywords.Common.True;
_slide(_dx,0,_duration,anywheresoftware.b4a.keywords.Common.True);
return "";
}
/**
 * Slides the views dx pixels off their place in duration ms, hides them, then raises _End.
 */
public String  _hidex(int _dx,long _duration) throws Exception{
_visible = anywheresoftware.b4a.keywords.Common.False;
_slide(0,_dx,_duration,anywheresoftware.b4a.keywords.Common.False);
return "";
}
public String  _slideend(boolean _show) throws Exception{
if (_show==anywheresoftware.b4a.keywords.Common.False) { 
_view.setVisible(anywheresoftware.b4a.keywords.Common.False);
_bg.setVisible(anywheresoftware.b4a.keywords.Common.False);
 }
if (anywheresoftware.b4a.keywords.Common.SubExists(ba,_module,_eventname+"_End")) { 
anywheresoftware.b4a.keywords.Common.CallSubNew(ba,_module,_eventname+"_End");}
return "";
}
// the slide is a horizontal translation of both views; with duration 0 it ends at once
private void _slide(int from, final int to, long duration, final boolean show) throws Exception {
	final android.view.View[] vs = {(android.view.View) _view.getObject(), (android.view.View) _bg.getObject()};
	if (duration <= 0) {
		for (android.view.View v : vs)
			v.setTranslationX(to);
		_slideend(show);
		return;
	}
	for (android.view.View v : vs) {
		v.setTranslationX(from);
		v.animate().translationX(to).setDuration(duration);
	}
	vs[0].animate().withEndAction(new Runnable() {
		public void run() {
			try {
				_slideend(show);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}
	});
}
@Override
public Object callSub(String method, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
}
