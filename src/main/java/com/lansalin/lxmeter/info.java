package com.lansalin.lxmeter;

public class info {
    public static boolean _debugmode = false;
    public static Class<?> getObject() { return info.class; }
}
