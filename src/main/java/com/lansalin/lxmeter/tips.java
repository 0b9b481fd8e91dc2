/*
 * Runs a guided-tips overlay over an activity: a tinted full-screen panel with a label sits on
 * top, and for each tip a transparent hole is animated from the screen center out to that tip's
 * rectangle. Once the hole is complete, the tip's text is shown in the larger free area above or
 * below it. Callers fill _arraytips, call _initialize once, then call _startshow. A timer drives
 * _timer1_tick until the hole is complete; after that, label clicks step to the next tip or end
 * the show, and a long click skips it. Progress is reported by calling the caller's "<event>_Cmd"
 * sub, if it exists, with an int code.
 */
package com.lansalin.lxmeter;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.Timer;
import anywheresoftware.b4a.samples.httputils2.httputils2service;

import java.lang.reflect.Method;
import java.util.HashMap;

public class tips extends B4AClass.ImplB4AClass implements BA.SubDelegator{
/**
 * Sub lookup table shared by every instance; it is filled only when the first instance
 * initializes.
 */
private static HashMap<String, Method> htSubs;
public Common __c=null;
public Object _callback=null;
public String _event="";
public PanelWrapper _pnltips=null;
public anywheresoftware.b4a.objects.drawable.CanvasWrapper _cvspnltips=null;
public LabelWrapper _labtips=null;
/**
 * Starts empty, so the caller must fill it with initialized tips, each with a rect, before
 * _startshow, since every tick and click indexes into it.
 */
public tips._ttips[] _arraytips=null;
public Timer _timer1=null;
public int _centerscreenx=0;
public int _centerscreeny=0;
public int _stepanimation=0;
public int _currenttips=0;
/**
 * Stays false while the hole is animating, so clicks and long clicks are ignored until the tip
 * text is shown.
 */
public boolean _flag_clickenable=false;
/**
 * Rectangle of the hole drawn on the previous tick; it is painted back to the background colour
 * before the next one is cut.
 */
public anywheresoftware.b4a.objects.drawable.CanvasWrapper.RectWrapper _r1=null;
/**
 * A value of 0 runs every tip in order from index 0, and a positive value shows only that one tip;
 * _startshow turns -1 into a random index.
 */
public int _tipsmode=0;
public int _pnlcolorbg=0;
public int _lblcolor=0;
public int _lblfontsize=0;
/**
 * 30 steps at 20 ms each make an animation of about 600 ms, unless _startshow passes another
 * interval.
 */
public int _nstepsanimation=0;
public int _timestepanimation=0;
public httputils2service _httputils2service=null;
public main _main=null;
public calibrationint _calibrationint=null;
public info _info=null;
public flicker _flicker=null;
public fsysviewer _fsysviewer=null;
public common _common=null;
public starter _starter=null;
public bluecom _bluecom=null;
public calibration _calibration=null;
public fileviewer _fileviewer=null;
public flashviewer _flashviewer=null;
public gpss _gpss=null;
public graphviewer _graphviewer=null;
public jack _jack=null;
public notes _notes=null;
public usbsvc _usbsvc=null;

/**
 * Builds the BA only once per instance, then resets every field to its default through
 * _class_globals, via reflection in shell mode or via an event otherwise.
 */
private void innerInitialize(BA _ba) throws Exception {
 if (ba == null) {
						ba = new BA(_ba, this, htSubs, "com.lansalin.lxmeter.tips");
						if (htSubs == null) {
							ba.loadHtSubs(this.getClass());
							htSubs = ba.htSubs;
						}
					
		        }
		        if (BA.isShellModeRuntimeCheck(ba)) {
			      this.getClass().getMethod("_class_globals", tips.class).invoke(this, new Object[] {null});
		        } else {
				      ba.raiseEvent2(null, true, "class_globals", false);
		        }
}
public String  _class_globals() throws Exception{
_callback = new Object();
_event = "";
_pnltips = new PanelWrapper();
_cvspnltips = new anywheresoftware.b4a.objects.drawable.CanvasWrapper();
_labtips = new LabelWrapper();
// With a zero-length array, this loop does nothing.
_arraytips = new tips._ttips[(int) (0)];
{
int d0 = _arraytips.length;
for (int i0 = 0;i0 < d0;i0++) {
_arraytips[i0] = new tips._ttips();
}
}
_timer1 = new Timer();
_centerscreenx = 0;
_centerscreeny = 0;
_stepanimation = 0;
_currenttips = 0;
_flag_clickenable = false;
_r1 = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.RectWrapper();
 //can be set from outside via startShow
_tipsmode = 0;
// Semi-transparent red; it is read in _initialize, so any change must happen before that call.
_pnlcolorbg = anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (192),(int) (128),(int) (0),(int) (0));
_lblcolor = anywheresoftware.b4a.keywords.Common.Colors.White;
_lblfontsize = (int) (16);
_nstepsanimation = (int) (30);
_timestepanimation = (int) (20);
return "";
}
 //linear interpolation from yi to yf at the given animation step
