package com.lansalin.lxmeter;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.B4AClass;

public class genericform extends B4AClass.ImplB4AClass {
    public int _pnlmaincolor = 0;
    public int _shadowframe = 0;
    public anywheresoftware.b4a.objects.PanelWrapper _pnlmain = null;
    public anywheresoftware.b4a.objects.PanelWrapper _pnlbgd = null;
    public anywheresoftware.b4a.objects.PanelWrapper _pnlinner = null;
    public String _initialize(BA _ba, Object _module, String _eventname) throws Exception { return ""; }
    public String _addtoactivity(anywheresoftware.b4a.objects.ActivityWrapper _act, int _left, int _top, int _width, int _height) throws Exception { return ""; }
}
