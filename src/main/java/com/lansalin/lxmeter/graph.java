package com.lansalin.lxmeter;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

public class graph extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "com.lansalin.lxmeter.graph");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
        }
        if (BA.isShellModeRuntimeCheck(ba))
			   this.getClass().getMethod("_class_globals", graph.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

 public anywheresoftware.b4a.keywords.Common __c = null;
public static class _tviewport{
public boolean IsInitialized;
public int xmin;
public int xmax;
public float ymin;
public float ymax;
public void Initialize() {
IsInitialized = true;
xmin = 0;
xmax = 0;
ymin = 0f;
ymax = 0f;
}
@Override
		public String toString() {
			return BA.TypeToString(this, false);
		}}
public static class _tgraphpar{
public boolean IsInitialized;
public int fillColor;
public int fillColor0;
public int strokeColor;
public int pointColor;
public int bgColor;
public float strokeWidth;
public int mode;
public int undersamp;
public void Initialize() {
IsInitialized = true;
fillColor = 0;
fillColor0 = 0;
strokeColor = 0;
pointColor = 0;
bgColor = 0;
strokeWidth = 0f;
mode = 0;
undersamp = 0;
}
@Override
		public String toString() {
			return BA.TypeToString(this, false);
		}}
public static class _tfont{
public boolean IsInitialized;
public float k;
public boolean logaritm;
public int ndec;
public int nmax;
public String unitStr;
public int textcolor;
public void Initialize() {
IsInitialized = true;
k = 0f;
logaritm = false;
ndec = 0;
nmax = 0;
unitStr = "";
textcolor = 0;
}
@Override
		public String toString() {
			return BA.TypeToString(this, false);
		}}
public static class _tgesture{
public boolean IsInitialized;
public boolean gestStart;
public float x;
public void Initialize() {
IsInitialized = true;
gestStart = false;
x = 0f;
}
@Override
		public String toString() {
			return BA.TypeToString(this, false);
		}}
public static class _tgrid{
public boolean IsInitialized;
public int mode;
public int color;
public void Initialize() {
IsInitialized = true;
mode = 0;
color = 0;
}
@Override
		public String toString() {
			return BA.TypeToString(this, false);
		}}
public static class _tlegend{
public boolean IsInitialized;
public boolean enable;
public String text;
public void Initialize() {
IsInitialized = true;
enable = false;
text = "";
}
@Override
		public String toString() {
			return BA.TypeToString(this, false);
		}}
public String _module = "";
public String _eventname = "";
public anywheresoftware.b4a.objects.PanelWrapper _parent = null;
public anywheresoftware.b4a.objects.PanelWrapper _pnlgraph = null;
public anywheresoftware.b4a.objects.PanelWrapper _pnloverlay = null;
public anywheresoftware.b4a.objects.drawable.CanvasWrapper _cvspnloverlay = null;
public anywheresoftware.b4a.objects.PanelWrapper _pnltouch = null;
public anywheresoftware.b4a.objects.LabelWrapper[] _labinfo = null;
public _tgraphpar[] _graphpar = null;
public _tgraphpar _barviewx = null;
public _tgraphpar _vcurs1 = null;
public _tgraphpar _vcurs2 = null;
public _tfont _labscalex = null;
public _tfont _labscaley = null;
public _tfont _titlegraph = null;
public _tfont[] _legendpar = null;
public _tlegend[] _legend = null;
public _tgrid _grid = null;
public String _titlegraphtoken = "";
public boolean _autorange = false;
public float _autorangehk = 0f;
public float _autorangeho = 0f;
public float _autorangehmin = 0f;
public float _autorangelk = 0f;
public float _autorangelo = 0f;
public float _deltaymin = 0f;
public boolean _vcursorsenable = false;
public _tviewport _vp = null;
public _tviewport _fsc = null;
public String _title = "";
public double[][] _data = null;
public int _nrows = 0;
public float _targetx = 0f;
public float _targety = 0f;
public boolean _targetshow = false;
public float[] _vcursx = null;
public float[] _vcursv = null;
public boolean[] _vcursen = null;
public boolean _legendshow = false;
public int _width = 0;
public int _height = 0;
public int _plotleft = 0;
public int _plottop = 0;
public int _plotright = 0;
public int _plotbottom = 0;
public String  _class_globals() throws Exception{
_module = "";
_eventname = "";
_parent = new anywheresoftware.b4a.objects.PanelWrapper();
_pnlgraph = new anywheresoftware.b4a.objects.PanelWrapper();
_pnloverlay = new anywheresoftware.b4a.objects.PanelWrapper();
_cvspnloverlay = new anywheresoftware.b4a.objects.drawable.CanvasWrapper();
_pnltouch = new anywheresoftware.b4a.objects.PanelWrapper();
_labinfo = new anywheresoftware.b4a.objects.LabelWrapper[(int) (3)];
for (int i0 = 0;i0 < _labinfo.length;i0++) {
_labinfo[i0] = new anywheresoftware.b4a.objects.LabelWrapper();
}
_graphpar = new _tgraphpar[(int) (0)];
_barviewx = new _tgraphpar();
_vcurs1 = new _tgraphpar();
_vcurs2 = new _tgraphpar();
_labscalex = new _tfont();
_labscaley = new _tfont();
_titlegraph = new _tfont();
_legendpar = new _tfont[(int) (2)];
for (int i0 = 0;i0 < _legendpar.length;i0++) {
_legendpar[i0] = new _tfont();
}
_legend = new _tlegend[(int) (4)];
for (int i0 = 0;i0 < _legend.length;i0++) {
_legend[i0] = new _tlegend();
}
_grid = new _tgrid();
_titlegraphtoken = "";
_autorange = false;
// Autorange defaults follow the data exactly: high = max*1+0, low = min*1+0, no floor.
_autorangehk = (float) (1);
_autorangeho = (float) (0);
_autorangehmin = (float) (-1E10);
_autorangelk = (float) (1);
_autorangelo = (float) (0);
_deltaymin = (float) (0);
_vcursorsenable = false;
_vp = new _tviewport();
_fsc = new _tviewport();
_title = "";
_data = null;
_nrows = 0;
_targetx = 0f;
_targety = 0f;
_targetshow = false;
_vcursx = new float[(int) (2)];
_vcursv = new float[(int) (2)];
_vcursen = new boolean[(int) (2)];
_legendshow = false;
_width = 0;
_height = 0;
return "";
}
/**
 * Builds the chart inside _parent: a drawing panel, the transparent overlay panel with its canvas
 * (same pixel system as _getxpixfromviewport/_getypixfromviewport: the parent's), the three info
 * labels and a touch panel over the plot area only, so touches on the scales reach the parent.
 * Events are raised as _eventname + "_Refresh", "_ClickLegend", "_RefreshVCurs" in the module
 * named by _module.
 */
public String  _initialize(anywheresoftware.b4a.BA _ba,String _modulename,String _event,int _ngraphs,anywheresoftware.b4a.objects.PanelWrapper _parentpanel) throws Exception{
innerInitialize(_ba);
int _i = 0;
_module = _modulename;
_eventname = _event;
_parent = _parentpanel;
_width = _parent.getWidth();
_height = _parent.getHeight();
_graphpar = new _tgraphpar[_ngraphs];
for (_i = 0; _i <= (int) (_ngraphs-1); _i++) {
_graphpar[_i] = new _tgraphpar();
_graphpar[_i].Initialize();
_graphpar[_i].strokeColor = anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (255),(int) (0),(int) (255),(int) (255));
_graphpar[_i].fillColor = anywheresoftware.b4a.keywords.Common.Colors.Transparent;
_graphpar[_i].fillColor0 = anywheresoftware.b4a.keywords.Common.Colors.Transparent;
_graphpar[_i].pointColor = anywheresoftware.b4a.keywords.Common.Colors.Transparent;
_graphpar[_i].strokeWidth = (float) (anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (1)));
}
_barviewx.Initialize();
_barviewx.bgColor = anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (128),(int) (128),(int) (128),(int) (128));
_barviewx.strokeColor = anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (128),(int) (0),(int) (192),(int) (192));
_barviewx.strokeWidth = (float) (3);
_vcurs1.Initialize();
_vcurs1.strokeColor = anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (160),(int) (255),(int) (128),(int) (0));
_vcurs1.bgColor = anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (96),(int) (255),(int) (128),(int) (0));
_vcurs2.Initialize();
_vcurs2.strokeColor = anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (160),(int) (255),(int) (0),(int) (255));
_vcurs2.bgColor = anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (96),(int) (255),(int) (0),(int) (255));
_labscalex.Initialize();
_labscalex.k = (float) (1);
_labscalex.textcolor = anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (200),(int) (200),(int) (200));
_labscaley.Initialize();
_labscaley.k = (float) (1);
_labscaley.textcolor = anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (200),(int) (200),(int) (200));
_titlegraph.Initialize();
_titlegraph.textcolor = anywheresoftware.b4a.keywords.Common.Colors.White;
for (_i = 0; _i <= (int) (_legendpar.length-1); _i++) {
_legendpar[_i].Initialize();
_legendpar[_i].textcolor = anywheresoftware.b4a.keywords.Common.Colors.White;
}
for (_i = 0; _i <= (int) (_legend.length-1); _i++) {
_legend[_i].Initialize();
}
_grid.Initialize();
_grid.color = anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (80),(int) (160),(int) (160),(int) (160));
_vp.Initialize();
_fsc.Initialize();
// Room for the Y scale on the left, the X scale below and the title above.
_plotleft = anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (42));
_plottop = anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (20));
_plotright = (int) (_width-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (10)));
_plotbottom = (int) (_height-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (18)));
_pnlgraph.Initialize(ba,"");
_parent.AddView((android.view.View)(_pnlgraph.getObject()),(int) (0),(int) (0),_width,_height);
_pnloverlay.Initialize(ba,"");
_parent.AddView((android.view.View)(_pnloverlay.getObject()),(int) (0),(int) (0),_width,_height);
_cvspnloverlay.Initialize((android.view.View)(_pnloverlay.getObject()));
_cvspnloverlay.DrawColor(anywheresoftware.b4a.keywords.Common.Colors.Transparent);
for (_i = 0; _i <= (int) (_labinfo.length-1); _i++) {
_labinfo[_i].Initialize(ba,"");
_parent.AddView((android.view.View)(_labinfo[_i].getObject()),(int) (0),(int) (0),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (100)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (20)));
_labinfo[_i].setTextSize((float) (12));
_labinfo[_i].setTextColor(anywheresoftware.b4a.keywords.Common.Colors.White);
_labinfo[_i].setTag((Object)(new int[]{-1,(int) (0)}));
_labinfo[_i].setVisible(anywheresoftware.b4a.keywords.Common.False);
}
_pnltouch.Initialize(ba,"");
_parent.AddView((android.view.View)(_pnltouch.getObject()),_plotleft,_plottop,(int) (_plotright-_plotleft),(int) (_plotbottom-_plottop));
_settouchlistener((android.view.View)(_pnltouch.getObject()));
return "";
}
/**
 * Full scale (the limits of pan and zoom) and title. The info labels, the target and the overlay
 * are cleared: they belong to the previous setup.
 */