public int  _getinterp(int _yi,int _yf,int _step) throws Exception{
// At step 0 the result is yi, and at the last step it is exactly yf; e.g. yi=540, yf=100, step 15
// of 30 gives 540 + Round(0.5 × -440) = 320.
return (int) (_yi+ anywheresoftware.b4a.keywords.Common.Round((float) (_step/(double)_nstepsanimation)*(_yf-_yi)));
}
/**
 * Must run once before _startshow, because the panel, label, canvas and timer are all set up here
 * and the center is taken from the activity's current size.
 */
public String  _initialize(anywheresoftware.b4a.BA _ba,anywheresoftware.b4a.objects.ActivityWrapper _activity,Object _callbackobj,String _eventname) throws Exception{
innerInitialize(_ba);
_callback = _callbackobj;
_event = _eventname;
_pnltips.Initialize(ba,"pnlTips");
_activity.AddView((android.view.View)(_pnltips.getObject()),(int) (0),(int) (0),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (100),ba),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (100),ba));
_cvspnltips.Initialize((android.view.View)(_pnltips.getObject()));
_cvspnltips.DrawColor(_pnlcolorbg);
// Panel and label cover the whole activity but stay hidden until _startshow.
_pnltips.setVisible(anywheresoftware.b4a.keywords.Common.False);
_labtips.Initialize(ba,"labTips");
_pnltips.AddView((android.view.View)(_labtips.getObject()),(int) (0),(int) (0),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (100),ba),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (100),ba));
_labtips.setTextColor(_lblcolor);
_labtips.setTextSize(_lblfontsize);
_labtips.setGravity(anywheresoftware.b4a.keywords.Common.Bit.Or(anywheresoftware.b4a.keywords.Common.Gravity.CENTER_HORIZONTAL,anywheresoftware.b4a.keywords.Common.Gravity.CENTER_VERTICAL));
_timer1.Initialize(ba,"Timer1",(long) (_timestepanimation));
_centerscreenx = (int) (_activity.getWidth()/(double)2);
_centerscreeny = (int) (_activity.getHeight()/(double)2);
return "";
}
public String  _labtips_click() throws Exception{
if (_flag_clickenable==anywheresoftware.b4a.keywords.Common.False) { 
return "";}
_flag_clickenable = anywheresoftware.b4a.keywords.Common.False;
// Advances only while a later tip exists and the show is not a single-tip one; in single-tip mode
// _currenttips equals _tipsmode from the start, so the first click ends the show.
if (_currenttips<_arraytips.length-1 && (_tipsmode<=0 || _currenttips!=_tipsmode)) { 
_currenttips = (int) (_currenttips+1);
_stepanimation = (int) (0);
_labtips.setText(BA.ObjectToCharSequence(""));
_timer1.setEnabled(anywheresoftware.b4a.keywords.Common.True);
// A positive cmd tells the caller the next tip is starting; the negative form is sent when its
// animation ends.
if (_arraytips[_currenttips].cmd!=0) { 
if (anywheresoftware.b4a.keywords.Common.SubExists(ba,_callback,_event+"_Cmd")) { 
anywheresoftware.b4a.keywords.Common.CallSubNew2(ba,_callback,_event+"_Cmd",(int) (_arraytips[_currenttips].cmd));}
 }
 }else {
_pnltips.setVisible(anywheresoftware.b4a.keywords.Common.False);
// Repainting the whole canvas with the background removes the hole, so a later show starts from a
// full tint.
_cvspnltips.DrawColor(anywheresoftware.b4a.keywords.Common.Colors.Transparent);
_cvspnltips.DrawColor(_pnlcolorbg);
 //100 = tips finished
if (anywheresoftware.b4a.keywords.Common.SubExists(ba,_callback,_event+"_Cmd")) { 
anywheresoftware.b4a.keywords.Common.CallSubNew2(ba,_callback,_event+"_Cmd",(int) (100));}
 }
return "";
}
/**
 * Lets the user leave the show early, though not on the first tip; the panel is reset the same way
 * as at the normal end.
 */
