/*
 * Draws a viewfinder overlay on a host panel: a small fixed crosshair at the centre, a square spot
 * frame sized by a 0–100 value, and a pair of stacked labels placed next to that frame. The
 * initialize method must run first, because it creates the crosshair panel, both canvases and both
 * labels that every other method uses. After that, drawspot redraws the frame on the host panel's
 * canvas and moves the labels, getcursorfrompix converts a pixel size back into the 0–100 value,
 * printtext sets the label text, and close removes the added views.
 */
package com.lansalin.lxmeter;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.constants.TypefaceWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;
import anywheresoftware.b4a.samples.httputils2.httputils2service;

public class viewfinder extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    /**
     * Static, so the sub lookup table built for the first instance is reused by every later
     * instance.
     */
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
public Common __c = null;
public Object _callback = null;
public String _event = "";
public PanelWrapper _pnlview = null;
public PanelWrapper _pnlview0 = null;
public CanvasWrapper _cvspnlview = null;
public CanvasWrapper _cvspnlview0 = null;
/**
 * Cell size of the crosshair; its panel is three cells square.
 */
public int _sizeview0 = 0;
public TypefaceWrapper _t = null;
public TypefaceWrapper _tbold = null;
public LabelWrapper _spotlab = null;
public LabelWrapper _spotlabbg = null;
public int _viewcolor = 0;
public int _viewstrokewidth = 0;
public int _spotcolor = 0;
public int _spotstrokewidth = 0;
public int _spotsizemin = 0;
/**
 * Spot rectangle from the last drawspot call, in host-panel pixels; the label placement reads it.
 */
public CanvasWrapper.RectWrapper _recspot = null;
/**
 * When false, drawspot cuts the middle third out of the frame's sides.
 */
public boolean _fullspot = false;
/**
 * When true, drawspot hides the crosshair panel.
 */
public boolean _plusdisabled = false;
public httputils2service _httputils2service = null;
public main _main = null;
public calibrationint _calibrationint = null;
public info _info = null;
public flicker _flicker = null;
public fsysviewer _fsysviewer = null;
public common _common = null;
public starter _starter = null;
public bluecom _bluecom = null;
public calibration _calibration = null;
public fileviewer _fileviewer = null;
public flashviewer _flashviewer = null;
public gpss _gpss = null;
public graphviewer _graphviewer = null;
public jack _jack = null;
public notes _notes = null;
public usbsvc _usbsvc = null;

	/**
	 * Creates the BA only once per instance and loads the sub table only once per class, then runs
	 * class_globals to reset every field.
	 */
	private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "com.lansalin.lxmeter.viewfinder");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            
        }
        // In shell mode class_globals is called by reflection; otherwise it is raised as an event.
        if (BA.isShellModeRuntimeCheck(ba)) {
			this.getClass().getMethod("_class_globals", viewfinder.class).invoke(this, new Object[] {null});
        }
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

public String _class_globals() throws Exception{
_callback = new Object();
_event = "";
_pnlview = new anywheresoftware.b4a.objects.PanelWrapper();
_pnlview0 = new anywheresoftware.b4a.objects.PanelWrapper();
_cvspnlview = new anywheresoftware.b4a.objects.drawable.CanvasWrapper();
_cvspnlview0 = new anywheresoftware.b4a.objects.drawable.CanvasWrapper();
// At 9 dip the crosshair panel is 27 dip square.
_sizeview0 = anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (9));
_t = new anywheresoftware.b4a.keywords.constants.TypefaceWrapper();
_tbold = new anywheresoftware.b4a.keywords.constants.TypefaceWrapper();
_spotlab = new anywheresoftware.b4a.objects.LabelWrapper();
_spotlabbg = new anywheresoftware.b4a.objects.LabelWrapper();
// These zeros are overwritten just below with cyan colours and dip-scaled widths.
_viewcolor = 0;
_viewstrokewidth = 0;
_spotcolor = 0;
_spotstrokewidth = 0;
_spotsizemin = 0;
_recspot = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.RectWrapper();
_fullspot = false;
_plusdisabled = false;
_viewcolor = anywheresoftware.b4a.keywords.Common.Colors.Cyan;
_viewstrokewidth = anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (2));
_spotcolor = anywheresoftware.b4a.keywords.Common.Colors.Cyan;
_spotstrokewidth = anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (2));
_spotsizemin = anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (10));
return "";
}
/**
 * Each removal is guarded by IsInitialized, so close is harmless if initialize never ran. Marks
 * already drawn on the host panel's canvas are not erased.
 */
public String  _close() throws Exception{
if (_pnlview0.IsInitialized()) { 
_pnlview0.RemoveView();};
if (_spotlabbg.IsInitialized()) { 
_spotlabbg.RemoveView();};
if (_spotlab.IsInitialized()) { 
_spotlab.RemoveView();};
return "";
}
/**
 * Worked example with a 400x300 panel, spotsizemin 10 px and sizepic 50: sb = 390*50/100+10 = 205,
 * stroke = 1+50/75 ≈ 1.67, and the spot becomes (97,47)-(302,252).
 */
