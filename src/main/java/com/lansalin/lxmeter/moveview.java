package com.lansalin.lxmeter;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.B4AClass;

public class moveview extends B4AClass.ImplB4AClass {
    public boolean _visible = false;
    public String _initialize(BA _ba, Object _module, String _eventname, anywheresoftware.b4a.objects.ConcreteViewWrapper _view, anywheresoftware.b4a.objects.ConcreteViewWrapper _bg) throws Exception { return ""; }
    public String _showx(int _dx, long _duration) throws Exception { return ""; }
    public String _hidex(int _dx, long _duration) throws Exception { return ""; }
}
