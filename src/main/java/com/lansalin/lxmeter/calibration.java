package com.lansalin.lxmeter;

public class calibration {
    public static Class<?> getObject() { return calibration.class; }
}