public String  _drawspot(int _sizepic) throws Exception{
anywheresoftware.b4a.objects.drawable.CanvasWrapper.RectWrapper _recgap = null;
float _stroke = 0f;
int _sb = 0;
float _gapheight = 0f;
_recgap = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.RectWrapper();
_stroke = 0f;
_sb = 0;
_gapheight = 0f;
if (_plusdisabled) { 
_pnlview0.setVisible(anywheresoftware.b4a.keywords.Common.False);}
else {
_pnlview0.setVisible(anywheresoftware.b4a.keywords.Common.True);};
// spot size scales from spotsizemin (0) up to the larger panel side (100)
_sb = (int) (((int) anywheresoftware.b4a.keywords.Common.Max(_pnlview.getWidth(),_pnlview.getHeight())-_spotsizemin)*_sizepic/(double)100+_spotsizemin);
// The stroke multiplier grows with size: 1 at 0 and about 2.33 at 100.
_stroke = (float) (1+_sizepic/(double)75);
// Each edge is clamped to the panel. At sizepic 100 on a 400x300 panel sb is 400, so top and
// bottom clamp to 0 and 300.
_recspot.Initialize((int) (anywheresoftware.b4a.keywords.Common.Max(0,_pnlview.getWidth()/(double)2-_sb/(double)2)),(int) (anywheresoftware.b4a.keywords.Common.Max(0,_pnlview.getHeight()/(double)2-_sb/(double)2)),(int) (anywheresoftware.b4a.keywords.Common.Min(_pnlview.getWidth(),_pnlview.getWidth()/(double)2+_sb/(double)2)),(int) (anywheresoftware.b4a.keywords.Common.Min(_pnlview.getHeight(),_pnlview.getHeight()/(double)2+_sb/(double)2)));
// Wipes the previous frame before the new one is drawn.
_cvspnlview.DrawColor(anywheresoftware.b4a.keywords.Common.Colors.Transparent);
// A wider black outline goes under the coloured stroke so the frame stays visible on light
// backgrounds.
_cvspnlview.DrawRect((android.graphics.Rect)(_recspot.getObject()),anywheresoftware.b4a.keywords.Common.Colors.Black,anywheresoftware.b4a.keywords.Common.False,(float) ((_spotstrokewidth+anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (2)))*_stroke));
_cvspnlview.DrawRect((android.graphics.Rect)(_recspot.getObject()),_spotcolor,anywheresoftware.b4a.keywords.Common.False,(float) (_spotstrokewidth*_stroke));
// unless a full frame is wanted, clear the middle third of the left and right sides
if (_fullspot==anywheresoftware.b4a.keywords.Common.False) { 
// For the example spot, height 205 gives a gap of 68.33. The gap's top is 47+Round(68.33)=115 and
// its bottom is 252-68=184.
_gapheight = (float) ((_recspot.getBottom()-_recspot.getTop())/(double)3);
if (_gapheight>2) { 
// Horizontally the gap reaches past both sides by the black outline's width, so the whole
// thickness of both outlines is covered.
_recgap.Initialize((int) (_recspot.getLeft()-(_spotstrokewidth+anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (2)))*_stroke),(int) (_recspot.getTop()+anywheresoftware.b4a.keywords.Common.Round((_recspot.getBottom()-_recspot.getTop()-_gapheight)/(double)2)),(int) (_recspot.getRight()+(_spotstrokewidth+anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (2)))*_stroke),(int) (_recspot.getBottom()-anywheresoftware.b4a.keywords.Common.Round((_recspot.getBottom()-_recspot.getTop()-_gapheight)/(double)2)));
_cvspnlview.DrawRect((android.graphics.Rect)(_recgap.getObject()),anywheresoftware.b4a.keywords.Common.Colors.Transparent,anywheresoftware.b4a.keywords.Common.True,(float) (1));
 };
 };
_pnlview.Invalidate();
// If the 50 dip label does not fit below the spot, it goes inside the frame, 4 dip above the
// bottom edge and bottom-aligned. Otherwise it goes 4 dip below the edge, top-aligned.
if (_pnlview.getHeight()-_recspot.getBottom()<_spotlabbg.getHeight()) { 
_spotlabbg.setGravity(anywheresoftware.b4a.keywords.Common.Bit.Or(anywheresoftware.b4a.keywords.Common.Gravity.BOTTOM,anywheresoftware.b4a.keywords.Common.Gravity.CENTER_HORIZONTAL));
_spotlabbg.setTop((int) (_recspot.getBottom()-_spotlabbg.getHeight()-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (4))));
 }else {
_spotlabbg.setGravity(anywheresoftware.b4a.keywords.Common.Bit.Or(anywheresoftware.b4a.keywords.Common.Gravity.TOP,anywheresoftware.b4a.keywords.Common.Gravity.CENTER_HORIZONTAL));
_spotlabbg.setTop((int) (_recspot.getBottom()+anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (4))));
 };
