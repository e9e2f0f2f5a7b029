package com.ralrevio.common.log;


/**
 * Static logging front: each call joins its arguments with spaces and writes one line to the
 * Android log under the given tag.
 */
public class Log {

    private static volatile boolean verbose = true;

    public static boolean isv(String tag) {
        return verbose;
    }

    public static boolean isv() {
        return verbose;
    }

    public static void v(String tag, Object... args) {
        android.util.Log.v(tag, join(args));
    }

    public static void d(String tag, Object... args) {
        android.util.Log.d(tag, join(args));
    }

    public static void i(String tag, Object... args) {
        android.util.Log.i(tag, join(args));
    }

    public static void w(String tag, Object... args) {
        android.util.Log.w(tag, join(args));
    }

    public static void e(String tag, Object... args) {
        android.util.Log.e(tag, join(args));
    }

    static String join(Object... args) {
        StringBuilder sb = new StringBuilder();
        for (Object arg : args) {
            if (sb.length() > 0) sb.append(' ');
            sb.append(ToString.obj(arg));
        }
        return sb.toString();
    }
}
