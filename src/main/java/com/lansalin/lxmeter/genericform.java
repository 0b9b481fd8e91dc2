/*
 * Overlays a form on an activity in three layers. A background panel dims the whole activity, a
 * dark panel sits at the given position, and an inner content panel is inset from it by a shadow
 * margin. _initialize must run first: it sets up this instance's BA, runs class globals, and
 * stores the module and event prefix used for callbacks. A click on the background calls the
 * module's PnlBgClick sub under that prefix, if the sub exists.
 */
package com.lansalin.lxmeter;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

public class genericform extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    /**
     * Shared by all instances. The first instance's BA fills it, and later instances pass it to
     * their BA so the sub table is loaded only once.
     */
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
    private void innerInitialize(BA _ba) throws Exception {
        // ba is created only on the first call. A repeated initialize reuses it but still reruns
        // class globals, which replaces the panels and resets the colours.
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "com.lansalin.lxmeter.genericform");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
        }
        if (BA.isShellModeRuntimeCheck(ba))
			   this.getClass().getMethod("_class_globals", genericform.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

 public anywheresoftware.b4a.keywords.Common __c = null;
public Object _module = null;
public String _eventname = "";
public int _pnlinnercolor = 0;
public int _shadowframe = 0;
public int _bgdcolor = 0;
public anywheresoftware.b4a.objects.PanelWrapper _pnlbgd = null;
public anywheresoftware.b4a.objects.PanelWrapper _pnlmain = null;
public anywheresoftware.b4a.objects.PanelWrapper _pnlinner = null;
public String  _class_globals() throws Exception{
_module = new Object();
_eventname = "";
_pnlinnercolor = anywheresoftware.b4a.keywords.Common.Colors.White;
// DipToCurrent scales 2 dip to pixels for the current screen, for example 4 pixels at density 2.
_shadowframe = (int) (anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (2)));
// the screen behind the form is dimmed
_bgdcolor = anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (160),(int) (0),(int) (0),(int) (0));
_pnlbgd = new anywheresoftware.b4a.objects.PanelWrapper();
_pnlmain = new anywheresoftware.b4a.objects.PanelWrapper();
_pnlinner = new anywheresoftware.b4a.objects.PanelWrapper();
return "";
}
public String  _initialize(anywheresoftware.b4a.BA _ba,Object _mod,String _event) throws Exception{
innerInitialize(_ba);
_module = _mod;
_eventname = _event;
return "";
}
/**
 * Adds the form to the activity: pnlBgd dims the whole screen (a click on it raises
 * _PnlBgClick), pnlMain is the form at the given place, framed by a shadow of shadowframe
 * pixels around pnlInner, which holds the content.
 */
public String  _addtoactivity(anywheresoftware.b4a.objects.ActivityWrapper _act,int _left,int _top,int _width,int _height) throws Exception{
_pnlbgd.Initialize(ba,"pnlBgd");
_act.AddView((android.view.View)(_pnlbgd.getObject()),(int) (0),(int) (0),_act.getWidth(),_act.getHeight());
_pnlbgd.setColor(_bgdcolor);
_pnlmain.Initialize(ba,"pnlMain");
_act.AddView((android.view.View)(_pnlmain.getObject()),_left,_top,_width,_height);
_pnlmain.setColor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (255),(int) (64),(int) (64),(int) (64)));
// Unlike the other two panels, this one is initialized with an empty event name.
_pnlinner.Initialize(ba,"");
// The inner panel is inset by shadowframe on every side, so the dark pnlMain shows through the
// margin. For example, a 300x200 form with a 4-pixel frame gets a 292x192 inner panel at (4,4).
_pnlmain.AddView((android.view.View)(_pnlinner.getObject()),_shadowframe,_shadowframe,(int) (_width-2*_shadowframe),(int) (_height-2*_shadowframe));
_pnlinner.setColor(_pnlinnercolor);
return "";
}
public String  _pnlbgd_click() throws Exception{
// The sub is looked up on the stored module under the event prefix, so with eventname frm the call
// goes to frm_PnlBgClick. Nothing happens if that sub does not exist.
if (anywheresoftware.b4a.keywords.Common.SubExists(ba,_module,_eventname+"_PnlBgClick")) { 
anywheresoftware.b4a.keywords.Common.CallSubNew(ba,_module,_eventname+"_PnlBgClick");}
return "";
}
 //a click on the form itself is taken here, so it does not reach pnlBgd below
public String  _pnlmain_click() throws Exception{
return "";
}
@Override
public Object callSub(String method, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
}
