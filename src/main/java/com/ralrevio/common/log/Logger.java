package com.ralrevio.common.log;

/**
 * Logger for one tag, with an optional prefix set later (for example a state name). The "xe"
 * forms log at their level when ok is true and as an error otherwise.
 */
public class Logger {

    /**
     * An object that names the prefix its log lines carry.
     */
    public interface Provider {
        String getLogPrefix();
    }

    private final String tag;

    private volatile String prefix = "";

    public Logger(String tag) {
        this.tag = tag;
    }

    public Logger(Class<?> cls) {
        this(cls.getSimpleName());
    }

    public static void assert_(Object... args) {
        android.util.Log.e("ASSERT", Log.join(args), new AssertionError(Log.join(args)));
    }

    public String getTag() {
        return tag;
    }

    public Logger setPrefix(String prefix) {
        this.prefix = prefix == null ? "" : prefix;
        return this;
    }

    public boolean isv() {
        return Log.isv(tag);
    }

    private String text(Object... args) {
        String line = Log.join(args);
        return prefix.isEmpty() ? line : prefix + " " + line;
    }

    public void v(Object... args) {
        android.util.Log.v(tag, text(args));
    }

    public void d(Object... args) {
        android.util.Log.d(tag, text(args));
    }

    public void i(Object... args) {
        android.util.Log.i(tag, text(args));
    }

    public void w(Object... args) {
        android.util.Log.w(tag, text(args));
    }

    public void e(Object... args) {
        android.util.Log.e(tag, text(args));
    }

    public void ve(boolean ok, Object... args) {
        if (ok) v(args); else e(args);
    }

    public void de(boolean ok, Object... args) {
        if (ok) d(args); else e(args);
    }

    public void ie(boolean ok, Object... args) {
        if (ok) i(args); else e(args);
    }
}
