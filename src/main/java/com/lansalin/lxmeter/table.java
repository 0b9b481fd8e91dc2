package com.lansalin.lxmeter;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.B4AClass;

public class table extends B4AClass.ImplB4AClass {
    public int _numberofcolumns = 0;
    public int _headercolor0 = 0;
    public int _headercolor = 0;
    public boolean IsInitialized() { return ba != null; }
    public String _clearall() throws Exception { return ""; }
    public String _initialize(BA _ba, Object _module, String _eventname) throws Exception { return ""; }
    public String _addtopanel(anywheresoftware.b4a.objects.PanelWrapper _pnl) throws Exception { return ""; }
    public String _setheader(Object[] _values) throws Exception { return ""; }
    public String _setcolumnswidths(int[] _widths) throws Exception { return ""; }
    public String _setcolumnscolor(int[] _colors) throws Exception { return ""; }
    public String _addrow(Object[] _values) throws Exception { return ""; }
    public Object _getvalue(int _col, int _row) throws Exception { return null; }
    public String _setvalue(int _col, int _row, String _value) throws Exception { return ""; }
    public String _deselectrow(int _row) throws Exception { return ""; }
    public String _refreshheader() throws Exception { return ""; }
}
