package com.ixmevel.callevel.core.type

/**
 * How the user created the account; value is what the preferences store.
 */
enum class SignupMethod(val value: Int) {
    UNKNOWN(0),
    EMAIL(1),
    FACEBOOK(2),
    GOOGLE(3),
    SAMSUNG(4),
    ASICS_IDM(5);

    /** The method's name for analytics (LocalyticsClient's sign-up dimension): the constant's name. */
    fun getName(): String = name

    companion object {
        /** The method stored as value; UNKNOWN for a value no method has. */
        @JvmStatic
        fun fromValue(value: Int): SignupMethod = entries.firstOrNull { it.value == value } ?: UNKNOWN
    }
}
