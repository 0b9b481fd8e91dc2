package com.lansalin.lxmeter;

public class jack {
    public static Class<?> getObject() { return jack.class; }
}
