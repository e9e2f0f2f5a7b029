package com.ralrevio.common.log;

import java.util.Arrays;

/**
 * Text forms for log lines: arrays print their elements, booleans as OK or FAILED.
 */
public class ToString {

    public static String obj(Object obj) {
        if (obj == null) return "null";
        if (obj instanceof byte[]) return Arrays.toString((byte[]) obj);
        if (obj instanceof int[]) return Arrays.toString((int[]) obj);
        if (obj instanceof long[]) return Arrays.toString((long[]) obj);
        if (obj instanceof Object[]) return Arrays.toString((Object[]) obj);
        return obj.toString();
    }

    public static String ok(boolean ok) {
        return ok ? "OK" : "FAILED";
    }
}