public String  _setupgraph(int _xmin,int _xmax,float _ymin,float _ymax,String _titlestr) throws Exception{
int _i = 0;
_fsc.xmin = _xmin;
_fsc.xmax = _xmax;
_fsc.ymin = _ymin;
_fsc.ymax = _ymax;
_title = _titlestr;
_targetshow = anywheresoftware.b4a.keywords.Common.False;
for (_i = 0; _i <= (int) (_labinfo.length-1); _i++) {
_labinfo[_i].setVisible(anywheresoftware.b4a.keywords.Common.False);
}
_cvspnloverlay.DrawColor(anywheresoftware.b4a.keywords.Common.Colors.Transparent);
_pnloverlay.Invalidate();
return "";
}
/**
 * Sets the visible window and redraws grid and scales. The curves of the previous window are
 * dropped: the caller plots again.
 */
public String  _setviewport(int _xmin,int _xmax,float _ymin,float _ymax) throws Exception{
_setviewportnoredraw(_xmin,_xmax,_ymin,_ymax);
_data = null;
_nrows = (int) (0);
_redraw();
return "";
}
/**
 * Sets the visible window only; the caller redraws (Refresh).
 */
public String  _setviewportnoredraw(int _xmin,int _xmax,float _ymin,float _ymax) throws Exception{
_vp.xmin = _xmin;
_vp.xmax = _xmax;
_vp.ymin = _ymin;
_vp.ymax = _ymax;
return "";
}
/**
 * Redraws grid and scales of the current window (with the curves last plotted).
 */
