package com.ixmevel.callevel.core.remoteValue

/**
 * RemoteValueProvider
 *
 * RemoteValueProvider is an interface that allows other modules to access the value associated with a remote value key.
 *
 * Use the exposed methods to read values and check value sources.
 */
interface RemoteValueProvider {
    /**
     * Source of a remote value key.
     */
    enum class Source {
        /**
         * Declaration order fixes each constant's ordinal, so reordering changes ordinal() for any
         * code that stores or compares it.
         */
        REMOTE,
        DEFAULT,
        NOT_AVAILABLE
    }

    /**
    * Get a Long value corresponding to the provide remote value key
    * @param key remote value key string
    * @return a Long value
    */
    fun getLong(key: String): Long

    /**
     * Get a Double value corresponding to the provide remote value key
     * @param key remote value key string
     * @return a Double value
     */
    fun getDouble(key: String): Double

    /**
     * Get a boolean value corresponding to the provide remote value key
     *
     * @param key remote value key string
     * @return a Boolean value
     */
    fun getBoolean(key: String): Boolean

    /**
     * Get a String value corresponding to the provide remote value key.
     * @param key remote value key string
     * @return a String value
     */
    fun getString(key: String): String?

    /**
     * This method returns the source associated with this key.
     * @param key remote value key string
     * @return an enum value from Source Enum.
     */
    fun getSource(key: String): Source?

}
