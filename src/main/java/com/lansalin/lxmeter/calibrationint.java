package com.lansalin.lxmeter;

public class calibrationint {
    public static Class<?> getObject() { return calibrationint.class; }
}
