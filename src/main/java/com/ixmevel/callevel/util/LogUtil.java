package com.ixmevel.callevel.util;

import android.util.Log;

import com.ixmevel.callevel.BaseCalleVelApplication;
import com.ixmevel.callevel.CalleVelApplication;
import com.ixmevel.callevel.core.network.InvalidCredentialsException;
import com.ixmevel.callevel.logging.log.ErrorCategory;
import com.ixmevel.callevel.logging.eventlogging.EventLogger;
import com.ixmevel.callevel.logging.CalleVelFileHandler;
import com.ixmevel.callevel.preference.RKPreferenceManager;
import com.ixmevel.callevel.logging.log.ThirdPartyLogger;

import java.io.File;
import java.io.IOException;
import java.util.logging.FileHandler;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;

import org.apache.commons.io.FilenameUtils;

/**
 * Utility class to log warnings and errors within the application.
 */
public class LogUtil
{
	/**
	 * Set by setupRKLog; null before that or when no cache directory was given.
	 */
	private static String applicationLogFile;
    /**
     * Assigned only in setupRKLog. log() dereferences it on Jenkins builds, so setup must run
     * first there.
     */
    private static Logger rkLogger;

    /**
     * Filter the given String of any PII (personally identifiable information), which is replaced
     * with a non-PII token. PII that we are looking for:
     *  - user's email address
     *  - user's full name
     *  - user's user ID
     *
     * A null message is returned unchanged. Note that the filter is not 100% successful,
     * as it only replaces exact occurrences of these values.
     *
     * @param msg the message to filter.
     * @return the filtered message.
     */
    private static String filterPiiFromMsg(final String msg) {
        // A null message, or no application yet, returns the message unchanged.
        String res = msg;
        BaseCalleVelApplication appContext = CalleVelApplication.getCallevelApplication();
        // nothing to filter without an application or a message
        if (appContext == null || res == null)
            return res;

        RKPreferenceManager prefManager = RKPreferenceManager.getInstance(appContext);

        // Email and name may be null or empty and are then skipped. The user id is always a
        // non-empty string, so its digits are replaced wherever they appear.
        String[] piiNumbers = new String[] {
                prefManager.getEmail(),
                prefManager.getFullName(),
                Long.toString(prefManager.getUserId())};

        // Replacements apply in sequence, so later values are matched against text already
        // filtered.
        for (final String piiString : piiNumbers) {
            if (piiString != null  && !piiString.isEmpty())
                res = res.replace(piiString, "<<<PII_FILTERED>>>");
        }

        return res;
    }

	/**
	 * Logs the given message with a given severity.  Meant to be a utility method used for the
     * public logging methods in this class.
     *
	 * @param priority the priority/type of this log message
     * @param tag used to identify the source of a log message
	 * @param msg a log message
     * @param t the throwable to log - can be null
	 */
	private static void log(final int priority, final String tag, final String msg, Throwable t, ErrorCategory errorCategory) {
        // we should have a message or a Throwable to log at this point
        if (msg == null && t == null) {
           // Nothing to log without a message or a throwable.
           return;
        }

        String logMsg = filterPiiFromMsg(msg);

        final String tagHeader;
        if (logMsg == null) {
            // With no throwable the trace is an empty string, so a message-only entry ends with a
            // newline.
            tagHeader = Log.getStackTraceString(t);
        } else {
            tagHeader = logMsg + '\n' + Log.getStackTraceString(t);
        }

        BaseCalleVelApplication callevelApplication = CalleVelApplication.getCallevelApplication();
        ThirdPartyLogger logger = callevelApplication != null ? callevelApplication.getThirdPartyLogger() : null;
        // Only warnings and errors are passed on with priority and tag; other levels send the text
        // alone.
        if(priority == Log.WARN || priority == Log.ERROR) {
            if(logger != null) {
                logger.log(priority, tag, tagHeader);
            }

            // Error events are recorded only when a throwable is present, and never for
            // InvalidCredentialsException.
            if(t != null && !(t instanceof InvalidCredentialsException)) {
                EventLogger.getInstance(CalleVelApplication.getCallevelApplication()).logErrorEvent(errorCategory,
                        t);
            }
        }else if(logger != null) {
            logger.log(tagHeader);
        }

        // The file log is written only on Jenkins builds.
        if(CalleVelApplication.isJenkinsBuild()) {
            rkLogger.log(Level.ALL, tag + ": " + tagHeader);
        }
    }

    public static void setupRKLog(File cacheDir) {
        if (cacheDir == null) {
            Log.e("CalleVelActivity", "Could not setup file logging");
        } else {
        	applicationLogFile = FilenameUtils.concat(cacheDir.getAbsolutePath(), "CalleVelApplication.log");
            // The handler goes on the root logger at Level.ALL, so every java.util.logging logger,
            // rkLogger included, reaches the file.
            Logger rootLogger = Logger.getLogger("");
            rootLogger.setLevel(Level.ALL);

            try {
                // This block configure the logger with handler and formatter

                if (applicationLogFile != null) {
                    FileHandler fh = new CalleVelFileHandler(applicationLogFile);
                    fh.setFormatter(new SimpleFormatter());
                    rootLogger.addHandler(fh);
                }
            } catch (IOException e) {
                Log.e("CalleVelActivity", "Could not setup file logging");
            }
        }
        // Assigned even when cacheDir is null, so rkLogger is non-null after any call; it then
        // just has no file handler.
        rkLogger = Logger.getLogger("CalleVelActivity");
	}
	
