package com.lansalin.lxmeter;

public class b4xlocalizator {
    public String _localize(String _key) { return _key; }
    public String _localizeparams(String _key, anywheresoftware.b4a.objects.collections.List _params) { return _key; }
}
