package com.ixmevel.callevel.preference.settings

/**
 * Who can see a user's profile and activities. The server, the local follow tables and the
 * "profilePrivacy" setting all hold the constant's name.
 */
enum class AccountPrivacyLevel {
    PUBLIC,
    PRIVATE,
    UNLISTED;

    companion object {
        /**
         * Matches the name whatever its case. An unknown or missing value counts as PRIVATE, so a
         * profile is never shown more widely than its owner chose.
         */
        @JvmStatic
        fun fromServerValue(value: String?): AccountPrivacyLevel =
            entries.firstOrNull { it.name.equals(value?.trim(), ignoreCase = true) } ?: PRIVATE
    }
}
