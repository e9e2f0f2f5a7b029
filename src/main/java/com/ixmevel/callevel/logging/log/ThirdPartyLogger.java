package com.ixmevel.callevel.logging.log;

/**
 * Interface for logging to third-party logging services.
 */
public interface ThirdPartyLogger {

    /**
     * Provides additional string data that will be associated with the current session.
     *
     * @param key   the string key
     * @param value the string value
     */
    void setString(String key, String value);

    /**
     * Provides additional boolean data that will be associated with the current session.
     *
     * @param key   the string key
     * @param value the boolean value
     */
    default void setBool(String key, boolean value) {
        setString(key, String.valueOf(value));
    }

    /**
     * Set a user identifier to be associated with a session.
     * @param identifier the user identifier
     */
    void setUserIdentifier(String identifier);

    /**
     * Log a non-fatal (handled) exception.
     *
     * @param t The throwable to be logged.
     */
    void logException(Throwable t);

    /**
     * Log a message.
     *
     * @param message The message to be logged as a string.
     */
    void log(String message);

    /**
     * Log a message.
     *
     * @param priority The log priority (Log.VERBOSE, Log.INFO, Log.DEBUG, etc.)
     * @param tag      The tag associated with the logging request.
     * @param message  The message to be logged as a string.
     */
    void log(int priority, String tag, String message);
}