public String  _labtips_longclick() throws Exception{
if (_flag_clickenable==anywheresoftware.b4a.keywords.Common.False) { 
return "";}
if (_currenttips==0) { 
return "";}
_pnltips.setVisible(anywheresoftware.b4a.keywords.Common.False);
_cvspnltips.DrawColor(anywheresoftware.b4a.keywords.Common.Colors.Transparent);
_cvspnltips.DrawColor(_pnlcolorbg);
 //99 = tips skipped
if (anywheresoftware.b4a.keywords.Common.SubExists(ba,_callback,_event+"_Cmd")) { 
anywheresoftware.b4a.keywords.Common.CallSubNew2(ba,_callback,_event+"_Cmd",(int) (99));}
return "";
}
public String  _pnltips_touch(int _action,float _x,float _y) throws Exception{
anywheresoftware.b4a.keywords.Common.LogImpl("555443458","Touched!",0);
return "";
}
public String  _startshow(int _interval,int _mode) throws Exception{
if (_mode==-1) { 
// Picks a tip from index 1 upward with the framework's Rnd, so tip 0 is never chosen at random.
_tipsmode = anywheresoftware.b4a.keywords.Common.Rnd((int) (1),_arraytips.length-1);
 }else {
_tipsmode = _mode;
 }
_pnltips.setVisible(anywheresoftware.b4a.keywords.Common.True);
_pnltips.BringToFront();
_currenttips = _tipsmode;
_stepanimation = (int) (0);
// An empty starting rect makes the first tick's erase a no-op.
_r1.Initialize((int) (0),(int) (0),(int) (0),(int) (0));
// In sequence mode the first tip's text appears at once and clicks work during its animation; the
// other modes wait for the animation to finish.
if (_tipsmode==0) { 
_labtips.setText(BA.ObjectToCharSequence(_arraytips[_currenttips].text));
_flag_clickenable = anywheresoftware.b4a.keywords.Common.True;
 }
// Zero or a negative value keeps the timer's current interval.
if (_interval>0) { 
_timer1.setInterval((long) (_interval));}
_timer1.setEnabled(anywheresoftware.b4a.keywords.Common.True);
return "";
}
 //animation: grows a transparent hole from the screen center to the current tip's rect
