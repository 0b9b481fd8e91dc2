package com.lansalin.lxmeter;

public class starter {
    public static b4xlocalizator _loc = null;
    public static String _shared = "";
    public static String _nameprogstr = "";
    public static Class<?> getObject() { return starter.class; }
}
