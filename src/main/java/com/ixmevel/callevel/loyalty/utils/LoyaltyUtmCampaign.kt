package com.ixmevel.callevel.loyalty.utils

import android.net.Uri

/**
 * The utm_campaign value of loyalty links opened from a feature's own screen.
 */
enum class LoyaltyUtmCampaign(val value: String) {
    Streak("streak");

    companion object {
        /**
         * Sets the url's utm_campaign parameter to the campaign's value; a url without one is
         * returned unchanged.
         */
        fun replaceUtmCampaign(url: String, campaign: LoyaltyUtmCampaign): String {
            val uri = Uri.parse(url)
            if (uri.getQueryParameter(UTM_CAMPAIGN) == null) {
                return url
            }
            val builder = uri.buildUpon().clearQuery()
            uri.queryParameterNames.forEach { name ->
                val value = if (name == UTM_CAMPAIGN) campaign.value else uri.getQueryParameter(name)
                builder.appendQueryParameter(name, value)
            }
            return builder.build().toString()
        }

        private const val UTM_CAMPAIGN = "utm_campaign"
    }
}
