/*
 * Maps trial offer status text to enum entries.
 */
package com.ixmevel.callevel.loyalty.data.domain

enum class LoyaltyTrialOfferStatus(val strValue: String) {
    AUTO("AUTO"),
    REDEEMED("REDEEMED"),
    PENDING("PENDING"),
    EXPIRED("EXPIRED"),
    NONE("NONE");

    companion object {
        /**
         * Ignores case, so "redeemed" gives REDEEMED; null or unmatched text gives NONE.
         */
        fun fromValue(strValue: String?) = entries.firstOrNull { it.strValue.equals(strValue, true) } ?: NONE
    }
}
