/*
 * Closed set of point-earning action kinds, each paired with a fixed string code. The two
 * companion functions convert a kind to its code and a code back to a kind. A known kind survives
 * that round trip unchanged, and any string without a match becomes Unknown.
 */
package com.ixmevel.callevel.loyalty.data.domain

sealed class LoyaltyPointEarningActionType {
    companion object {
        private const val FIFTEEN_MIN_ACTIVITY = "15min_activity"
        private const val SHOE_TRACKER = "shoe_tracker"
        private const val SMART_WEARABLE = "smart_wearable"
        private const val COMPLETE_CHALLENGE = "complete_challenge"
        private const val GO_TRIAL = "go_trial"
        private const val FIRST_ACTIVITY = "first_activity"

        /**
         * This is an exhaustive `when` over the sealed subtypes, so a new subtype without a branch
         * fails to compile. Unknown has no code and gives an empty string.
         */
        fun getInternalName(
            type: LoyaltyPointEarningActionType
        ): String =
            when (type) {
                is FifteenMinActivity -> FIFTEEN_MIN_ACTIVITY
                is ShoeTracker -> SHOE_TRACKER
                is SmartWearable -> SMART_WEARABLE
                is CompleteChallenge -> COMPLETE_CHALLENGE
                is GoTrial -> GO_TRIAL
                is FirstActivity -> FIRST_ACTIVITY
                is Unknown -> ""
            }

        /**
         * Matching is exact and case-sensitive, so "Shoe_Tracker" or " shoe_tracker" falls to the
         * else branch and gives Unknown instead of throwing.
         */
        fun getPointEarningActionTypeFromString(
            type: String
        ): LoyaltyPointEarningActionType =
            when (type) {
                FIFTEEN_MIN_ACTIVITY -> FifteenMinActivity
                SHOE_TRACKER -> ShoeTracker
                SMART_WEARABLE -> SmartWearable
                COMPLETE_CHALLENGE -> CompleteChallenge
                GO_TRIAL -> GoTrial
                FIRST_ACTIVITY -> FirstActivity
                else -> Unknown
            }
    }

    data object FifteenMinActivity : LoyaltyPointEarningActionType()

    data object ShoeTracker : LoyaltyPointEarningActionType()

    data object SmartWearable : LoyaltyPointEarningActionType()

    data object CompleteChallenge : LoyaltyPointEarningActionType()

    data object GoTrial : LoyaltyPointEarningActionType()

    data object FirstActivity : LoyaltyPointEarningActionType()

    /**
     * This is the fallback for unmatched codes.
     */
    data object Unknown : LoyaltyPointEarningActionType()
}