public String  _refreshviewport() throws Exception{
_redraw();
return "";
}
public _tviewport  _getviewport() throws Exception{
_tviewport _v = null;
_v = new _tviewport();
_v.Initialize();
_v.xmin = _vp.xmin;
_v.xmax = _vp.xmax;
_v.ymin = _vp.ymin;
_v.ymax = _vp.ymax;
return _v;
}
/**
 * Plots the data: row i is sample (x index) i, column g is graph g. With _autorange the Y window
 * follows the samples visible in the X window: high = max*hk+ho (at least hmin), low = min*lk+lo,
 * and the span is at least _deltaymin.
 */
public String  _plotline(double[][] _d,int _n) throws Exception{
_data = _d;
_nrows = (int) (anywheresoftware.b4a.keywords.Common.Min(_n,_d.length));
if (_autorange) { 
_doautorange();}
_redraw();
return "";
}
public String  _doautorange() throws Exception{
double _dmax = 0;
double _dmin = 0;
double _v = 0;
double _hi = 0;
double _lo = 0;
double _c = 0;
int _i = 0;
int _g = 0;
boolean _found = false;
_dmax = -Double.MAX_VALUE;
_dmin = Double.MAX_VALUE;
_found = anywheresoftware.b4a.keywords.Common.False;
for (_i = (int) (anywheresoftware.b4a.keywords.Common.Max(_vp.xmin,0)); _i <= (int) (anywheresoftware.b4a.keywords.Common.Min(_vp.xmax,_nrows-1)); _i++) {
for (_g = 0; _g <= (int) (anywheresoftware.b4a.keywords.Common.Min(_graphpar.length,_data[_i].length)-1); _g++) {
_v = _data[_i][_g];
// -Infinity (log of a zero amplitude) and NaN are not data.
if (Double.isNaN(_v) || Double.isInfinite(_v)) { 
continue;}
_found = anywheresoftware.b4a.keywords.Common.True;
if (_v>_dmax) { 
_dmax = _v;}
if (_v<_dmin) { 
_dmin = _v;}
}
}
if (_found==anywheresoftware.b4a.keywords.Common.False) { 
return "";}
_hi = anywheresoftware.b4a.keywords.Common.Max(_dmax*_autorangehk+_autorangeho,_autorangehmin);
_lo = _dmin*_autorangelk+_autorangelo;
if (_hi-_lo<_deltaymin) { 
_c = (_hi+_lo)/(double)2;
_hi = _c+_deltaymin/(double)2;
_lo = _c-_deltaymin/(double)2;
 }
if (_hi<=_lo) { 
_hi = _lo+anywheresoftware.b4a.keywords.Common.Max(anywheresoftware.b4a.keywords.Common.Abs(_lo)*0.1,1);}
_vp.ymax = (float) (_hi);
_vp.ymin = (float) (_lo);
return "";
}
/**
 * Shows info label index at data point (x, y) with the given text. Its Tag int[]{h, v} anchors
 * it: h = -1 left edge, 0 centre, 1 right edge at x; the label's bottom sits at y.
 */
