package com.ixmevel.callevel.loyalty.presentation.birthdayCard

import com.ixmevel.callevel.logging.log.logD

/**
 * Captures what of a source that triggered the Eligible Birthday Offer Modal to be displayed.
 */
sealed class BirthdayCardIntentSource(val name: String) {

    data object MembershipScreen : BirthdayCardIntentSource(MEMBERSHIP)
    data object InAppNotification : BirthdayCardIntentSource(IN_APP_NOTIFICATION)
    data object Deeplink : BirthdayCardIntentSource(DEEPLINK)

    companion object {
        /**
         * Both the objects and the lookup use the same constant, so renaming one keeps both
         * directions matched.
         */
        private const val MEMBERSHIP = "Membership Screen"
        private const val IN_APP_NOTIFICATION = "In-App Notification"
        private const val DEEPLINK = "Deeplink"

        /**
         * Reverses name by exact, case-sensitive match. Any other string, empty included, is
         * logged and returns null, so callers must handle null.
         */
        fun getTypeFromSourceName(
            sourceName: String
        ) = when (sourceName) {
            MEMBERSHIP -> MembershipScreen
            IN_APP_NOTIFICATION -> InAppNotification
            DEEPLINK -> Deeplink
            else -> {
                // All potential source names are enumerated above, so this block ideally should
                // NEVER be hit.
                logD("We should always have a valid source name!")
                null
            }
        }
    }
}