public String  _timer1_tick() throws Exception{
int _ixi = 0;
int _ixf = 0;
int _iyi = 0;
int _iyf = 0;
int _t = 0;
int _h = 0;
// Erases the previous hole first, so only one hole is visible at any time.
_cvspnltips.DrawRect((android.graphics.Rect)(_r1.getObject()),_pnlcolorbg,anywheresoftware.b4a.keywords.Common.True,(float) (0));
_pnltips.Invalidate2((android.graphics.Rect)(_r1.getObject()));
// Each edge moves independently from the center point toward the matching edge of the tip rect, so
// the hole grows from a point into the full rect.
_ixi = _getinterp(_centerscreenx,_arraytips[_currenttips].r.getLeft(),_stepanimation);
_ixf = _getinterp(_centerscreenx,_arraytips[_currenttips].r.getRight(),_stepanimation);
_iyi = _getinterp(_centerscreeny,_arraytips[_currenttips].r.getTop(),_stepanimation);
_iyf = _getinterp(_centerscreeny,_arraytips[_currenttips].r.getBottom(),_stepanimation);
_r1.Initialize(_ixi,_iyi,_ixf,_iyf);
_cvspnltips.DrawRect((android.graphics.Rect)(_r1.getObject()),anywheresoftware.b4a.keywords.Common.Colors.Transparent,anywheresoftware.b4a.keywords.Common.True,(float) (0));
_pnltips.Invalidate2((android.graphics.Rect)(_r1.getObject()));
// Runs on the step equal to _nstepsanimation, where the interpolated rect matches the tip rect
// exactly; the timer is stopped here.
if (_stepanimation>=_nstepsanimation) { 
if (_arraytips[_currenttips].cmd!=0) { 
if (anywheresoftware.b4a.keywords.Common.SubExists(ba,_callback,_event+"_Cmd")) { 
// The negated cmd tells the caller that this tip's hole is fully drawn.
anywheresoftware.b4a.keywords.Common.CallSubNew2(ba,_callback,_event+"_Cmd",(int) (-_arraytips[_currenttips].cmd));}
 }
_timer1.setEnabled(anywheresoftware.b4a.keywords.Common.False);
 //place the label in the larger free area, below or above the highlighted rect
if (anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (100),ba)-_iyf>_iyi) { 
_t = _iyf;
_h = (int) (anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (100),ba)-_iyf);
 }else {
// _t stays 0 here, so the label spans from the top of the screen down to the hole; e.g. on a
// 1920-pixel screen with the hole from 1200 to 1500, below is 420 and above is 1200, so the label
// gets top 0 and height 1200.
_h = _iyi;
 }
_labtips.setTop(_t);
_labtips.setHeight(_h);
_labtips.setGravity(anywheresoftware.b4a.keywords.Common.Bit.Or(anywheresoftware.b4a.keywords.Common.Gravity.CENTER_HORIZONTAL,anywheresoftware.b4a.keywords.Common.Gravity.CENTER_VERTICAL));
_labtips.setText(BA.ObjectToCharSequence(_arraytips[_currenttips].text));
_flag_clickenable = anywheresoftware.b4a.keywords.Common.True;
// A tip with empty text advances on its own, as if clicked, which works because the flag was just
// set.
if ((_labtips.getText()).equals("")) { 
_labtips_click();}
 }
// After the last frame this leaves the counter past _nstepsanimation; _labtips_click and
// _startshow reset it to 0.
_stepanimation = (int) (_stepanimation+1);
return "";
}
@Override
public Object callSub(String _sub, Object _sender, Object[] _args) throws Exception {
BA.senderHolder.set(_sender);
if (BA.fastSubCompare(_sub, "INITIALIZE")) {
return _initialize((anywheresoftware.b4a.BA) _args[0], (anywheresoftware.b4a.objects.ActivityWrapper) _args[1], _args[2], (String) _args[3]);
}
return BA.SubDelegator.SubNotFound;
}
/**
 * One tip: r is the area to uncover in panel coordinates and text is the message. cmd is a
 * non-zero code sent to the caller as +cmd when the tip begins and as -cmd when its hole is
 * complete, or 0 for none.
 */
public static class _ttips{
public boolean IsInitialized;
public anywheresoftware.b4a.objects.drawable.CanvasWrapper.RectWrapper r;
public String text;
public int cmd;
public void Initialize() {
IsInitialized = true;
r = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.RectWrapper();
text = "";
cmd = 0;
}
@Override
		public String toString() {
			return BA.TypeToString(this, false);
		}}
}