public String  _updlabinfo(float _x,float _y,int _index,String _text) throws Exception{
int[] _anchor = null;
int _px = 0;
int _py = 0;
int _w = 0;
int _h = 0;
_anchor = new int[]{-1,(int) (0)};
if (_labinfo[_index].getTag() instanceof int[]) { 
_anchor = (int[])(_labinfo[_index].getTag());}
_w = _labinfo[_index].getWidth();
_h = _labinfo[_index].getHeight();
_px = (int) (_getxpixfromviewport(_x));
_py = (int) (_getypixfromviewport(_y));
switch (_anchor[(int) (0)]) {
case -1: {
_labinfo[_index].setGravity(anywheresoftware.b4a.keywords.Common.Bit.Or(android.view.Gravity.LEFT,anywheresoftware.b4a.keywords.Common.Gravity.BOTTOM));
 break; }
case 0: {
_px = (int) (_px-_w/(double)2);
_labinfo[_index].setGravity(anywheresoftware.b4a.keywords.Common.Bit.Or(anywheresoftware.b4a.keywords.Common.Gravity.CENTER_HORIZONTAL,anywheresoftware.b4a.keywords.Common.Gravity.BOTTOM));
 break; }
default: {
_px = (int) (_px-_w);
_labinfo[_index].setGravity(anywheresoftware.b4a.keywords.Common.Bit.Or(android.view.Gravity.RIGHT,anywheresoftware.b4a.keywords.Common.Gravity.BOTTOM));
 break; }
}
_py = (int) (_py-_h);
// kept inside the chart
_px = (int) (anywheresoftware.b4a.keywords.Common.Max(0,anywheresoftware.b4a.keywords.Common.Min(_px,_width-_w)));
_py = (int) (anywheresoftware.b4a.keywords.Common.Max(0,anywheresoftware.b4a.keywords.Common.Min(_py,_height-_h)));
_labinfo[_index].setLeft(_px);
_labinfo[_index].setTop(_py);
_labinfo[_index].setText(BA.ObjectToCharSequence(_text));
_labinfo[_index].setVisible(anywheresoftware.b4a.keywords.Common.True);
return "";
}
public String  _updtarget(float _x,float _y,boolean _show) throws Exception{
_targetx = _x;
_targety = _y;
_targetshow = _show;
_redraw();
return "";
}
/**
 * Vertical cursor id (0 or 1) at x with its signal value; drawn while enable is True.
 */
public String  _updvcurs(int _id,float _x,float _value,boolean _enable) throws Exception{
_vcursx[_id] = _x;
_vcursv[_id] = _value;
_vcursen[_id] = _enable;
_redraw();
return "";
}
public String  _updlegend(boolean _enable) throws Exception{
_legendshow = _enable;
_redraw();
return "";
}
/**
 * Pixel of data x (sample index) in the chart panel; log axis when _labscalex.logaritm.
 */
public float  _getxpixfromviewport(float _x) throws Exception{
return (float) (_plotleft+_axisfraction(_x,_vp.xmin,_vp.xmax,_labscalex.logaritm)*(_plotright-_plotleft));
}
public float  _getypixfromviewport(float _y) throws Exception{
return (float) (_plotbottom-_axisfraction(_y,_vp.ymin,_vp.ymax,_labscaley.logaritm)*(_plotbottom-_plottop));
}
/**
 * Where v lies on an axis from lo to hi (0 at lo, 1 at hi), on log10 when log.
 */
public double  _axisfraction(float _v,float _lo,float _hi,boolean _log) throws Exception{
if (_log) { 
return (_logof(_v)-_logof(_lo))/(double)(_logof(_hi)-_logof(_lo));}
return (_v-_lo)/(double)(_hi-_lo);
}
/**
 * Data x (sample index, fractional) of a pixel of the chart panel.
 */
public double  _getxfrompix(float _px) throws Exception{
double _f = 0;
_f = (_px-_plotleft)/(double)(_plotright-_plotleft);
if (_labscalex.logaritm) { 
return anywheresoftware.b4a.keywords.Common.Power(10,_logof(_vp.xmin)+_f*(_logof(_vp.xmax)-_logof(_vp.xmin)));}
return _vp.xmin+_f*(_vp.xmax-_vp.xmin);
}
 //log10 of a positive value; values <= 0 are taken as 0.001 (below any axis start)
public double  _logof(double _v) throws Exception{
return anywheresoftware.b4a.keywords.Common.Logarithm(anywheresoftware.b4a.keywords.Common.Max(_v,0.001),10);
}
/**
 * Touch zone of point (x, y) of the parent panel: 2 = Y scale (left), 3 = X scale (below the
 * plot), 1 = plot area.
 */
public int  _gettouchzone(float _x,float _y) throws Exception{
if (_x<_plotleft) { 
return (int) (2);}
if (_y>_plotbottom) { 
return (int) (3);}
return (int) (1);
}
public String  _raiseevent(String _sub) throws Exception{
if (anywheresoftware.b4a.keywords.Common.SubExists(ba,(Object)(_module),_eventname+"_"+_sub)) { 
anywheresoftware.b4a.keywords.Common.CallSubNew(ba,(Object)(_module),_eventname+"_"+_sub);}
return "";
}
public String  _raisevcurs(int _id,boolean _start,float _dx) throws Exception{
_tgesture _g = null;
_g = new _tgesture();
_g.Initialize();
_g.gestStart = _start;
_g.x = _dx;
if (anywheresoftware.b4a.keywords.Common.SubExists(ba,(Object)(_module),_eventname+"_RefreshVCurs")) { 
anywheresoftware.b4a.keywords.Common.CallSubNew3(ba,(Object)(_module),_eventname+"_RefreshVCurs",(Object)(_id),(Object)(_g));}
return "";
}
/**
 * Moves the X window (pan by dx samples, then scale its span by zoom around its centre), kept
 * inside the full scale and at least 2 samples wide, redraws and raises Refresh.
 */