// The front label copies the background label's placement so the two stay exactly on top of each
// other.
_spotlab.setGravity(_spotlabbg.getGravity());
_spotlab.setTop(_spotlabbg.getTop());
return "";
}
/**
 * Inverse of the size formula in drawspot. With a 400x300 panel and min 10, pix 205 gives
 * 195*100/390 = 50. The result is clamped to 0–100.
 */
public int  _getcursorfrompix(int _pix) throws Exception{
int _sizepic = 0;
_sizepic = 0;
_sizepic = (int) ((_pix-_spotsizemin)*100/(double)((int) anywheresoftware.b4a.keywords.Common.Max(_pnlview.getWidth(),_pnlview.getHeight())-_spotsizemin));
if (_sizepic<0) { 
_sizepic = (int) (0);};
if (_sizepic>100) { 
_sizepic = (int) (100);};
return _sizepic;
}
public String  _initialize(anywheresoftware.b4a.BA _ba,Object _ccallback,String _eevent,anywheresoftware.b4a.objects.PanelWrapper _ppnlview) throws Exception{
// Must run first so ba exists before the child views are initialized with it.
innerInitialize(_ba);
_callback = _ccallback;
_event = _eevent;
_pnlview = _ppnlview;
_pnlview0.Initialize(ba,"");
// Centres the three-cell crosshair panel by using the host panel's current size, so that panel
// must already be laid out.
_pnlview.AddView((android.view.View)(_pnlview0.getObject()),(int) (_pnlview.getWidth()/(double)2-(_sizeview0*3)/(double)2),(int) (_pnlview.getHeight()/(double)2-(_sizeview0*3)/(double)2),(int) (_sizeview0*3),(int) (_sizeview0*3));
// Both canvases are bound to views whose size is already set. Drawing later goes straight onto
// those views' backgrounds.
_cvspnlview.Initialize((android.view.View)(_pnlview.getObject()));
_cvspnlview0.Initialize((android.view.View)(_pnlview0.getObject()));
// crosshair: four arms around an empty centre cell
_cvspnlview0.DrawLine((float) (0),(float) (_sizeview0*1.5),(float) (_sizeview0),(float) (_sizeview0*1.5),_viewcolor,_viewstrokewidth);
_cvspnlview0.DrawLine((float) (_sizeview0*2),(float) (_sizeview0*1.5),(float) (_sizeview0*3-1),(float) (_sizeview0*1.5),_viewcolor,_viewstrokewidth);
_cvspnlview0.DrawLine((float) (_sizeview0*1.5),(float) (0),(float) (_sizeview0*1.5),(float) (_sizeview0),_viewcolor,_viewstrokewidth);
_cvspnlview0.DrawLine((float) (_sizeview0*1.5),(float) (_sizeview0*2),(float) (_sizeview0*1.5),(float) (_sizeview0*3-1),_viewcolor,_viewstrokewidth);
_spotlabbg.Initialize(ba,"");
// The background label is added before the front label, so the front one draws above it. Both
// start at top 0 until drawspot moves them.
_pnlview.AddView((android.view.View)(_spotlabbg.getObject()),(int) (0),(int) (0),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (200)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (50)));
_spotlabbg.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.Black);
_spotlabbg.setTextSize((float) (16));
_spotlabbg.setTypeface(anywheresoftware.b4a.keywords.Common.Typeface.CreateNew(anywheresoftware.b4a.keywords.Common.Typeface.DEFAULT,anywheresoftware.b4a.keywords.Common.Typeface.STYLE_BOLD));
_spotlabbg.setLeft((int) (_pnlview.getWidth()/(double)2-_spotlabbg.getWidth()/(double)2));
_spotlab.Initialize(ba,"");
// The front label copies the background label's bounds after that label has been centred.
_pnlview.AddView((android.view.View)(_spotlab.getObject()),_spotlabbg.getLeft(),_spotlabbg.getTop(),_spotlabbg.getWidth(),_spotlabbg.getHeight());
_spotlab.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.White);
_spotlab.setTextSize((float) (16));
_spotlab.setTypeface(anywheresoftware.b4a.keywords.Common.Typeface.CreateNew(anywheresoftware.b4a.keywords.Common.Typeface.DEFAULT,anywheresoftware.b4a.keywords.Common.Typeface.STYLE_NORMAL));
_spotlab.setLeft(_spotlabbg.getLeft());
return "";
}
/**
 * Both labels get the same text. The black bold copy sits under the front copy, which is drawn in
 * the given colour.
 */
public String  _printtext(String _text,int _col) throws Exception{
_spotlabbg.setText(BA.ObjectToCharSequence(_text));
_spotlab.setText(BA.ObjectToCharSequence(_text));
_spotlab.setTextColor(_col);
return "";
}

@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
// Stores the sender so code reached through this call can read it.
BA.senderHolder.set(sender);
// Only INITIALIZE is dispatched here by name. Any other name returns SubNotFound.
if (BA.fastSubCompare(sub, "INITIALIZE"))
	return _initialize((anywheresoftware.b4a.BA) args[0], args[1], (String) args[2], (anywheresoftware.b4a.objects.PanelWrapper) args[3]);
return BA.SubDelegator.SubNotFound;
}
}
