/*
 * Static logging facade: every level method funnels into log, which masks configured strings in
 * the message, appends the throwable's stack trace and hands the text to a crash logger. Warnings
 * and errors use the crash logger's priority-aware call, and when they carry a throwable other
 * than InvalidCredentialsException they are also reported to the event logger, if one was set. The
 * crash logger is created lazily as a CrashlyticsWrapper unless initializeWithThirdPartyLogger
 * supplies one first. All configuration lives in shared static fields.
 */
package com.ixmevel.callevel.logging.log;

import android.util.Log;

import com.ixmevel.callevel.core.network.InvalidCredentialsException;

/**
 * Logging utility for CalleVel SDK.
 */

public class LogUtil {
    /**
     * Null or empty means no masking; the array reference is stored, so later edits to it change
     * what is masked.
     */
    private static String[] strToFilter = null;
    private static CrashLogger thirdPartyLogger = null;
    /**
     * Stays null until setEventLoggerInstance is called, and until then no error events are sent.
     */
    private static IEventLogger eventLogger;

    public static void setStringsToFilter(String[] stringsToFilter) {
        strToFilter = stringsToFilter;
    }

    public static void d(final String tag, final String msg) {
        log(Log.DEBUG, tag, msg, null, ErrorCategory.OTHER);
    }

    public static void d(final String tag, final String msg, final Throwable tr) {
        log(Log.DEBUG, tag, msg, tr, ErrorCategory.OTHER);
    }

    public static void i(final String tag, final String msg) {
        log(Log.INFO, tag, msg, null, ErrorCategory.OTHER);
    }

    public static void i(final String tag, final String msg, final Throwable tr) {
        log(Log.INFO, tag, msg, tr, ErrorCategory.OTHER);
    }

    public static void v(final String tag, final String msg) {
        log(Log.VERBOSE, tag, msg, null, ErrorCategory.OTHER);
    }

    public static void v(final String tag, final String msg, final Throwable tr) {
        log(Log.VERBOSE, tag, msg, tr, ErrorCategory.OTHER);
    }

    public static void w(final String tag, final Throwable tr) {
        log(Log.WARN, tag, Log.getStackTraceString(tr), tr, ErrorCategory.OTHER);
    }

    public static void w(final String tag, final String msg) {
        log(Log.WARN, tag, msg, null, ErrorCategory.OTHER);
    }

    public static void w(final String tag, final String msg, final Throwable tr) {
        log(Log.WARN, tag, msg, tr, ErrorCategory.OTHER);
    }

    public static void w(final String tag, final String msg, final Throwable tr, final ErrorCategory errorCategory) {
        log(Log.WARN, tag, msg, tr, errorCategory);
    }

    public static void e(final String tag, final Throwable tr) {
        log(Log.ERROR, tag, Log.getStackTraceString(tr), tr, ErrorCategory.OTHER);
    }

    public static void e(final String tag, final String msg) {
        log(Log.ERROR, tag, msg, null, ErrorCategory.OTHER);
    }

    public static void e(final String tag, final String msg, final Throwable tr) {
        log(Log.ERROR, tag, msg, tr, ErrorCategory.OTHER);
    }

    public static void e(final String tag, final String msg, final Throwable tr, final ErrorCategory errorCategory) {
        log(Log.ERROR, tag, msg, tr, errorCategory);
    }

    /**
     * Only the message is masked, not the stack trace. Each non-empty entry is replaced in array
     * order, so with filter "abc" the message "id abc ok" becomes "id <<<PII_FILTERED>>> ok"; a
     * null message is returned as null.
     */
    private static String filterPiiFromMsg(final String msg) {
        String msg_ = msg;

        if (msg_ != null && strToFilter != null && strToFilter.length > 0) {
            for (String s : strToFilter) {
                if (s != null && !s.isEmpty()) {
                    msg_ = msg_.replace(s, "<<<PII_FILTERED>>>");
                }
            }
        }

        return msg_;
    }

    private static void log(final int priority, final String tag, final String msg, final Throwable tr, final ErrorCategory errorCategory) {
        // A call with neither message nor throwable logs nothing.
        if (msg == null && tr == null) return;

        final String msg_ = filterPiiFromMsg(msg);

        // Android returns an empty trace for a null throwable, so a plain message ends with just a
        // newline.
        final String logMsg = (msg_ == null ?
                Log.getStackTraceString(tr) :
                msg_ + '\n' + Log.getStackTraceString(tr));

        if (priority == Log.ERROR || priority == Log.WARN) {
            getThirdPartyLogger().log(priority, tag, logMsg);
            // Credential failures still reach the crash logger but are kept out of error events.
            if (tr != null && !(tr instanceof InvalidCredentialsException) && eventLogger != null) {
                eventLogger.logErrorEvent(errorCategory, tr);
            }
        } else {
            getThirdPartyLogger().log(logMsg);
        }
    }

    public static void setEventLoggerInstance(IEventLogger logger) {
        eventLogger = logger;
    }

    public static CrashLogger getThirdPartyLogger() {
        // A default is built on first use, so a later call to initializeWithThirdPartyLogger
        // replaces it.
        if(thirdPartyLogger == null){
            thirdPartyLogger = new CrashlyticsWrapper();
        }
        return thirdPartyLogger;
    }

    /**
     * The app's crash logger replaces the default one.
     */
    public static void initializeWithThirdPartyLogger(CrashLogger crashLogger) {
        thirdPartyLogger = crashLogger;
    }

    public static CrashLogger getCrashLogger() {
        return getThirdPartyLogger();
    }
}