public String  _movewindow(_tviewport _from,double _dx,double _zoom) throws Exception{
double _span = 0;
double _c = 0;
double _x0 = 0;
double _x1 = 0;
_span = anywheresoftware.b4a.keywords.Common.Max((_from.xmax-_from.xmin)*_zoom,2);
_span = anywheresoftware.b4a.keywords.Common.Min(_span,_fsc.xmax-_fsc.xmin);
_c = (_from.xmax+_from.xmin)/(double)2-_dx;
_x0 = _c-_span/(double)2;
_x1 = _c+_span/(double)2;
if (_x0<_fsc.xmin) { 
_x1 = _x1+(_fsc.xmin-_x0);
_x0 = _fsc.xmin;
 }
if (_x1>_fsc.xmax) { 
_x0 = _x0-(_x1-_fsc.xmax);
_x1 = _fsc.xmax;
 }
if ((int) (anywheresoftware.b4a.keywords.Common.Round(_x0))==_vp.xmin && (int) (anywheresoftware.b4a.keywords.Common.Round(_x1))==_vp.xmax) { 
return "";}
_vp.xmin = (int) (anywheresoftware.b4a.keywords.Common.Round(_x0));
_vp.xmax = (int) (anywheresoftware.b4a.keywords.Common.Round(_x1));
_redraw();
_raiseevent("Refresh");
return "";
}

// ---- drawing and touch (inline Java) ----
private android.graphics.Bitmap bmp;
private android.graphics.Canvas cvs;
private final android.graphics.Paint paint = new android.graphics.Paint(android.graphics.Paint.ANTI_ALIAS_FLAG);
private final android.graphics.Paint gridPaint = new android.graphics.Paint();
private final android.graphics.RectF legendRect = new android.graphics.RectF();

private int dip(int v) { return anywheresoftware.b4a.keywords.Common.DipToCurrent(v); }

/** Repaints grid, scales, title, curves, target, cursors and legend into the drawing panel. */
public void _redraw() throws Exception {
	if (_width <= 0 || _height <= 0 || _plotright <= _plotleft || _plotbottom <= _plottop)
		return;
	if (bmp == null) {
		bmp = android.graphics.Bitmap.createBitmap(_width, _height, android.graphics.Bitmap.Config.ARGB_8888);
		cvs = new android.graphics.Canvas(bmp);
		android.view.View v = (android.view.View) _pnlgraph.getObject();
		v.setBackground(new android.graphics.drawable.BitmapDrawable(v.getResources(), bmp));
	}
	cvs.drawColor(0, android.graphics.PorterDuff.Mode.CLEAR);
	if (_vp.xmax > _vp.xmin && _vp.ymax > _vp.ymin) {
		drawGrid();
		cvs.save();
		cvs.clipRect(_plotleft, _plottop, _plotright, _plotbottom);
		if (_data != null)
			for (int g = 0; g < _graphpar.length; g++)
				drawCurve(g);
		drawTarget();
		drawCursors();
		cvs.restore();
		drawBarViewX();
		drawLegend();
	}
	drawTitle();
	((android.view.View) _pnlgraph.getObject()).invalidate();
}

private double niceStep(double span, double maxTicks) {
	double raw = span / Math.max(1, maxTicks);
	double p = Math.pow(10, Math.floor(Math.log10(raw)));
	double m = raw / p;
	return (m <= 1 ? 1 : m <= 2 ? 2 : m <= 5 ? 5 : 10) * p;
}

private int decimalsFor(double step, _tfont f) {
	int d = Math.max(f.ndec, (int) Math.max(0, Math.ceil(-Math.log10(step) - 1e-9)));
	// nmax, when set, caps the decimals
	if (f.nmax > 0)
		d = Math.min(d, Math.max(f.ndec, f.nmax));
	return d;
}

private String fmt(double v, int dec) {
	if (Math.abs(v) < 1e-12)
		v = 0;
	return String.format(java.util.Locale.US, "%." + dec + "f", v);
}

private void textPaint(int color, float sizeDip, android.graphics.Paint.Align align) {
	paint.reset();
	paint.setAntiAlias(true);
	paint.setColor(color);
	paint.setTextSize(sizeDip * Math.max(1, dip(100)) / 100f);
	paint.setTextAlign(align);
}

/**
 * Log axis ticks: each decade, and 2 and 5 when the axis spans 2 decades or fewer. Labels get the
 * decimals the value needs, at least minDec.
 */
private java.util.List<double[]> logTicks(double vmin, double vmax, int minDec) {
	java.util.List<double[]> t = new java.util.ArrayList<double[]>();
	int d0 = (int) Math.floor(Math.log10(vmin)), d1 = (int) Math.ceil(Math.log10(vmax));
	boolean fine = d1 - d0 <= 2;
	for (int d = d0; d <= d1; d++)
		for (int m = 1; m <= 9; m++) {
			double v = m * Math.pow(10, d);
			if (v < vmin * 0.999 || v > vmax * 1.001)
				continue;
			// {value, major, labelled, decimals}
			t.add(new double[] {v, m == 1 ? 1 : 0, (m == 1 || fine && (m == 2 || m == 5)) ? 1 : 0, Math.max(minDec, Math.max(0, -d))});
		}
	return t;
}

