/*
 * Models how a loyalty experience is opened and maps each action to and from its string name.
 */
package com.ixmevel.callevel.loyalty.data.domain

sealed class LoyaltyExperienceAction {
    data object Deeplink : LoyaltyExperienceAction()
    data object ExternalUrl : LoyaltyExperienceAction()
    data object Unknown : LoyaltyExperienceAction()

    companion object {
        private const val EXTERNAL_URL = "externalUrl"
        private const val DEEPLINK = "deepLink"

        /**
         * Inverse of getExperienceTypeFromString for Deeplink and ExternalUrl.
         */
        fun getActionName(action: LoyaltyExperienceAction): String = when (action) {
            is Deeplink -> DEEPLINK
            is ExternalUrl -> EXTERNAL_URL
            is Unknown -> ""
        }

        /**
         * Matching is exact and case-sensitive, so "deeplink" or any other unrecognized string
         * becomes Unknown.
         */
        fun getExperienceTypeFromString(type: String): LoyaltyExperienceAction = when (type) {
            DEEPLINK -> Deeplink
            EXTERNAL_URL -> ExternalUrl
            else -> Unknown
        }
    }
}
