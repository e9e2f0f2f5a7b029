/*
 * Lists the audience levels a privacy preference can have, each paired with the integer stored in
 * the preference list.
 */
package com.ixmevel.callevel.settings

enum class PrivacySetting(val preferenceListValue: Int) {

    ONLY_ME(0),
    FRIENDS(2),
    EVERYONE(1);

    /**
     * Compares declaration order, not preferenceListValue: EVERYONE (value 1) is greater than
     * FRIENDS (value 2).
     */
    fun greaterThan(privacySetting: PrivacySetting): Boolean = ordinal > privacySetting.ordinal

    fun convertDialogListValueIntoString(): String {
        return preferenceListValue.toString()
    }

    companion object {
        /**
         * Linear search of the constants. A value with no match, such as 3, gives null.
         */
        fun fromPreferenceListValue(preferenceListValue: Int): PrivacySetting? {
            for (privacySetting in PrivacySetting.values()) {
                if (privacySetting.preferenceListValue == preferenceListValue) {
                    return privacySetting
                }
            }
            return null
        }
    }
}
