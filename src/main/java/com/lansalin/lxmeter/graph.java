package com.lansalin.lxmeter;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.B4AClass;

public class graph extends B4AClass.ImplB4AClass {
    public boolean _autorange = false;
    public float _autorangehk = 0f, _autorangeho = 0f, _autorangehmin = 0f, _autorangelk = 0f, _autorangelo = 0f;
    public _tgraphpar _barviewx = null;
    public anywheresoftware.b4a.objects.drawable.CanvasWrapper _cvspnloverlay = null;
    public anywheresoftware.b4a.objects.PanelWrapper _pnloverlay = null;
    public float _deltaymin = 0f;
    public _tgraphpar[] _graphpar = null;
    public _tgrid _grid = null;
    public anywheresoftware.b4a.objects.LabelWrapper[] _labinfo = null;
    public _tfont _labscalex = null;
    public _tfont _labscaley = null;
    public _tlegend[] _legend = null;
    public _tfont[] _legendpar = null;
    public _tfont _titlegraph = null;
    public String _titlegraphtoken = "";
    public _tgraphpar _vcurs1 = null, _vcurs2 = null;
    public boolean _vcursorsenable = false;
    public static class _tviewport { public boolean IsInitialized; public int xmin; public int xmax; public float ymin; public float ymax; public void Initialize() { IsInitialized = true; } }
    public static class _tgraphpar { public boolean IsInitialized; public int fillColor; public int fillColor0; public int strokeColor; public int pointColor; public int bgColor; public float strokeWidth; public int mode; public int undersamp; public void Initialize() { IsInitialized = true; } }
    public static class _tfont { public boolean IsInitialized; public float k; public boolean logaritm; public int ndec; public int nmax; public String unitStr; public int textcolor; public void Initialize() { IsInitialized = true; } }
    public static class _tgesture { public boolean IsInitialized; public boolean gestStart; public float x; public void Initialize() { IsInitialized = true; } }
    public static class _tgrid { public boolean IsInitialized; public int mode; public void Initialize() { IsInitialized = true; } }
    public static class _tlegend { public boolean IsInitialized; public boolean enable; public String text; public void Initialize() { IsInitialized = true; } }
    public String _initialize(BA _ba, String _module, String _eventname, int _ngraphs, anywheresoftware.b4a.objects.PanelWrapper _parent) throws Exception { return ""; }
    public String _plotline(double[][] _data, int _nrows) throws Exception { return ""; }
    public _tviewport _getviewport() throws Exception { return null; }
    public String _setupgraph(int _xmin, int _xmax, float _ymin, float _ymax, String _title) throws Exception { return ""; }
    public String _setviewport(int _xmin, int _xmax, float _ymin, float _ymax) throws Exception { return ""; }
    public String _setviewportnew(int _xmin, int _xmax, float _ymin, float _ymax) throws Exception { return ""; }
    public String _refreshviewport() throws Exception { return ""; }
    public String _updlabinfo(float _x, float _y, int _index, String _text) throws Exception { return ""; }
    public String _updtarget(float _x, float _y, boolean _show) throws Exception { return ""; }
    public float _getxpixfromviewport(float _x) throws Exception { return 0; }
    public float _getypixfromviewport(float _y) throws Exception { return 0; }
    public String _updvcurs(int _id, float _x, float _value, boolean _enable) throws Exception { return ""; }
    public String _updlegend(boolean _enable) throws Exception { return ""; }
    public int _gettouchmain(float _x, float _y) throws Exception { return 0; }
}
