package com.lansalin.lxmeter;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.B4AClass;

public class inputdataasync extends B4AClass.ImplB4AClass {
    public String _valrange = "", _cancel = "", _valuenotvalid = "", _ok = "";
    public boolean _fullkeyboard = false;
    public static class _tinreturn { public boolean IsInitialized; public boolean valid; public double value; public String text; public void Initialize() { IsInitialized = true; } }
    public String _initialize(BA _ba, Object _module) throws Exception { return ""; }
    public anywheresoftware.b4a.keywords.Common.ResumableSubWrapper _infloat(String _title, String _default, String _min, String _max) throws Exception { return null; }
    public anywheresoftware.b4a.keywords.Common.ResumableSubWrapper _instring(String _title, String _default, String _third) throws Exception { return null; }
}