	static File getApplicationLogFile() {
		// Null until setupRKLog has stored a path.
		return applicationLogFile != null ? new File(applicationLogFile) : null;
	}
	
	/**
	 * Sends a verbose level message to the logger.
	 * @param tag (optional) identifies the activity/class generating this log message
	 * @param msg the log message
	 */
	public static void v(final String tag, final String msg) {
		log(Log.VERBOSE, tag, msg, null, ErrorCategory.OTHER);
	}

    /**
     * Sends a verbose level message and an exception to the logger.
     * @param tag (optional) identifies the activity/class generating this log message
     * @param msg the log message
     * @param t the throwable to log - can be null
     */
    public static void v(final String tag, final String msg, Throwable t) {
        log(Log.VERBOSE, tag, msg, t, ErrorCategory.OTHER);
    }
	
	/**
	 * Sends an info level message to the logger
	 * @param tag (optional) identifies the activity/class generating this log message
	 * @param msg the log message
	 */
	public static void i(final String tag, final String msg) {
        log(Log.INFO, tag, msg, null, ErrorCategory.OTHER);
    }

    /**
     * Sends an info level message and an exception to the logger.
     * @param tag the tag to use to identify the log message
     * @param msg the main body of the log message
     * @param t the throwable to log - can be null
     */
    public static void i(final String tag, final String msg, Throwable t) {
        log(Log.INFO, tag, msg, t, ErrorCategory.OTHER);
    }

    /**
     * Sends a debug level message to the logger
     * @param tag (optional) identifies the activity/class generating this log message
     * @param msg the log message
     */
    public static void d(final String tag, final String msg) {
        log(Log.DEBUG, tag, msg, null, ErrorCategory.OTHER);
    }

    /**
     * Sends a debug level message and an exception to the logger.
     * @param tag the tag to use to identify the log message
     * @param msg the main body of the log message
     * @param t the throwable to log - can be null
     */
    public static void d(final String tag, final String msg, Throwable t) {
        log(Log.DEBUG, tag, msg, t, ErrorCategory.OTHER);
    }

    /**
     * Sends a Warning level message to the logger
     * @param tag (optional) identifies the activity/class generating this log message
     * @param msg the log message
     */
    public static void w(final String tag, final String msg) {
        log(Log.WARN, tag, msg, null, ErrorCategory.OTHER);
    }
    
    /**
     * Sends a Warning level message to the logger
     * @param tag (optional) identifies the activity/class generating this throwable message
     * @param t is the throwable to log
     */
    public static void w(final String tag, final Throwable t) {
        // The trace text serves as the message, so it goes through the PII filter, and log()
        // appends the trace again.
        log(Log.WARN, tag, Log.getStackTraceString(t), t, ErrorCategory.OTHER);
    }

    /**
     * Sends a Warning level message and an exception to the logger
     * @param tag (optional) identifies the activity/class generating this log message
     * @param msg the log message
     * @param t is the throwable to log
     */
    public static void w(final String tag, final String msg, Throwable t) {
        log(Log.WARN, tag, msg, t, ErrorCategory.OTHER);
    }

    /**
     * Sends a Warning level message and an exception to the logger and errorCategory
     * @param tag (optional) identifies the activity/class generating this log message
     * @param msg the log message
     * @param t is the throwable to log
     */
    public static void w(final String tag, final String msg, Throwable t, ErrorCategory errorCategory) {
        log(Log.WARN, tag, msg, t, errorCategory);
    }
    
    /**
     * Sends an Error level message to the logger
     * @param tag (optional) identifies the activity/class generating this log message
     * @param msg the log message
     */
    public static void e(final String tag, final String msg) {
        log(Log.ERROR, tag, msg, null, ErrorCategory.OTHER);
    }
    
    /**
     * Sends an Error level message to the logger
     * @param tag (optional) identifies the activity/class generating this throwable message
     * @param e is the throwable to log
     */
    public static void e(final String tag, final Throwable e) {
        // Same as the warning form: the trace is the message and is also appended again.
        log(Log.ERROR, tag, Log.getStackTraceString(e), e, ErrorCategory.OTHER);
    }

    /**
     * Sends an Error level message and an exception to the logger.
     * @param tag the tag to use to identify the log message
     * @param msg the main body of the log message
     * @param t the throwable to log - can be null
     */
    public static void e(final String tag, final String msg, final Throwable t) {
        log(Log.ERROR, tag, msg, t, ErrorCategory.OTHER);
    }

    /**
     * Sends an Error level message and an exception to the logger.
     * @param tag the tag to use to identify the log message
     * @param msg the main body of the log message
     * @param t the throwable to log - can be null
     * @param category specify the category of the error message
     */
    public static void e(final String tag, final String msg, final Throwable t, ErrorCategory category) {
        log(Log.ERROR, tag, msg, t, category);
    }
}
