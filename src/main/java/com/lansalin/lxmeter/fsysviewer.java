package com.lansalin.lxmeter;

public class fsysviewer {
    public static Class<?> getObject() { return fsysviewer.class; }
}
