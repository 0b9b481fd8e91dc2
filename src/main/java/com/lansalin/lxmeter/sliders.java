/*
 * Draws a horizontal value bar on a canvas in a panel that it adds to a parent panel, and redraws
 * it on every change of value or colors. _initialize stores the parent, and _codecreateview then
 * creates the panel and canvas and draws for the first time. _setvalue and _setcolors called
 * before _codecreateview only store their values, because _draw returns at once while the panel is
 * not initialized. The value is always clamped to 0..maxv, and the fill length is scaled from it.
 */
package com.lansalin.lxmeter;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

public class sliders extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "com.lansalin.lxmeter.sliders");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
        }
        if (BA.isShellModeRuntimeCheck(ba))
			   this.getClass().getMethod("_class_globals", sliders.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

 public anywheresoftware.b4a.keywords.Common __c = null;
public anywheresoftware.b4a.objects.PanelWrapper _parent = null;
public anywheresoftware.b4a.objects.PanelWrapper _pnlbar = null;
public anywheresoftware.b4a.objects.drawable.CanvasWrapper _cvsbar = null;
public int _radius = 0;
public int _thickcaret = 0;
public int _maxv = 0;
public int _value = 0;
public int _colorbg = 0;
public int _colorframe = 0;
public int _colorbar = 0;
public int _colorcaret = 0;
public String  _class_globals() throws Exception{
_parent = new anywheresoftware.b4a.objects.PanelWrapper();
_pnlbar = new anywheresoftware.b4a.objects.PanelWrapper();
_cvsbar = new anywheresoftware.b4a.objects.drawable.CanvasWrapper();
// Corner radius of 4 dip, in pixels, applied by _roundcorners on each draw.
_radius = (int) (anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (4)));
_thickcaret = (int) (anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (2)));
// Full scale: a value equal to maxv fills the whole inner width.
_maxv = (int) (100);
_value = 0;
_colorbg = anywheresoftware.b4a.keywords.Common.Colors.Black;
_colorframe = anywheresoftware.b4a.keywords.Common.Colors.Gray;
_colorbar = anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (0),(int) (80),(int) (128));
_colorcaret = anywheresoftware.b4a.keywords.Common.Colors.White;
return "";
}
/**
 * A horizontal bar drawn in code inside parent. mode 0 is the only layout: the bar fills from
 * the left up to value/maxv. It raises no events.
 */
public String  _initialize(anywheresoftware.b4a.BA _ba,Object _mod,String _event,anywheresoftware.b4a.objects.PanelWrapper _parentpanel,int _barmode) throws Exception{
innerInitialize(_ba);
_parent = _parentpanel;
return "";
}
/**
 * Places the bar at (left, top) of the parent. A width or height of -2 fills the parent, keeping
 * the same margin on the far side.
 */
public String  _codecreateview(int _left,int _top,int _width,int _height) throws Exception{
if (_width==-2) { 
// For example, a parent 300 px wide with left 10 and width -2 gives a width of 300 - 20 = 280.
_width = (int) (_parent.getWidth()-2*_left);}
if (_height==-2) { 
_height = (int) (_parent.getHeight()-2*_top);}
_pnlbar.Initialize(ba,"");
// Sizes are kept at least 1 px, so a -2 fill on a parent narrower than twice the margin still adds
// a view.
_parent.AddView((android.view.View)(_pnlbar.getObject()),_left,_top,(int) (anywheresoftware.b4a.keywords.Common.Max(1,_width)),(int) (anywheresoftware.b4a.keywords.Common.Max(1,_height)));
// The canvas must be bound to the new panel before _draw can paint on it.
_cvsbar.Initialize((android.view.View)(_pnlbar.getObject()));
_draw();
return "";
}
 //a read-only bar only shows its value; this bar takes no input in either state
public String  _setreadonly(boolean _ro) throws Exception{
return "";
}
public String  _setcolors(int _bg,int _frame,int _bar,int _caret) throws Exception{
_colorbg = _bg;
_colorframe = _frame;
_colorbar = _bar;
_colorcaret = _caret;
_draw();
return "";
}
public String  _setvalue(int _v) throws Exception{
// Clamped to 0..maxv: with maxv 100, 150 is stored as 100 and -5 as 0.
_value = (int) (anywheresoftware.b4a.keywords.Common.Max(0,anywheresoftware.b4a.keywords.Common.Min(_v,_maxv)));
_draw();
return "";
}
public String  _draw() throws Exception{
int _w = 0;
int _h = 0;
int _xv = 0;
anywheresoftware.b4a.objects.drawable.CanvasWrapper.RectWrapper _r = null;
// Nothing is drawn until _codecreateview has created the panel.
if (_pnlbar.IsInitialized()==anywheresoftware.b4a.keywords.Common.False) { 
return "";}
_w = _pnlbar.getWidth();
_h = _pnlbar.getHeight();
_r = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.RectWrapper();
_cvsbar.DrawColor(_colorbg);
if (_maxv>0) { 
// The fill ends at 1 + (w - 2) * value / maxv, truncated: with w 202 and maxv 100, value 50 gives
// 101, value 0 gives 1 and value 100 gives 201, one pixel inside the right frame.
_xv = (int) (1+(_w-2)*_value/(double)_maxv);
 }else {
_xv = (int) (1);
 }
// The fill is drawn only when it is at least one pixel wide, so a zero value shows only the
// background and caret.
if (_xv>1) { 
_r.Initialize((int) (1),(int) (1),_xv,(int) (_h-1));
_cvsbar.DrawRect((android.graphics.Rect)(_r.getObject()),_colorbar,anywheresoftware.b4a.keywords.Common.True,(float) (0));
 }
if (_thickcaret>0) { 
// The caret is a full-height line at the end of the fill.
_cvsbar.DrawLine((float) (_xv),(float) (0),(float) (_xv),(float) (_h),_colorcaret,(float) (_thickcaret));}
_r.Initialize((int) (0),(int) (0),_w,_h);
// The frame is drawn last with a 1 dip stroke, so it sits on top of the fill and caret.
_cvsbar.DrawRect((android.graphics.Rect)(_r.getObject()),_colorframe,anywheresoftware.b4a.keywords.Common.False,(float) (anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (1))));
_roundcorners((android.view.View)(_pnlbar.getObject()),_radius);
_pnlbar.Invalidate();
return "";
}
// corners rounded by radius pixels (0 = square)
private void _roundcorners(android.view.View v, final int r) {
	v.setOutlineProvider(new android.view.ViewOutlineProvider() {
		@Override
		public void getOutline(android.view.View view, android.graphics.Outline o) {
			// The outline is computed from the view's size at the time it is queried, so it
			// follows later resizes.
			o.setRoundRect(0, 0, view.getWidth(), view.getHeight(), r);
		}
	});
	v.setClipToOutline(r > 0);
}
@Override
public Object callSub(String method, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
// Records the sender and returns SubNotFound for every method name.
return BA.SubDelegator.SubNotFound;
}
}