/** Linear axis ticks every step from v0 to v1, all major and labelled, in the same form as logTicks. */
private java.util.List<double[]> linearTicks(double v0, double v1, double step, _tfont f) {
	java.util.List<double[]> t = new java.util.ArrayList<double[]>();
	int dec = decimalsFor(step, f);
	for (double v = Math.ceil(v0 / step - 1e-9) * step; v <= v1 + step * 1e-9; v += step)
		t.add(new double[] {v, 1, 1, dec});
	return t;
}

/** X grid step in scale units: every grid.mode samples, spread out until lines are 40dip apart; else a round step. */
private double xStep(double v0, double v1, float kx) {
	if (_grid.mode <= 0)
		return niceStep(v1 - v0, (_plotright - _plotleft) / (double) dip(60));
	double step = _grid.mode * kx;
	double pixPerStep = (_plotright - _plotleft) * step / Math.max(1e-30, v1 - v0);
	if (pixPerStep < dip(40))
		step = step * Math.ceil(dip(40) / Math.max(1e-9, pixPerStep));
	return step;
}

private void drawGrid() throws Exception {
	float ts = 10;
	float kx = _labscalex.k == 0 ? 1 : _labscalex.k;
	int gridc = _grid.color;
	// minor (log) lines at half the alpha
	int minor = (gridc & 0x00ffffff) | ((gridc >>> 25) << 24);
	// frame
	paint.reset();
	paint.setStyle(android.graphics.Paint.Style.STROKE);
	paint.setColor(gridc);
	paint.setStrokeWidth(1);
	cvs.drawRect(_plotleft, _plottop, _plotright, _plotbottom, paint);
	// X, in scale units (samples * k)
	textPaint(_labscalex.textcolor, ts, android.graphics.Paint.Align.CENTER);
	float unitw = paint.measureText(_labscalex.unitStr + " ");
	float ylab = _plotbottom + dip(2) - paint.getFontMetrics().ascent;
	double x0 = _vp.xmin * kx, x1 = _vp.xmax * kx;
	for (double[] t : _labscalex.logaritm ? logTicks(Math.max(_vp.xmin, 0.001) * kx, x1, 0) : linearTicks(x0, x1, xStep(x0, x1, kx), _labscalex)) {
		float px = _getxpixfromviewport((float) (t[0] / kx));
		gridLine(px, _plottop, px, _plotbottom, t[1] == 1 ? gridc : minor);
		if (t[2] == 1 && px < _plotright - unitw)
			cvs.drawText(fmt(t[0], (int) t[3]), px, ylab, paint);
	}
	paint.setTextAlign(android.graphics.Paint.Align.RIGHT);
	cvs.drawText(_labscalex.unitStr, _width - dip(2), ylab, paint);
	// Y
	textPaint(_labscaley.textcolor, ts, android.graphics.Paint.Align.RIGHT);
	android.graphics.Paint.FontMetrics fm = paint.getFontMetrics();
	float half = -(fm.ascent + fm.descent) / 2;
	for (double[] t : _labscaley.logaritm ? logTicks(Math.max(_vp.ymin, 0.001), _vp.ymax, _labscaley.ndec)
			: linearTicks(_vp.ymin, _vp.ymax, niceStep(_vp.ymax - _vp.ymin, (_plotbottom - _plottop) / (double) dip(30)), _labscaley)) {
		float py = _getypixfromviewport((float) t[0]);
		gridLine(_plotleft, py, _plotright, py, t[1] == 1 ? gridc : minor);
		if (t[2] == 1)
			cvs.drawText(fmt(t[0], (int) t[3]), _plotleft - dip(3), py + half, paint);
	}
	paint.setTextAlign(android.graphics.Paint.Align.LEFT);
	cvs.drawText(_labscaley.unitStr, dip(2), _plottop - dip(6), paint);
}

/** Grid lines have a paint of their own, so the labels' paint stays set across an axis. */
private void gridLine(float x0, float y0, float x1, float y1, int color) {
	gridPaint.setColor(color);
	gridPaint.setStrokeWidth(1);
	cvs.drawLine(x0, y0, x1, y1, gridPaint);
}

/** The title; _titlegraphtoken splits it into a left part and a right-aligned part. */
private void drawTitle() {
	String left = _title, right = "";
	if (_titlegraphtoken.length() > 0 && _title.contains(_titlegraphtoken)) {
		int i = _title.indexOf(_titlegraphtoken);
		left = _title.substring(0, i);
		right = _title.substring(i + _titlegraphtoken.length());
	}
	textPaint(_titlegraph.textcolor, 12, right.length() > 0 ? android.graphics.Paint.Align.LEFT : android.graphics.Paint.Align.CENTER);
	paint.setFakeBoldText(true);
	float y = _plottop - dip(7);
	if (right.length() > 0) {
		cvs.drawText(left, _plotleft, y, paint);
		paint.setTextAlign(android.graphics.Paint.Align.RIGHT);
		cvs.drawText(right, _plotright, y, paint);
	} else
		cvs.drawText(left, (_plotleft + _plotright) / 2f, y, paint);
}

