package com.lansalin.lxmeter;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.B4AClass;

public class sliders extends B4AClass.ImplB4AClass {
    public int _radius = 0;
    public int _thickcaret = 0;
    public int _maxv = 0;
    public String _initialize(BA _ba, Object _module, String _eventname, anywheresoftware.b4a.objects.PanelWrapper _parent, int _mode) throws Exception { return ""; }
    public String _codecreateview(int _left, int _top, int _width, int _height) throws Exception { return ""; }
    public String _setreadonly(boolean _ro) throws Exception { return ""; }
    public String _setcolors(int _c1, int _c2, int _c3, int _c4) throws Exception { return ""; }
    public String _setvalue(int _v) throws Exception { return ""; }
}
