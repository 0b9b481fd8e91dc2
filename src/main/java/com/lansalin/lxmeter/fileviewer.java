package com.lansalin.lxmeter;

public class fileviewer {
    public static class _tfilename { public boolean IsInitialized; public String name; public long tick; public void Initialize() { IsInitialized = true; } }
    public static Class<?> getObject() { return fileviewer.class; }
}