/** Where the visible window lies in the full scale: a bar along the top of the plot. */
private void drawBarViewX() {
	if (_fsc.xmax <= _fsc.xmin || (_vp.xmin <= _fsc.xmin && _vp.xmax >= _fsc.xmax))
		return;
	float w = _plotright - _plotleft, y = _plottop + _barviewx.strokeWidth / 2;
	paint.reset();
	paint.setStrokeWidth(Math.max(1, _barviewx.strokeWidth));
	paint.setColor(_barviewx.bgColor);
	cvs.drawLine(_plotleft, y, _plotright, y, paint);
	paint.setColor(_barviewx.strokeColor);
	float span = _fsc.xmax - _fsc.xmin;
	cvs.drawLine(_plotleft + w * (_vp.xmin - _fsc.xmin) / span, y, _plotleft + w * (_vp.xmax - _fsc.xmin) / span, y, paint);
}

private float ypix(double v) throws Exception {
	if (Double.isNaN(v) || v == Double.NEGATIVE_INFINITY)
		return _plotbottom + dip(2);
	if (v == Double.POSITIVE_INFINITY)
		return _plottop - dip(2);
	float p = _getypixfromviewport((float) v);
	return Math.max(-1e6f, Math.min(1e6f, p));
}

/**
 * One curve. mode 0: a line, with the area under it filled (fillColor0 at the bottom to fillColor
 * at the top) when fillColor is not transparent; mode 1: a spectrum, the area under the line always
 * filled so. undersamp > 0: when more than undersamp samples fall in one pixel column, the column
 * is drawn as its min..max span. Points (pointColor) show while there are at least 3 pixels per
 * sample.
 */
private void drawCurve(int g) throws Exception {
	_tgraphpar gp = _graphpar[g];
	int i0 = Math.max(_vp.xmin, _labscalex.logaritm ? 1 : 0), i1 = Math.min(_vp.xmax, _nrows - 1);
	if (i1 < i0)
		return;
	// one sample outside the window on each side keeps the line running to the edges
	if (i0 > 0 && !(_labscalex.logaritm && i0 - 1 < 1)) i0--;
	if (i1 < _nrows - 1) i1++;
	float w = _plotright - _plotleft;
	boolean reduce = gp.undersamp > 0 && (i1 - i0 + 1) > gp.undersamp * w;
	android.graphics.Path line = new android.graphics.Path();
	boolean first = true;
	float firstx = 0, lastx = 0;
	int col = Integer.MIN_VALUE;
	float cmin = 0, cmax = 0, cfirst = 0, clast = 0;
	for (int i = i0; i <= i1; i++) {
		if (_data[i] == null || _data[i].length <= g)
			continue;
		float px = _getxpixfromviewport(i), py = ypix(_data[i][g]);
		if (first) firstx = px;
		lastx = px;
		if (reduce) {
			int c = (int) px;
			if (c != col) {
				if (col != Integer.MIN_VALUE)
					first = addColumn(line, first, col, cfirst, cmin, cmax, clast);
				col = c; cfirst = cmin = cmax = clast = py;
			} else {
				cmin = Math.min(cmin, py); cmax = Math.max(cmax, py); clast = py;
			}
			continue;
		}
		if (first) line.moveTo(px, py); else line.lineTo(px, py);
		first = false;
	}
	if (reduce && col != Integer.MIN_VALUE)
		first = addColumn(line, first, col, cfirst, cmin, cmax, clast);
	if (first)
		return;
	if (gp.mode == 1 || android.graphics.Color.alpha(gp.fillColor) != 0) {
		android.graphics.Path area = new android.graphics.Path(line);
		area.lineTo(lastx, _plotbottom);
		area.lineTo(firstx, _plotbottom);
		area.close();
		paint.reset();
		paint.setAntiAlias(true);
		paint.setStyle(android.graphics.Paint.Style.FILL);
		paint.setShader(new android.graphics.LinearGradient(0, _plotbottom, 0, _plottop, gp.fillColor0, gp.fillColor, android.graphics.Shader.TileMode.CLAMP));
		cvs.drawPath(area, paint);
	}
	paint.reset();
	paint.setAntiAlias(true);
	paint.setStyle(android.graphics.Paint.Style.STROKE);
	paint.setColor(gp.strokeColor);
	paint.setStrokeWidth(gp.strokeWidth);
	cvs.drawPath(line, paint);
	if (android.graphics.Color.alpha(gp.pointColor) != 0 && w / Math.max(1, i1 - i0) >= 3) {
		paint.setStyle(android.graphics.Paint.Style.FILL);
		paint.setColor(gp.pointColor);
		for (int i = i0; i <= i1; i++)
			if (_data[i] != null && _data[i].length > g)
				cvs.drawCircle(_getxpixfromviewport(i), ypix(_data[i][g]), dip(2), paint);
	}
}

private boolean addColumn(android.graphics.Path line, boolean first, float x, float f, float mn, float mx, float l) {
	if (first) line.moveTo(x, f); else line.lineTo(x, f);
	line.lineTo(x, mn);
	line.lineTo(x, mx);
	line.lineTo(x, l);
	return false;
}

private void drawTarget() throws Exception {
	if (!_targetshow)
		return;
	float px = _getxpixfromviewport(_targetx), py = _getypixfromviewport(_targety);
	paint.reset();
	paint.setAntiAlias(true);
	paint.setStyle(android.graphics.Paint.Style.STROKE);
	paint.setStrokeWidth(dip(2));
	paint.setColor(0xffff2020);
	cvs.drawCircle(px, py, dip(7), paint);
	paint.setStrokeWidth(dip(1));
	cvs.drawLine(px - dip(11), py, px + dip(11), py, paint);
	cvs.drawLine(px, py - dip(11), px, py + dip(11), paint);
}

