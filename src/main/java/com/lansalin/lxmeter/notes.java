package com.lansalin.lxmeter;

public class notes {
    public static byte[] _datajpg = null;
    public static long _timejpg = 0L;
    public static anywheresoftware.b4a.objects.collections.Map _datamap = null;
    public static boolean _calledbyfileviewer = false;
    public static Class<?> getObject() { return notes.class; }
}