private void drawCursors() throws Exception {
	for (int id = 0; id < 2; id++) {
		if (!_vcursen[id])
			continue;
		_tgraphpar c = id == 0 ? _vcurs1 : _vcurs2;
		float px = _getxpixfromviewport(_vcursx[id]);
		paint.reset();
		paint.setAntiAlias(true);
		paint.setColor(c.bgColor);
		cvs.drawRect(px - dip(8), _plotbottom - dip(16), px + dip(8), _plotbottom, paint);
		paint.setColor(c.strokeColor);
		paint.setStrokeWidth(dip(2));
		cvs.drawLine(px, _plottop, px, _plotbottom, paint);
		if (_vcursv[id] >= _vp.ymin && _vcursv[id] <= _vp.ymax)
			cvs.drawCircle(px, _getypixfromviewport(_vcursv[id]), dip(3), paint);
		textPaint(0xffffffff, 10, android.graphics.Paint.Align.CENTER);
		cvs.drawText(String.valueOf(id + 1), px, _plotbottom - dip(4), paint);
	}
}

/** Legend: entries 0 and 1 (legendpar(0)'s colour) in the first column, 2 and 3 (legendpar(1)'s) in the second. */
private void drawLegend() {
	legendRect.setEmpty();
	if (!_legendshow)
		return;
	textPaint(0xffffffff, 11, android.graphics.Paint.Align.LEFT);
	android.graphics.Paint.FontMetrics fm = paint.getFontMetrics();
	float lh = fm.descent - fm.ascent, colw = 0;
	for (_tlegend l : _legend)
		if (l.enable && l.text != null)
			colw = Math.max(colw, paint.measureText(l.text));
	if (colw == 0)
		return;
	float x = _plotleft + dip(6), y = _plottop + dip(8), pad = dip(4);
	legendRect.set(x, y, x + 2 * colw + 3 * pad, y + 2 * lh + 2 * pad);
	paint.setColor(0xa0000000);
	cvs.drawRect(legendRect, paint);
	for (int i = 0; i < _legend.length; i++) {
		if (!_legend[i].enable || _legend[i].text == null)
			continue;
		textPaint(_legendpar[Math.min(i / 2, _legendpar.length - 1)].textcolor, 11, android.graphics.Paint.Align.LEFT);
		cvs.drawText(_legend[i].text, x + pad + (i / 2) * (colw + pad), y + pad - fm.ascent + (i % 2) * lh, paint);
	}
}

/**
 * Touches of the plot area: a tap on the legend raises ClickLegend; a drag starting on a shown
 * vertical cursor moves it (RefreshVCurs: first gestStart, then x = offset in samples); otherwise
 * one finger pans and two fingers zoom the X window (Refresh).
 */
private void _settouchlistener(android.view.View v) {
	v.setOnTouchListener(new android.view.View.OnTouchListener() {
		int mode, cursor;
		float x0, d0;
		double xd0;
		_tviewport vp0;
		boolean legendTap;
		@Override
		public boolean onTouch(android.view.View view, android.view.MotionEvent e) {
			try {
				// back to the parent's pixel system
				float x = e.getX() + _plotleft, y = e.getY() + _plottop;
				switch (e.getActionMasked()) {
				case android.view.MotionEvent.ACTION_DOWN:
					mode = 1; x0 = x; vp0 = _getviewport(); xd0 = _getxfrompix(x);
					legendTap = legendRect.contains(x, y);
					cursor = -1;
					if (!legendTap && _vcursorsenable)
						for (int id = 0; id < 2; id++)
							if (_vcursen[id] && Math.abs(x - _getxpixfromviewport(_vcursx[id])) < dip(16)) {
								cursor = id; mode = 3;
								_raisevcurs(id, true, 0);
								break;
							}
					break;
				case android.view.MotionEvent.ACTION_POINTER_DOWN:
					if (e.getPointerCount() == 2 && mode == 1) {
						mode = 2; legendTap = false; vp0 = _getviewport();
						d0 = Math.max(dip(10), Math.abs(e.getX(0) - e.getX(1)));
					}
					break;
				case android.view.MotionEvent.ACTION_MOVE:
					if (Math.abs(x - x0) > dip(4))
						legendTap = false;
					if (mode == 3)
						_raisevcurs(cursor, false, (float) (_getxfrompix(x) - xd0));
					else if (mode == 1 && !legendTap)
						_movewindow(vp0, (x - x0) / (double) (_plotright - _plotleft) * (vp0.xmax - vp0.xmin), 1);
					else if (mode == 2 && e.getPointerCount() >= 2)
						_movewindow(vp0, 0, d0 / Math.max(1f, Math.abs(e.getX(0) - e.getX(1))));
					break;
				case android.view.MotionEvent.ACTION_UP:
					if (legendTap)
						_raiseevent("ClickLegend");
					mode = 0;
					break;
				case android.view.MotionEvent.ACTION_CANCEL:
					mode = 0;
					break;
				}
			} catch (Exception ex) {
				throw new RuntimeException(ex);
			}
			return true;
		}
	});
}
@Override
public Object callSub(String method, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
}
